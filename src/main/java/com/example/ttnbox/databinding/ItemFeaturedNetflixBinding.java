/*
 * Binds the item_featured_netflix layout: a FrameLayout root with an image, three text views and a
 * focus view beneath it. inflate creates the tree and passes it to bind. bind resolves the five
 * children in a fixed order and constructs the binding only when all five are present; otherwise
 * it throws on the first one missing. The resulting fields are final, so a binding always refers
 * to the views it was built from.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class ItemFeaturedNetflixBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final TextView contentSubtitle;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final TextView contentTypeBadge;

  /**
   * Declared as a plain View, so whatever widget the layout puts at this id is accepted; the other
   * four lookups also require an ImageView or TextView.
   */
  @NonNull
  public final View focusIndicator;

  private ItemFeaturedNetflixBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView contentImage, @NonNull TextView contentSubtitle,
      @NonNull TextView contentTitle, @NonNull TextView contentTypeBadge,
      @NonNull View focusIndicator) {
    this.rootView = rootView;
    this.contentImage = contentImage;
    this.contentSubtitle = contentSubtitle;
    this.contentTitle = contentTitle;
    this.contentTypeBadge = contentTypeBadge;
    this.focusIndicator = focusIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturedNetflixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeaturedNetflixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added in the branch below instead,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_featured_netflix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeaturedNetflixBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // The lookups run contentImage, contentSubtitle, contentTitle, contentTypeBadge,
    // focusIndicator. If the layout lacks both contentTitle and focusIndicator, id still holds
    // R.id.contentTitle at the break, so only contentTitle is reported and focusIndicator is never
    // searched.
    missingId: {
      id = R.id.contentImage;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.contentSubtitle;
      TextView contentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (contentSubtitle == null) {
        break missingId;
      }

      id = R.id.contentTitle;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.contentTypeBadge;
      TextView contentTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (contentTypeBadge == null) {
        break missingId;
      }

      id = R.id.focusIndicator;
      View focusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (focusIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed to bind is a FrameLayout.
      return new ItemFeaturedNetflixBinding((FrameLayout) rootView, contentImage, contentSubtitle,
          contentTitle, contentTypeBadge, focusIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
