/*
 * Binds the network indicator layout, a LinearLayout with an icon and a status text, to typed
 * final fields. inflate produces the root and hands it to bind, which looks up the icon and then
 * the status by id. The binding is built only after both are found.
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

public final class NetworkIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView networkIcon;

  @NonNull
  public final TextView networkStatus;

  private NetworkIndicatorBinding(@NonNull LinearLayout rootView, @NonNull ImageView networkIcon,
      @NonNull TextView networkStatus) {
    this.rootView = rootView;
    this.networkIcon = networkIcon;
    this.networkStatus = networkStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the indicator's own root for bind. addView attaches it
    // afterward, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.network_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so the labeled break carries the failing id to the
    // message. For example, a missing status view is reported as networkStatus.
    missingId: {
      id = R.id.networkIcon;
      ImageView networkIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIcon == null) {
        break missingId;
      }

      id = R.id.networkStatus;
      TextView networkStatus = ViewBindings.findChildViewById(rootView, id);
      if (networkStatus == null) {
        break missingId;
      }

      return new NetworkIndicatorBinding((LinearLayout) rootView, networkIcon, networkStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
