/*
 * Binds the item_epg row for one guide entry: title, time, description and status texts, an action
 * image, a record image and a live indicator view. Both inflate overloads reduce to bind, which
 * checks all seven children in order and throws with the name of the first one absent; otherwise
 * it wraps them with the LinearLayout root.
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

public final class ItemEpgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionButton;

  /**
   * liveIndicator is held as a plain View, so the layout may use any view type under that ID, and
   * callers get only View methods on it without a cast.
   */
  @NonNull
  public final View liveIndicator;

  @NonNull
  public final TextView programDescription;

  @NonNull
  public final TextView programStatus;

  @NonNull
  public final TextView programTime;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final ImageView recordIcon;

  private ItemEpgBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionButton,
      @NonNull View liveIndicator, @NonNull TextView programDescription,
      @NonNull TextView programStatus, @NonNull TextView programTime,
      @NonNull TextView programTitle, @NonNull ImageView recordIcon) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.liveIndicator = liveIndicator;
    this.programDescription = programDescription;
    this.programStatus = programStatus;
    this.programTime = programTime;
    this.programTitle = programTitle;
    this.recordIcon = recordIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root gets no parent-derived layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, because the inflater would otherwise return
    // the parent instead of the row root that bind requires.
    View root = inflater.inflate(R.layout.item_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so the error reports the first missing view: with
    // programStatus and recordIcon both absent, the break after programStatus leaves id at
    // R.id.programStatus.
    missingId: {
      id = R.id.actionButton;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.liveIndicator;
      // Because the target type is View, this lookup fails only when no view with the ID is found.
      View liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }

      id = R.id.programDescription;
      TextView programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = R.id.programStatus;
      TextView programStatus = ViewBindings.findChildViewById(rootView, id);
      if (programStatus == null) {
        break missingId;
      }

      id = R.id.programTime;
      TextView programTime = ViewBindings.findChildViewById(rootView, id);
      if (programTime == null) {
        break missingId;
      }

      id = R.id.programTitle;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.recordIcon;
      ImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordIcon == null) {
        break missingId;
      }

      // The four TextView arguments sit side by side, so reordering them would compile yet swap
      // the views.
      return new ItemEpgBinding((LinearLayout) rootView, actionButton, liveIndicator,
          programDescription, programStatus, programTime, programTitle, recordIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
