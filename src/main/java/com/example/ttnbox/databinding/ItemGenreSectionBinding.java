/*
 * Binds the item_genre_section layout: a LinearLayout root holding a title TextView and a
 * SafeRecyclerView. inflate creates the tree and passes it to bind. bind finds the title first and
 * the list second, and returns a binding only when both are present. If a child is absent, it
 * throws a NullPointerException naming that child's resource.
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
import com.example.ttnbox.utils.SafeRecyclerView;

public final class ItemGenreSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView genreTitle;

  /**
   * Typed as SafeRecyclerView, so the layout must place that class, or a subclass of it, at this
   * id.
   */
  @NonNull
  public final SafeRecyclerView moviesRecyclerView;

  private ItemGenreSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView genreTitle,
      @NonNull SafeRecyclerView moviesRecyclerView) {
    this.rootView = rootView;
    this.genreTitle = genreTitle;
    this.moviesRecyclerView = moviesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenreSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenreSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always happens detached; the branch below attaches the view only on request and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_genre_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenreSectionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.genreTitle;
      TextView genreTitle = ViewBindings.findChildViewById(rootView, id);
      if (genreTitle == null) {
        break missingId;
      }

      id = R.id.moviesRecyclerView;
      // The generic lookup returns whatever view has this id. Assigning it to SafeRecyclerView
      // throws ClassCastException, before the null check, if the view there is a plain
      // RecyclerView or another widget.
      SafeRecyclerView moviesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (moviesRecyclerView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new ItemGenreSectionBinding((LinearLayout) rootView, genreTitle, moviesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
