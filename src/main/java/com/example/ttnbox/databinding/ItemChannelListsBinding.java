/*
 * Binds the item_channel_lists layout to a channel logo and name under a LinearLayout root. Its
 * fields and ID checks match those for item_channel_list; only the layout resource passed to the
 * inflater differs.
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
 * An instance holds only the root and two child references, all set once by the constructor.
 */
public final class ItemChannelListsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelName;

  private ItemChannelListsBinding(@NonNull LinearLayout rootView, @NonNull ImageView channelLogo,
      @NonNull TextView channelName) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.channelName = channelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means the returned view is
    // the item root in both cases.
    View root = inflater.inflate(R.layout.item_channel_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelListsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If channelName is the only missing view, channelLogo passes and the break leaves id at
    // R.id.channelName, which the message then names.
    missingId: {
      id = R.id.channelLogo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      return new ItemChannelListsBinding((LinearLayout) rootView, channelLogo, channelName);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
