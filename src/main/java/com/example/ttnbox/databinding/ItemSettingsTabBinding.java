/*
 * Binds the item_settings_tab layout: a LinearLayout root with an icon, an indicator view and a
 * label. inflate creates the tree and passes it to bind. bind looks up the three children in order
 * and returns a binding only when all are present. Otherwise it throws a NullPointerException that
 * names the first missing child's resource.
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

public final class ItemSettingsTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tabIcon;

  /**
   * Typed as a plain View, so any widget at this id satisfies bind; only tabIcon and tabLabel are
   * checked for a specific type.
   */
  @NonNull
  public final View tabIndicator;

  @NonNull
  public final TextView tabLabel;

  private ItemSettingsTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView tabIcon,
      @NonNull View tabIndicator, @NonNull TextView tabLabel) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
    this.tabIndicator = tabIndicator;
    this.tabLabel = tabLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; the branch below attaches it only on request and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_settings_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsTabBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    missingId: {
      // The order is tabIcon, tabIndicator, tabLabel. If a layout is missing tabIndicator and
      // tabLabel, the exception names tabIndicator.
      id = R.id.tabIcon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tabLabel;
      TextView tabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabLabel == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new ItemSettingsTabBinding((LinearLayout) rootView, tabIcon, tabIndicator, tabLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
