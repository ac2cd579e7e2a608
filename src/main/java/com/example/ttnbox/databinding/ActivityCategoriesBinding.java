/*
 * Gives typed access to the nine views of the activity_categories layout, so code using this
 * screen reads fields instead of searching the tree. Both inflate overloads create the tree and
 * hand it to bind. bind looks up each child by id in a fixed order, stops at the first one absent,
 * and turns its id into a resource name for the error. Otherwise it builds an instance whose final
 * fields hold the FrameLayout root and the children.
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
 * An instance can only be obtained through bind, directly or via inflate, because the constructor
 * is private.
 */
public final class ActivityCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView categoriesRecyclerView;

  @NonNull
  public final TextView categoryCount;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView refreshButton;

  /**
   * retryButton is typed TextView here, so the layout's view with this id must be a TextView for
   * bind to succeed.
   */
  @NonNull
  public final TextView retryButton;

  @NonNull
  public final TextView title;

  private ActivityCategoriesBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
      @NonNull RecyclerView categoriesRecyclerView, @NonNull TextView categoryCount,
      @NonNull LinearLayout errorContainer, @NonNull TextView errorMessage,
      @NonNull ProgressBar loadingIndicator, @NonNull ImageView refreshButton,
      @NonNull TextView retryButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.categoryCount = categoryCount;
    this.errorContainer = errorContainer;
    this.errorMessage = errorMessage;
    this.loadingIndicator = loadingIndicator;
    this.refreshButton = refreshButton;
    this.retryButton = retryButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which leaves the root detached and without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can apply its layout params. Attaching is left to the
    // addView below.
    View root = inflater.inflate(R.layout.activity_categories, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, and then parent must be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attaching, so a failed lookup leaves the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCategoriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // Checks follow field order, so if both errorMessage and title are missing, errorMessage is
    // the one reported.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.categoriesRecyclerView;
      // The found view is cast to RecyclerView on assignment, so a different view class under this
      // id throws ClassCastException instead of the missing-view error.
      RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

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

      id = R.id.retryButton;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine children were found. The root cast to FrameLayout is the final
      // check and throws ClassCastException for another root type.
      return new ActivityCategoriesBinding((FrameLayout) rootView, backButton, categoriesRecyclerView,
          categoryCount, errorContainer, errorMessage, loadingIndicator, refreshButton, retryButton,
          title);
    }
    // id holds the id of the failed lookup, because each step sets it before searching.
    // getResourceName renders it as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message reads Missing required view with ID: followed by that name, for example
    // one ending in :id/title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
