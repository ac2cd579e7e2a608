/*
 * Binds the item_catchup_episode layout and exposes its title, time and description text views as
 * fields. inflate builds the view tree and hands it to bind, which also works on a tree built
 * elsewhere and either fills every field or throws.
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

public final class ItemCatchupEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView catchupEpisodeDescription;

  @NonNull
  public final TextView catchupEpisodeTime;

  @NonNull
  public final TextView catchupEpisodeTitle;

  private ItemCatchupEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView catchupEpisodeDescription, @NonNull TextView catchupEpisodeTime,
      @NonNull TextView catchupEpisodeTitle) {
    this.rootView = rootView;
    this.catchupEpisodeDescription = catchupEpisodeDescription;
    this.catchupEpisodeTime = catchupEpisodeTime;
    this.catchupEpisodeTitle = catchupEpisodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatchupEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatchupEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return the parent, which bind cannot use, so
    // false is passed and addView follows instead.
    View root = inflater.inflate(R.layout.item_catchup_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatchupEpisodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in description, time, title order; the first null breaks out with id still
    // naming that view, and the code below turns it into a resource name for the message.
    missingId: {
      id = R.id.catchupEpisodeDescription;
      TextView catchupEpisodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (catchupEpisodeDescription == null) {
        break missingId;
      }

      id = R.id.catchupEpisodeTime;
      TextView catchupEpisodeTime = ViewBindings.findChildViewById(rootView, id);
      if (catchupEpisodeTime == null) {
        break missingId;
      }

      id = R.id.catchupEpisodeTitle;
      TextView catchupEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (catchupEpisodeTitle == null) {
        break missingId;
      }

      return new ItemCatchupEpisodeBinding((LinearLayout) rootView, catchupEpisodeDescription,
          catchupEpisodeTime, catchupEpisodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any of the three IDs gives a NullPointerException here, never a null
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
