/*
 * Gives typed access to the six views of the activity_auth layout, so callers read fields instead
 * of searching the view tree. Both inflate overloads create the tree and pass it to bind. bind
 * looks up each child by id in a fixed order, casts the root to FrameLayout and stores everything
 * in a new instance. Fields are assigned once in the private constructor, so an instance only
 * exists when every required view was found.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout exitButton;

  @NonNull
  public final ScrollView failureLayout;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView macAddressText;

  @NonNull
  public final LinearLayout retryButton;

  private ActivityAuthBinding(@NonNull FrameLayout rootView, @NonNull TextView errorMessage,
      @NonNull LinearLayout exitButton, @NonNull ScrollView failureLayout,
      @NonNull LinearLayout loadingLayout, @NonNull TextView macAddressText,
      @NonNull LinearLayout retryButton) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.exitButton = exitButton;
    this.failureLayout = failureLayout;
    this.loadingLayout = loadingLayout;
    this.macAddressText = macAddressText;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the parent's layout params to the root, while false
    // leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must not be null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // Lookups run in field order, so when several views are absent only the first is reported:
    // with exitButton and retryButton both missing, the message names exitButton.
    missingId: {
      id = R.id.errorMessage;
      // The found view is cast to the declared type, so a view with this id but of another class
      // throws ClassCastException instead of the missing-view error.
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.exitButton;
      LinearLayout exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.failureLayout;
      ScrollView failureLayout = ViewBindings.findChildViewById(rootView, id);
      if (failureLayout == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.macAddressText;
      TextView macAddressText = ViewBindings.findChildViewById(rootView, id);
      if (macAddressText == null) {
        break missingId;
      }

      id = R.id.retryButton;
      LinearLayout retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a root that is not a
      // FrameLayout throws ClassCastException here.
      return new ActivityAuthBinding((FrameLayout) rootView, errorMessage, exitButton, failureLayout,
          loadingLayout, macAddressText, retryButton);
    }
    // getResourceName gives the package:type/name form, so the message ends with something like
    // <package>:id/errorMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
