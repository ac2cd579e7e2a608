/*
 * Binds the custom spinner dropdown item layout, whose root is a single TextView, and exposes only
 * that root. inflate creates the view and passes it to bind.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.ttnbox.R;

public final class SpinnerDropdownItemCustomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerDropdownItemCustomBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownItemCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownItemCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the TextView root comes back for bind instead of parent. addView then
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_dropdown_item_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownItemCustomBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime and a null cast would succeed, so this guard
    // rejects null explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpinnerDropdownItemCustomBinding((TextView) rootView);
  }
}
