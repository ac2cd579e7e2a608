/*
 * Binds the dialog_option_list layout, exposing a TextView and a RecyclerView found by id beneath
 * a FrameLayout root. inflate builds the layout and passes its root to bind, which throws with the
 * first missing id's resource name, so an instance always holds both views.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class DialogOptionListBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView optionDialogTitle;

  @NonNull
  public final RecyclerView optionRecyclerView;

  private DialogOptionListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView optionDialogTitle, @NonNull RecyclerView optionRecyclerView) {
    this.rootView = rootView;
    this.optionDialogTitle = optionDialogTitle;
    this.optionRecyclerView = optionRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_option_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so if optionRecyclerView is missing the block exits with id
    // equal to R.id.optionRecyclerView.
    missingId: {
      id = R.id.optionDialogTitle;
      TextView optionDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionDialogTitle == null) {
        break missingId;
      }

      id = R.id.optionRecyclerView;
      RecyclerView optionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionRecyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null.
      return new DialogOptionListBinding((FrameLayout) rootView, optionDialogTitle,
          optionRecyclerView);
    }
    // getResourceName turns the failing id into its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
