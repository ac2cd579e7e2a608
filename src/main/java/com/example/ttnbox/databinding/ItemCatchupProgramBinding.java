/*
 * Binds the item_catchup_program layout to one image view and two text views for a program's
 * picture, meta line and title. Callers inflate or bind once and then read the public fields; the
 * binding keeps no other state.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

/**
 * All fields are final and non-null after construction, since the private constructor is reached
 * only from bind after every lookup has succeeded.
 */
public final class ItemCatchupProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView catchupProgramImage;

  @NonNull
  public final TextView catchupProgramMeta;

  @NonNull
  public final TextView catchupProgramTitle;

  private ItemCatchupProgramBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView catchupProgramImage, @NonNull TextView catchupProgramMeta,
      @NonNull TextView catchupProgramTitle) {
    this.rootView = rootView;
    this.catchupProgramImage = catchupProgramImage;
    this.catchupProgramMeta = catchupProgramMeta;
    this.catchupProgramTitle = catchupProgramTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatchupProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatchupProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type while still returning the layout's own root.
    View root = inflater.inflate(R.layout.item_catchup_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatchupProgramBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every failed lookup one exit: a break skips the constructor call and
    // falls through to the shared error path.
    missingId: {
      id = R.id.catchupProgramImage;
      ImageView catchupProgramImage = ViewBindings.findChildViewById(rootView, id);
      if (catchupProgramImage == null) {
        break missingId;
      }

      id = R.id.catchupProgramMeta;
      TextView catchupProgramMeta = ViewBindings.findChildViewById(rootView, id);
      if (catchupProgramMeta == null) {
        break missingId;
      }

      id = R.id.catchupProgramTitle;
      TextView catchupProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (catchupProgramTitle == null) {
        break missingId;
      }

      return new ItemCatchupProgramBinding((LinearLayout) rootView, catchupProgramImage,
          catchupProgramMeta, catchupProgramTitle);
    }
    // If catchupProgramMeta is absent, id was last set to R.id.catchupProgramMeta, and
    // getResourceName turns it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
