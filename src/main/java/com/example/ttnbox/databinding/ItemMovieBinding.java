/*
 * Binds the item_movie layout: a FrameLayout root with fifteen named children. These are a
 * LinearLayout overlay, twelve text views, two image views and a ProgressBar. inflate creates the
 * tree and passes it to bind. bind looks up each child in turn from the root and builds the
 * binding only when every lookup succeeds. If one fails, it throws on the first child missing, so
 * callers can rely on every public field being non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class ItemMovieBinding implements ViewBinding {
  /**
   * This is the layout's top-level FrameLayout, which getRoot returns; callers add or remove this
   * view, not the individual children.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The expanded text views are looked up from the root, not from this overlay, so bind finds them
   * wherever they sit in the tree.
   */
  @NonNull
  public final LinearLayout expandedInfoOverlay;

  @NonNull
  public final TextView expandedMovieDuration;

  @NonNull
  public final TextView expandedMovieTitle;

  @NonNull
  public final TextView expandedMovieYear;

  @NonNull
  public final TextView movieActors;

  @NonNull
  public final TextView movieDescription;

  @NonNull
  public final TextView movieDirector;

  @NonNull
  public final TextView movieDuration;

  @NonNull
  public final TextView movieGenre;

  @NonNull
  public final ImageView moviePoster;

  @NonNull
  public final TextView movieRating;

  @NonNull
  public final TextView movieTitle;

  @NonNull
  public final TextView movieYear;

  @NonNull
  public final ProgressBar watchProgressBar;

  @NonNull
  public final ImageView watchedBadge;

  /**
   * The parameters follow the order of the lookups in bind, which is the fields' names sorted by
   * character code; that sort puts watchProgressBar before watchedBadge.
   */
  private ItemMovieBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout expandedInfoOverlay, @NonNull TextView expandedMovieDuration,
      @NonNull TextView expandedMovieTitle, @NonNull TextView expandedMovieYear,
      @NonNull TextView movieActors, @NonNull TextView movieDescription,
      @NonNull TextView movieDirector, @NonNull TextView movieDuration,
      @NonNull TextView movieGenre, @NonNull ImageView moviePoster, @NonNull TextView movieRating,
      @NonNull TextView movieTitle, @NonNull TextView movieYear,
      @NonNull ProgressBar watchProgressBar, @NonNull ImageView watchedBadge) {
    this.rootView = rootView;
    this.expandedInfoOverlay = expandedInfoOverlay;
    this.expandedMovieDuration = expandedMovieDuration;
    this.expandedMovieTitle = expandedMovieTitle;
    this.expandedMovieYear = expandedMovieYear;
    this.movieActors = movieActors;
    this.movieDescription = movieDescription;
    this.movieDirector = movieDirector;
    this.movieDuration = movieDuration;
    this.movieGenre = movieGenre;
    this.moviePoster = moviePoster;
    this.movieRating = movieRating;
    this.movieTitle = movieTitle;
    this.movieYear = movieYear;
    this.watchProgressBar = watchProgressBar;
    this.watchedBadge = watchedBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand only when attachToParent is true, in which
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.item_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMovieBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // Fifteen lookups run in sequence. For a layout missing both movieRating and watchProgressBar,
    // the eleventh lookup fails with id equal to R.id.movieRating, so the message names
    // movieRating and the last four children are never searched.
    missingId: {
      id = R.id.expandedInfoOverlay;
      LinearLayout expandedInfoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (expandedInfoOverlay == null) {
        break missingId;
      }

      id = R.id.expandedMovieDuration;
      TextView expandedMovieDuration = ViewBindings.findChildViewById(rootView, id);
      if (expandedMovieDuration == null) {
        break missingId;
      }

      id = R.id.expandedMovieTitle;
      TextView expandedMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedMovieTitle == null) {
        break missingId;
      }

      id = R.id.expandedMovieYear;
      TextView expandedMovieYear = ViewBindings.findChildViewById(rootView, id);
      if (expandedMovieYear == null) {
        break missingId;
      }

      id = R.id.movieActors;
      TextView movieActors = ViewBindings.findChildViewById(rootView, id);
      if (movieActors == null) {
        break missingId;
      }

      id = R.id.movieDescription;
      TextView movieDescription = ViewBindings.findChildViewById(rootView, id);
      if (movieDescription == null) {
        break missingId;
      }

      id = R.id.movieDirector;
      TextView movieDirector = ViewBindings.findChildViewById(rootView, id);
      if (movieDirector == null) {
        break missingId;
      }

      id = R.id.movieDuration;
      TextView movieDuration = ViewBindings.findChildViewById(rootView, id);
      if (movieDuration == null) {
        break missingId;
      }

      id = R.id.movieGenre;
      TextView movieGenre = ViewBindings.findChildViewById(rootView, id);
      if (movieGenre == null) {
        break missingId;
      }

      id = R.id.moviePoster;
      // The poster and watchedBadge lookups require ImageView. A different widget at either id
      // throws ClassCastException on assignment instead of reaching the null check.
      ImageView moviePoster = ViewBindings.findChildViewById(rootView, id);
      if (moviePoster == null) {
        break missingId;
      }

      id = R.id.movieRating;
      TextView movieRating = ViewBindings.findChildViewById(rootView, id);
      if (movieRating == null) {
        break missingId;
      }

      id = R.id.movieTitle;
      TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      id = R.id.movieYear;
      TextView movieYear = ViewBindings.findChildViewById(rootView, id);
      if (movieYear == null) {
        break missingId;
      }

      id = R.id.watchProgressBar;
      // watchProgressBar must be a ProgressBar or a subclass of it; any other view type at this id
      // fails the assignment with ClassCastException.
      ProgressBar watchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (watchProgressBar == null) {
        break missingId;
      }

      id = R.id.watchedBadge;
      ImageView watchedBadge = ViewBindings.findChildViewById(rootView, id);
      if (watchedBadge == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. It runs only after all fifteen children have been
      // found.
      return new ItemMovieBinding((FrameLayout) rootView, expandedInfoOverlay,
          expandedMovieDuration, expandedMovieTitle, expandedMovieYear, movieActors,
          movieDescription, movieDirector, movieDuration, movieGenre, moviePoster, movieRating,
          movieTitle, movieYear, watchProgressBar, watchedBadge);
    }
    // The failing id is turned into its package:type/entry resource name, so the message names the
    // child instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
