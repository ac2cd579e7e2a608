/*
 * Binds the six required views of R.layout.activity_event_details to typed final fields. inflate
 * builds the tree and passes it to bind. bind checks each id in turn and constructs the object
 * only when all are present; otherwise it throws a NullPointerException naming the first missing
 * id. getRoot returns the same FrameLayout that bind received.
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

public final class ActivityEventDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final RecyclerView eventDetailsRecyclerView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView refreshButton;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance, and it passes views already known to be
   * non-null.
   */
  private ActivityEventDetailsBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
      @NonNull LinearLayout emptyState, @NonNull RecyclerView eventDetailsRecyclerView,
      @NonNull ProgressBar loadingIndicator, @NonNull ImageView refreshButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyState = emptyState;
    this.eventDetailsRecyclerView = eventDetailsRecyclerView;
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
  public static ActivityEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root comes back detached and its layout_ attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives layout params suited to that parent but does not attach; the
    // inflated root is what gets returned.
    View root = inflater.inflate(R.layout.activity_event_details, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the add happens before bind, so the view
      // stays attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id set to the failed lookup, so the exception names the first missing
    // view in this order; for example, if emptyState and title were both absent, only emptyState
    // is reported.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.eventDetailsRecyclerView;
      RecyclerView eventDetailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailsRecyclerView == null) {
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

      // Reached only after all six lookups succeed; the cast fails with ClassCastException if the
      // root is not a FrameLayout.
      return new ActivityEventDetailsBinding((FrameLayout) rootView, backButton, emptyState,
          eventDetailsRecyclerView, loadingIndicator, refreshButton, title);
    }
    // getResourceName gives the full name of the failing id, such as one ending in
    // id/refreshButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
