/*
 * Holds typed references to the item_event_categories layout: a ConstraintLayout root and one
 * RecyclerView found beneath it. Callers get an instance from inflate, which builds the view tree
 * and hands it to bind, or they call bind on a tree that already exists. Either way, bind is the
 * only route to the private constructor, so an instance exists only once the RecyclerView has been
 * found.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class ItemEventCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView eventCategoriesRecyclerView;

  private ItemEventCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView eventCategoriesRecyclerView) {
    this.rootView = rootView;
    this.eventCategoriesRecyclerView = eventCategoriesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding the view by hand still lets the parent supply layout
    // parameters, but the inflater never attaches it; callers that pass attachToParent true must
    // give a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_event_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventCategoriesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.eventCategoriesRecyclerView;
      RecyclerView eventCategoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventCategoriesRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the given tree is not a
      // ConstraintLayout, even though the child lookup succeeded.
      return new ItemEventCategoriesBinding((ConstraintLayout) rootView,
          eventCategoriesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
