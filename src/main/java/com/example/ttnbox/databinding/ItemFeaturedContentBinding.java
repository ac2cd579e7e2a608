/*
 * Binds the item_featured_content layout: a LinearLayout root with an ImageView and a TextView
 * found beneath it by id. inflate creates the tree and delegates to bind. bind checks the two
 * children one after the other and builds the binding only when both exist; otherwise it throws,
 * naming the first child it could not find.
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

public final class ItemFeaturedContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView featuredImage;

  @NonNull
  public final TextView featuredTitle;

  private ItemFeaturedContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView featuredImage, @NonNull TextView featuredTitle) {
    this.rootView = rootView;
    this.featuredImage = featuredImage;
    this.featuredTitle = featuredTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturedContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeaturedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; attachment happens only in the branch below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_featured_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeaturedContentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    missingId: {
      // featuredImage is searched before featuredTitle, so if both are absent the exception names
      // featuredImage, and the title lookup never runs.
      id = R.id.featuredImage;
      ImageView featuredImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredImage == null) {
        break missingId;
      }

      id = R.id.featuredTitle;
      TextView featuredTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException after both lookups have already succeeded.
      return new ItemFeaturedContentBinding((LinearLayout) rootView, featuredImage, featuredTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
