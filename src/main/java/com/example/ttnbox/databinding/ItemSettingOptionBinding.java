/*
 * Binds the item_setting_option layout: a LinearLayout root with an icon ImageView and two
 * TextViews. inflate creates the tree and delegates to bind. bind resolves the children in a fixed
 * order and constructs the binding only when all three exist. Otherwise it throws a
 * NullPointerException carrying the resource name of the first child missing.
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

public final class ItemSettingOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingIcon;

  /**
   * The subtitle comes before the title here and in the constructor because the members follow
   * name order, not their position on screen.
   */
  @NonNull
  public final TextView settingSubtitle;

  @NonNull
  public final TextView settingTitle;

  private ItemSettingOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView settingIcon,
      @NonNull TextView settingSubtitle, @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.settingIcon = settingIcon;
    this.settingSubtitle = settingSubtitle;
    this.settingTitle = settingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached; if attachToParent is true, parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.item_setting_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingOptionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    missingId: {
      // The order is settingIcon, settingSubtitle, settingTitle. If a layout lacks both text
      // views, the error names settingSubtitle, because the title is never searched.
      id = R.id.settingIcon;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.settingSubtitle;
      TextView settingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (settingSubtitle == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException for any other root type, even when
      // all three children were found.
      return new ItemSettingOptionBinding((LinearLayout) rootView, settingIcon, settingSubtitle,
          settingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
