/*
 * Binds the item_channel_stb_list row: a LinearLayout with channel number, name and current
 * program texts plus favourite and play images. bind resolves the five children in a fixed order
 * and throws at the first one absent, so a returned binding has every field set. Callers get one
 * through either inflate overload or by binding an existing row view.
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

public final class ItemChannelStbListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final TextView currentProgram;

  @NonNull
  public final ImageView favoriteButton;

  /**
   * playIcon and favoriteButton are both ImageView, and their images and visibility are left to
   * the caller.
   */
  @NonNull
  public final ImageView playIcon;

  private ItemChannelStbListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelName, @NonNull TextView channelNumber,
      @NonNull TextView currentProgram, @NonNull ImageView favoriteButton,
      @NonNull ImageView playIcon) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.currentProgram = currentProgram;
    this.favoriteButton = favoriteButton;
    this.playIcon = playIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelStbListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelStbListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false; attachToParent true with
    // a null parent would fail at addView below.
    View root = inflater.inflate(R.layout.item_channel_stb_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelStbListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run name, number, current program, favourite, play; a layout missing both number and
    // play reports channelNumber, since the break happens before play is checked.
    missingId: {
      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channelNumber;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.currentProgram;
      TextView currentProgram = ViewBindings.findChildViewById(rootView, id);
      if (currentProgram == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order: three are TextView and two are
      // ImageView, so swapping same-typed ones would still compile but wire the wrong views.
      return new ItemChannelStbListBinding((LinearLayout) rootView, channelName, channelNumber,
          currentProgram, favoriteButton, playIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
