/*
 * Binds the error_state_layout layout: a LinearLayout root and eight children found by id, namely
 * a ProgressBar, four TextViews, two Buttons and an ImageView. The inflate overloads build the
 * layout and pass its root to bind, which checks every child in a fixed order. The first missing
 * child ends the lookups with a NullPointerException carrying its resource name, so a returned
 * instance has every field set.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class ErrorStateLayoutBinding implements ViewBinding {
  /**
   * This root is typed as LinearLayout, because bind casts the supplied view to that class; a root
   * of any other class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar autoRetryProgress;

  @NonNull
  public final TextView autoRetryText;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final TextView errorCode;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final Button retryButton;

  private ErrorStateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar autoRetryProgress, @NonNull TextView autoRetryText,
      @NonNull Button dismissButton, @NonNull TextView errorCode, @NonNull ImageView errorIcon,
      @NonNull TextView errorMessage, @NonNull TextView errorTitle, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.autoRetryProgress = autoRetryProgress;
    this.autoRetryText = autoRetryText;
    this.dismissButton = dismissButton;
    this.errorCode = errorCode;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorStateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorStateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is returned; addView attaches it only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.error_state_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorStateLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the absent view. Example: if
    // everything up to errorIcon is found but errorMessage is not, the block exits with id equal
    // to R.id.errorMessage.
    missingId: {
      id = R.id.autoRetryProgress;
      ProgressBar autoRetryProgress = ViewBindings.findChildViewById(rootView, id);
      if (autoRetryProgress == null) {
        break missingId;
      }

      id = R.id.autoRetryText;
      TextView autoRetryText = ViewBindings.findChildViewById(rootView, id);
      if (autoRetryText == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.errorCode;
      TextView errorCode = ViewBindings.findChildViewById(rootView, id);
      if (errorCode == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. dismissButton and retryButton share a type,
      // as do the four TextViews, so this order must match the constructor's parameters.
      return new ErrorStateLayoutBinding((LinearLayout) rootView, autoRetryProgress, autoRetryText,
          dismissButton, errorCode, errorIcon, errorMessage, errorTitle, retryButton);
    }
    // getResourceName turns the first failing id into its full package:id/entry name; views later
    // in the order are not checked once one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
