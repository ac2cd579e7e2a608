/*
 * Binds the dialog_resume_playback layout: a FrameLayout root and seven children found by id,
 * namely four TextViews, a ProgressBar and two Buttons. The inflate overloads build the layout and
 * pass its root to bind, which resolves the children in a fixed order. The first missing id ends
 * the lookups with a NullPointerException carrying its resource name, so the constructor never
 * sees a null view.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class DialogResumePlaybackBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to it; any other root class fails the cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final ProgressBar dialogProgressBar;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView progressPercentage;

  @NonNull
  public final Button resumeButton;

  @NonNull
  public final TextView resumeTimestamp;

  @NonNull
  public final Button startFromBeginningButton;

  private DialogResumePlaybackBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dialogMessage, @NonNull ProgressBar dialogProgressBar,
      @NonNull TextView dialogTitle, @NonNull TextView progressPercentage,
      @NonNull Button resumeButton, @NonNull TextView resumeTimestamp,
      @NonNull Button startFromBeginningButton) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogProgressBar = dialogProgressBar;
    this.dialogTitle = dialogTitle;
    this.progressPercentage = progressPercentage;
    this.resumeButton = resumeButton;
    this.resumeTimestamp = resumeTimestamp;
    this.startFromBeginningButton = startFromBeginningButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResumePlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResumePlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's root is returned; addView attaches it only when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_resume_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResumePlaybackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first records its id, so after a break id names the absent view. Example: if the
    // first two views are found and dialogTitle is not, the block exits with id equal to
    // R.id.dialogTitle.
    missingId: {
      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogProgressBar;
      // The lookup is generic, so a view of another class under this id throws ClassCastException
      // at this assignment instead of being reported as missing.
      ProgressBar dialogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgressBar == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.progressPercentage;
      TextView progressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressPercentage == null) {
        break missingId;
      }

      id = R.id.resumeButton;
      Button resumeButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.resumeTimestamp;
      TextView resumeTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (resumeTimestamp == null) {
        break missingId;
      }

      id = R.id.startFromBeginningButton;
      Button startFromBeginningButton = ViewBindings.findChildViewById(rootView, id);
      if (startFromBeginningButton == null) {
        break missingId;
      }

      // Four TextViews and two Buttons share types, so a swapped argument would still compile;
      // this order must match the constructor's parameters.
      return new DialogResumePlaybackBinding((FrameLayout) rootView, dialogMessage,
          dialogProgressBar, dialogTitle, progressPercentage, resumeButton, resumeTimestamp,
          startFromBeginningButton);
    }
    // Lookups stop at the first failure, so only one missing id is named even if several views are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
