/*
 * Binds the skeleton movie item layout and exposes only its LinearLayout root, with no id lookups.
 * inflate builds the root and passes it to bind.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.ttnbox.R;

public final class SkeletonMovieItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SkeletonMovieItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonMovieItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkeletonMovieItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false keeps the inflated root as the return value for bind. addView does any
    // attaching and so needs parent set.
    View root = inflater.inflate(R.layout.skeleton_movie_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkeletonMovieItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type throws ClassCastException here, and null was already rejected
    // above.
    return new SkeletonMovieItemBinding((LinearLayout) rootView);
  }
}
