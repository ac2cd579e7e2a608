/*
 * Binds the eight required views of R.layout.activity_event_categories to typed final fields. The
 * inflate overloads build the tree and hand it to bind. bind checks each id in field order and
 * constructs the object only when none is missing; otherwise it throws a NullPointerException
 * naming the first absent id. The root given to bind must be a FrameLayout, because it is cast and
 * later returned unchanged by getRoot.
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

public final class ActivityEventCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView categoryCount;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final RecyclerView eventCategoriesRecyclerView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView refreshButton;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already been
   * checked for null there.
   */
  private ActivityEventCategoriesBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView categoryCount,
      @NonNull LinearLayout errorContainer, @NonNull TextView errorMessage,
      @NonNull RecyclerView eventCategoriesRecyclerView, @NonNull ProgressBar loadingIndicator,
      @NonNull ImageView refreshButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.categoryCount = categoryCount;
    this.errorContainer = errorContainer;
    this.errorMessage = errorMessage;
    this.eventCategoriesRecyclerView = eventCategoriesRecyclerView;
    this.loadingIndicator = loadingIndicator;
    this.refreshButton = refreshButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved and the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent but without attaching, so layout params fit that parent while the
    // inflated root itself is returned.
    View root = inflater.inflate(R.layout.activity_event_categories, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the view is added before bind
      // runs, so it stays attached even if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id left at the failing value, skipping construction and
    // falling through to the exception.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Because checks run in this order, a layout missing both categoryCount and title reports
      // only categoryCount.
      id = R.id.categoryCount;
      TextView categoryCount = ViewBindings.findChildViewById(rootView, id);
      if (categoryCount == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.eventCategoriesRecyclerView;
      RecyclerView eventCategoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventCategoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, and that happens only
      // after all eight lookups have succeeded.
      return new ActivityEventCategoriesBinding((FrameLayout) rootView, backButton, categoryCount,
          errorContainer, errorMessage, eventCategoriesRecyclerView, loadingIndicator,
          refreshButton, title);
    }
    // For example, a missing errorMessage leaves id equal to R.id.errorMessage, and the resulting
    // name ends in id/errorMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
