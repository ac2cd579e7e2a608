/*
 * Binds a layout whose root is itself the ProgressBar, so the root and the loadingIndicator field
 * are the same view. Inflation passes the root to bind, which does no id lookup at all.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.ttnbox.R;

public final class LoadingIndicatorLayoutBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar loadingIndicator;

  private LoadingIndicatorLayoutBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar loadingIndicator) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_indicator_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingIndicatorLayoutBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, and casting null succeeds in Java. Without this
    // check, a null root would produce a binding holding null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the indicator, so no child search is needed. A root that is not a ProgressBar
    // throws ClassCastException.
    ProgressBar loadingIndicator = (ProgressBar) rootView;

    return new LoadingIndicatorLayoutBinding((ProgressBar) rootView, loadingIndicator);
  }
}
