/*
 * Wraps the item_catchup_channel layout so callers reach its badge, logo and name views through
 * typed fields. Both inflate overloads end in bind, which resolves every child once and either
 * returns a binding with all fields set or throws.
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

public final class ItemCatchupChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView catchupChannelBadge;

  @NonNull
  public final ImageView catchupChannelLogo;

  @NonNull
  public final TextView catchupChannelName;

  private ItemCatchupChannelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView catchupChannelBadge, @NonNull ImageView catchupChannelLogo,
      @NonNull TextView catchupChannelName) {
    this.rootView = rootView;
    this.catchupChannelBadge = catchupChannelBadge;
    this.catchupChannelLogo = catchupChannelLogo;
    this.catchupChannelName = catchupChannelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatchupChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatchupChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the new root and not the parent; the parent still
    // shapes the layout params, and attaching is done by hand below. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_catchup_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatchupChannelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it holds the first ID not found: a layout
    // lacking only the logo leaves id at R.id.catchupChannelLogo.
    missingId: {
      id = R.id.catchupChannelBadge;
      TextView catchupChannelBadge = ViewBindings.findChildViewById(rootView, id);
      if (catchupChannelBadge == null) {
        break missingId;
      }

      id = R.id.catchupChannelLogo;
      ImageView catchupChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (catchupChannelLogo == null) {
        break missingId;
      }

      id = R.id.catchupChannelName;
      TextView catchupChannelName = ViewBindings.findChildViewById(rootView, id);
      if (catchupChannelName == null) {
        break missingId;
      }

      // The cast runs only after all three children are found, and it throws ClassCastException if
      // the root is not a LinearLayout.
      return new ItemCatchupChannelBinding((LinearLayout) rootView, catchupChannelBadge,
          catchupChannelLogo, catchupChannelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
