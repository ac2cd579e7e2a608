/*
 * Gives typed access to the seven views of the activity_catchup_episode_list layout. Either
 * inflate overload builds the tree and passes it to bind. bind searches for each child id in turn
 * and stops at the first one absent, reporting its resource name. When all are present, it casts
 * the root to FrameLayout and stores the root and children in final fields of a new instance.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

/**
 * Each public field is set once in the constructor and never reassigned, so it keeps pointing at
 * the view found during bind.
 */
public final class ActivityCatchupEpisodeListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView episodeEmptyMessage;

  @NonNull
  public final LinearLayout episodeEmptyState;

  @NonNull
  public final LinearLayout episodeHeader;

  @NonNull
  public final ProgressBar episodeLoadingIndicator;

  @NonNull
  public final RecyclerView episodeRecyclerView;

  @NonNull
  public final TextView headerTitle;

  private ActivityCatchupEpisodeListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView episodeEmptyMessage,
      @NonNull LinearLayout episodeEmptyState, @NonNull LinearLayout episodeHeader,
      @NonNull ProgressBar episodeLoadingIndicator, @NonNull RecyclerView episodeRecyclerView,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.episodeEmptyMessage = episodeEmptyMessage;
    this.episodeEmptyState = episodeEmptyState;
    this.episodeHeader = episodeHeader;
    this.episodeLoadingIndicator = episodeLoadingIndicator;
    this.episodeRecyclerView = episodeRecyclerView;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCatchupEpisodeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCatchupEpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The false flag keeps the inflater from attaching,
    // so attaching happens at most once, through the addView below.
    View root = inflater.inflate(R.layout.activity_catchup_episode_list, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    // If bind throws, a root already attached above stays in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCatchupEpisodeListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // The first absent view in this order is the one reported. With episodeHeader and headerTitle
    // both missing, the error names episodeHeader.
    missingId: {
      id = R.id.backButton;
      // The lookup is cast to the variable's type, so a view with this id but of another class
      // throws ClassCastException.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.episodeEmptyMessage;
      TextView episodeEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (episodeEmptyMessage == null) {
        break missingId;
      }

      id = R.id.episodeEmptyState;
      LinearLayout episodeEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (episodeEmptyState == null) {
        break missingId;
      }

      id = R.id.episodeHeader;
      LinearLayout episodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (episodeHeader == null) {
        break missingId;
      }

      id = R.id.episodeLoadingIndicator;
      ProgressBar episodeLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (episodeLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.episodeRecyclerView;
      RecyclerView episodeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (episodeRecyclerView == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // Only reached after all seven lookups succeed. A root that is not a FrameLayout fails the
      // cast with ClassCastException.
      return new ActivityCatchupEpisodeListBinding((FrameLayout) rootView, backButton,
          episodeEmptyMessage, episodeEmptyState, episodeHeader, episodeLoadingIndicator,
          episodeRecyclerView, headerTitle);
    }
    // id still holds the value set just before the failed lookup, and getResourceName renders it
    // as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
