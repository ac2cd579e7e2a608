/*
 * Gives typed access to the fifteen views of the activity_catch_up layout, found once so later
 * code reads fields instead of searching the tree. Inflation through either overload ends in bind,
 * the one path that checks the tree. bind tests each child id in turn, stops at the first absent
 * one and reports it by resource name. Otherwise it wraps the FrameLayout root and the children in
 * a new instance. Every field is final and set only in the private constructor, so a caller
 * holding an instance can use any field without a null check.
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
 * An instance belongs to one inflated tree. Binding the same root twice gives two objects that
 * refer to the same views.
 */
public final class ActivityCatchUpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView catchupChannelRecyclerView;

  @NonNull
  public final LinearLayout catchupContentContainer;

  @NonNull
  public final LinearLayout catchupEmptyState;

  @NonNull
  public final LinearLayout catchupHeader;

  @NonNull
  public final ProgressBar catchupLoadingIndicator;

  @NonNull
  public final RecyclerView catchupProgramRecyclerView;

  @NonNull
  public final TextView channelEmptyMessage;

  @NonNull
  public final LinearLayout channelEmptyState;

  @NonNull
  public final ProgressBar channelLoadingIndicator;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView programEmptyMessage;

  @NonNull
  public final LinearLayout programEmptyState;

  @NonNull
  public final ProgressBar programLoadingIndicator;

  /**
   * Arguments come from bind, already checked for null, in the same order they were looked up
   * there.
   */
  private ActivityCatchUpBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
      @NonNull RecyclerView catchupChannelRecyclerView,
      @NonNull LinearLayout catchupContentContainer, @NonNull LinearLayout catchupEmptyState,
      @NonNull LinearLayout catchupHeader, @NonNull ProgressBar catchupLoadingIndicator,
      @NonNull RecyclerView catchupProgramRecyclerView, @NonNull TextView channelEmptyMessage,
      @NonNull LinearLayout channelEmptyState, @NonNull ProgressBar channelLoadingIndicator,
      @NonNull TextView emptyMessage, @NonNull TextView headerTitle,
      @NonNull TextView programEmptyMessage, @NonNull LinearLayout programEmptyState,
      @NonNull ProgressBar programLoadingIndicator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.catchupChannelRecyclerView = catchupChannelRecyclerView;
    this.catchupContentContainer = catchupContentContainer;
    this.catchupEmptyState = catchupEmptyState;
    this.catchupHeader = catchupHeader;
    this.catchupLoadingIndicator = catchupLoadingIndicator;
    this.catchupProgramRecyclerView = catchupProgramRecyclerView;
    this.channelEmptyMessage = channelEmptyMessage;
    this.channelEmptyState = channelEmptyState;
    this.channelLoadingIndicator = channelLoadingIndicator;
    this.emptyMessage = emptyMessage;
    this.headerTitle = headerTitle;
    this.programEmptyMessage = programEmptyMessage;
    this.programEmptyState = programEmptyState;
    this.programLoadingIndicator = programLoadingIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root passed to bind, which was cast to FrameLayout before construction.
    return rootView;
  }

  @NonNull
  public static ActivityCatchUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCatchUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. The inflater only uses parent for layout params, and
    // attaching is done by the addView below.
    View root = inflater.inflate(R.layout.activity_catch_up, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a lookup fails the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityCatchUpBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // The order of the lookups below decides which id is reported when more than one view is
    // absent. A layout lacking both headerTitle and programEmptyState names headerTitle, the
    // earlier one.
    missingId: {
      id = R.id.backButton;
      // The result is cast to ImageView on assignment, so a view with this id of another class
      // fails with ClassCastException, not the missing-view message.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Each step sets id before searching, so after a break id still holds the id that failed,
      // not the last one that succeeded.
      id = R.id.catchupChannelRecyclerView;
      RecyclerView catchupChannelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (catchupChannelRecyclerView == null) {
        break missingId;
      }

      id = R.id.catchupContentContainer;
      LinearLayout catchupContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (catchupContentContainer == null) {
        break missingId;
      }

      id = R.id.catchupEmptyState;
      LinearLayout catchupEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (catchupEmptyState == null) {
        break missingId;
      }

      id = R.id.catchupHeader;
      LinearLayout catchupHeader = ViewBindings.findChildViewById(rootView, id);
      if (catchupHeader == null) {
        break missingId;
      }

      id = R.id.catchupLoadingIndicator;
      ProgressBar catchupLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (catchupLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.catchupProgramRecyclerView;
      RecyclerView catchupProgramRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (catchupProgramRecyclerView == null) {
        break missingId;
      }

      id = R.id.channelEmptyMessage;
      TextView channelEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (channelEmptyMessage == null) {
        break missingId;
      }

      id = R.id.channelEmptyState;
      LinearLayout channelEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (channelEmptyState == null) {
        break missingId;
      }

      id = R.id.channelLoadingIndicator;
      ProgressBar channelLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (channelLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.emptyMessage;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.programEmptyMessage;
      TextView programEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (programEmptyMessage == null) {
        break missingId;
      }

      id = R.id.programEmptyState;
      LinearLayout programEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (programEmptyState == null) {
        break missingId;
      }

      id = R.id.programLoadingIndicator;
      ProgressBar programLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (programLoadingIndicator == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The FrameLayout cast is the last check
      // and throws ClassCastException if the layout root is another type.
      return new ActivityCatchUpBinding((FrameLayout) rootView, backButton,
          catchupChannelRecyclerView, catchupContentContainer, catchupEmptyState, catchupHeader,
          catchupLoadingIndicator, catchupProgramRecyclerView, channelEmptyMessage,
          channelEmptyState, channelLoadingIndicator, emptyMessage, headerTitle,
          programEmptyMessage, programEmptyState, programLoadingIndicator);
    }
    // Turns the int id into its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers catching NullPointerException get a message naming the absent view, for example one
    // ending in :id/backButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
