/*
 * Gives callers typed, non-null references to the twelve id-bearing views of the dialog_epg_list
 * layout and to its FrameLayout root. Either inflate overload builds the layout and passes the
 * resulting root to bind, or a caller can pass an already inflated view to bind directly. bind
 * looks up every view by id in a fixed order and fails with the name of the first id it cannot
 * find, so a constructed instance never holds a null field. Instances keep no state beyond these
 * final references.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class DialogEpgListBinding implements ViewBinding {
  /**
   * Held as a FrameLayout because bind casts the supplied root to that type; it is exposed only
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is set once by the constructor from a lookup that bind has already checked,
   * and is final, so it stays tied to the same view for the life of this object.
   */
  @NonNull
  public final TextView epgChannelName;

  @NonNull
  public final TextView epgChannelNumber;

  @NonNull
  public final TextView epgCurrentProgram;

  @NonNull
  public final LinearLayout epgListContainer;

  @NonNull
  public final LinearLayout epgPreviewContainer;

  @NonNull
  public final TextView epgPreviewDescription;

  @NonNull
  public final ImageView epgPreviewImage;

  @NonNull
  public final ImageView epgPreviewRecordIcon;

  @NonNull
  public final TextView epgPreviewRecordStatus;

  @NonNull
  public final TextView epgPreviewTime;

  @NonNull
  public final TextView epgPreviewTitle;

  @NonNull
  public final RecyclerView epgRecyclerView;

  /**
   * Private, so instances come only from bind, which has already rejected any null argument.
   */
  private DialogEpgListBinding(@NonNull FrameLayout rootView, @NonNull TextView epgChannelName,
      @NonNull TextView epgChannelNumber, @NonNull TextView epgCurrentProgram,
      @NonNull LinearLayout epgListContainer, @NonNull LinearLayout epgPreviewContainer,
      @NonNull TextView epgPreviewDescription, @NonNull ImageView epgPreviewImage,
      @NonNull ImageView epgPreviewRecordIcon, @NonNull TextView epgPreviewRecordStatus,
      @NonNull TextView epgPreviewTime, @NonNull TextView epgPreviewTitle,
      @NonNull RecyclerView epgRecyclerView) {
    this.rootView = rootView;
    this.epgChannelName = epgChannelName;
    this.epgChannelNumber = epgChannelNumber;
    this.epgCurrentProgram = epgCurrentProgram;
    this.epgListContainer = epgListContainer;
    this.epgPreviewContainer = epgPreviewContainer;
    this.epgPreviewDescription = epgPreviewDescription;
    this.epgPreviewImage = epgPreviewImage;
    this.epgPreviewRecordIcon = epgPreviewRecordIcon;
    this.epgPreviewRecordStatus = epgPreviewRecordStatus;
    this.epgPreviewTime = epgPreviewTime;
    this.epgPreviewTitle = epgPreviewTitle;
    this.epgRecyclerView = epgRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no layout params come from a container and nothing is attached.
   */
  @NonNull
  public static DialogEpgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false so the layout's own root is returned; parent, when
   * given, only supplies layout params. Attaching is done afterwards with addView, so parent must
   * be non-null whenever attachToParent is true.
   */
  @NonNull
  public static DialogEpgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_epg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy holds this layout; the root must be a FrameLayout or the
   * final cast throws ClassCastException.
   */
  @NonNull
  public static DialogEpgListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump to the shared error path below. id is assigned
    // before each lookup, so after a jump it still names the view that was absent. Example: if
    // epgChannelName is found but epgChannelNumber is not, the block exits with id equal to
    // R.id.epgChannelNumber, and that name appears in the message.
    missingId: {
      id = R.id.epgChannelName;
      // findChildViewById searches the children of rootView and their descendants, so the root's
      // own id never matches here.
      TextView epgChannelName = ViewBindings.findChildViewById(rootView, id);
      if (epgChannelName == null) {
        break missingId;
      }

      id = R.id.epgChannelNumber;
      TextView epgChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (epgChannelNumber == null) {
        break missingId;
      }

      id = R.id.epgCurrentProgram;
      TextView epgCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (epgCurrentProgram == null) {
        break missingId;
      }

      id = R.id.epgListContainer;
      LinearLayout epgListContainer = ViewBindings.findChildViewById(rootView, id);
      if (epgListContainer == null) {
        break missingId;
      }

      id = R.id.epgPreviewContainer;
      LinearLayout epgPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (epgPreviewContainer == null) {
        break missingId;
      }

      id = R.id.epgPreviewDescription;
      TextView epgPreviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (epgPreviewDescription == null) {
        break missingId;
      }

      id = R.id.epgPreviewImage;
      ImageView epgPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (epgPreviewImage == null) {
        break missingId;
      }

      id = R.id.epgPreviewRecordIcon;
      ImageView epgPreviewRecordIcon = ViewBindings.findChildViewById(rootView, id);
      if (epgPreviewRecordIcon == null) {
        break missingId;
      }

      id = R.id.epgPreviewRecordStatus;
      TextView epgPreviewRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (epgPreviewRecordStatus == null) {
        break missingId;
      }

      id = R.id.epgPreviewTime;
      TextView epgPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (epgPreviewTime == null) {
        break missingId;
      }

      id = R.id.epgPreviewTitle;
      TextView epgPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (epgPreviewTitle == null) {
        break missingId;
      }

      id = R.id.epgRecyclerView;
      RecyclerView epgRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (epgRecyclerView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. Several arguments share a type, so
      // a swapped order would still compile; the order must match the constructor's parameters.
      return new DialogEpgListBinding((FrameLayout) rootView, epgChannelName, epgChannelNumber,
          epgCurrentProgram, epgListContainer, epgPreviewContainer, epgPreviewDescription,
          epgPreviewImage, epgPreviewRecordIcon, epgPreviewRecordStatus, epgPreviewTime,
          epgPreviewTitle, epgRecyclerView);
    }
    // The label and this local can share the name missingId because Java keeps labels in a
    // separate namespace. getResourceName turns the numeric id into its full package:id/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in a fixed order, so only the first missing view is reported even when several
    // are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
