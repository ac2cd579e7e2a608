/*
 * Binds the item_genre layout, whose root is itself a TextView, so the root and the genreText
 * field are the same view object.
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

public final class ItemGenreBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView genreText;

  private ItemGenreBinding(@NonNull TextView rootView, @NonNull TextView genreText) {
    this.rootView = rootView;
    this.genreText = genreText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_genre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenreBinding bind(@NonNull View rootView) {
    // No child lookup takes place here; the only checks on the given view are this explicit null
    // test and the cast that follows.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a TextView; the same reference
    // is then passed to the constructor as both root and genreText.
    TextView genreText = (TextView) rootView;

    return new ItemGenreBinding((TextView) rootView, genreText);
  }
}
