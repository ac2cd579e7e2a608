/*
 * Binds the list screen layout, a ConstraintLayout with a RecyclerView of channels and a
 * FrameLayout slot, to typed final fields. inflate builds the view tree and passes its root to
 * bind, and bind may also be called on a root inflated elsewhere. Either way, bind resolves both
 * children by id first and only then constructs the binding.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class ListUiLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView channelsRecyclerView;

  @NonNull
  public final FrameLayout playerFragment;

  /**
   * Private, so a binding is only built by bind after both children were found non-null.
   */
  private ListUiLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView channelsRecyclerView, @NonNull FrameLayout playerFragment) {
    this.rootView = rootView;
    this.channelsRecyclerView = channelsRecyclerView;
    this.playerFragment = playerFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root, which bind needs, instead of parent.
    // The explicit addView covers attachment, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_ui_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUiLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.channelsRecyclerView;
      RecyclerView channelsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (channelsRecyclerView == null) {
        break missingId;
      }

      id = R.id.playerFragment;
      FrameLayout playerFragment = ViewBindings.findChildViewById(rootView, id);
      if (playerFragment == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast fails with ClassCastException for a
      // root that is not a ConstraintLayout.
      return new ListUiLayoutBinding((ConstraintLayout) rootView, channelsRecyclerView,
          playerFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
