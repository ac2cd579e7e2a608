/*
 * Binds the item_option layout: a LinearLayout root with two TextViews, optionCheck and
 * optionText. inflate creates the tree and passes it to bind. bind checks both children and
 * returns a binding only when both are present. If either is absent, it throws a
 * NullPointerException naming the first one missing.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class ItemOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * optionCheck is held as a TextView, so bind accepts any TextView or subclass at this id.
   */
  @NonNull
  public final TextView optionCheck;

  @NonNull
  public final TextView optionText;

  private ItemOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView optionCheck,
      @NonNull TextView optionText) {
    this.rootView = rootView;
    this.optionCheck = optionCheck;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; the branch below adds it only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    missingId: {
      // optionCheck is checked before optionText, so a layout missing both reports optionCheck.
      id = R.id.optionCheck;
      TextView optionCheck = ViewBindings.findChildViewById(rootView, id);
      if (optionCheck == null) {
        break missingId;
      }

      id = R.id.optionText;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed to bind is a LinearLayout.
      return new ItemOptionBinding((LinearLayout) rootView, optionCheck, optionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
