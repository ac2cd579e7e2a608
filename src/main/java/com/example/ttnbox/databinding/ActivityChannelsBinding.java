/*
 * Holds typed references to the views of the R.layout.activity_channels layout, so callers can
 * reach them without looking each one up again. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each of the 32 required ids in a fixed order and creates the
 * object only when every lookup succeeds; otherwise it throws, naming the first id it could not
 * find. bind can also be called directly on a tree inflated elsewhere, as long as that tree's root
 * is a FrameLayout.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Implements ViewBinding, so code that accepts any ViewBinding can still reach this layout's root
 * through getRoot.
 */
public final class ActivityChannelsBinding implements ViewBinding {
  /**
   * The root given to bind, kept private and exposed only through getRoot; every public field
   * below was found among its descendants.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor, and is non-null because
   * bind only constructs after every lookup has returned a view.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView channelCount;

  @NonNull
  public final LinearLayout channelsContainer;

  /**
   * bind requires this RecyclerView and tvGuideChannelsRecyclerView to be present at the same
   * time, each under its own id, so the layout must contain both.
   */
  @NonNull
  public final RecyclerView channelsRecyclerView;

  @NonNull
  public final TextView clearSearchButton;

  @NonNull
  public final ImageView closeSearchButton;

  @NonNull
  public final FrameLayout livePreviewContainer;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView paginationInfo;

  @NonNull
  public final ImageView previewChannelLogo;

  @NonNull
  public final TextView previewChannelName;

  @NonNull
  public final TextView previewChannelNumber;

  @NonNull
  public final TextView previewCurrentProgram;

  @NonNull
  public final TextView previewCurrentTime;

  @NonNull
  public final TextView previewEndTime;

  @NonNull
  public final TextView previewProgramDescription;

  @NonNull
  public final ProgressBar previewProgramProgress;

  @NonNull
  public final TextView previewStartTime;

  @NonNull
  public final LinearLayout programInfoContainer;

  @NonNull
  public final EditText searchBox;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView searchResultsCount;

  @NonNull
  public final LinearLayout searchResultsInfo;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView tvGuideChannelsRecyclerView;

  @NonNull
  public final LinearLayout tvGuideContainer;

  @NonNull
  public final ProgressBar videoLoadingIndicator;

  @NonNull
  public final FrameLayout videoPreviewContainer;

  /**
   * A StyledPlayerView from the ExoPlayer UI library; this class only stores the reference and
   * never connects a player to it.
   */
  @NonNull
  public final StyledPlayerView videoPreviewPlayerView;

  @NonNull
  public final ImageView viewToggleButton;

  @NonNull
  public final ImageView voiceSearchButton;

  /**
   * Private, so instances come only from bind; the arguments are stored without checks because
   * bind has already rejected any null.
   */
  private ActivityChannelsBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView channelCount, @NonNull LinearLayout channelsContainer,
      @NonNull RecyclerView channelsRecyclerView, @NonNull TextView clearSearchButton,
      @NonNull ImageView closeSearchButton, @NonNull FrameLayout livePreviewContainer,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView paginationInfo,
      @NonNull ImageView previewChannelLogo, @NonNull TextView previewChannelName,
      @NonNull TextView previewChannelNumber, @NonNull TextView previewCurrentProgram,
      @NonNull TextView previewCurrentTime, @NonNull TextView previewEndTime,
      @NonNull TextView previewProgramDescription, @NonNull ProgressBar previewProgramProgress,
      @NonNull TextView previewStartTime, @NonNull LinearLayout programInfoContainer,
      @NonNull EditText searchBox, @NonNull LinearLayout searchContainer,
      @NonNull ImageView searchIcon, @NonNull TextView searchResultsCount,
      @NonNull LinearLayout searchResultsInfo, @NonNull TextView title,
      @NonNull RecyclerView tvGuideChannelsRecyclerView,
      @NonNull LinearLayout tvGuideContainer, @NonNull ProgressBar videoLoadingIndicator,
      @NonNull FrameLayout videoPreviewContainer,
      @NonNull StyledPlayerView videoPreviewPlayerView, @NonNull ImageView viewToggleButton,
      @NonNull ImageView voiceSearchButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.channelCount = channelCount;
    this.channelsContainer = channelsContainer;
    this.channelsRecyclerView = channelsRecyclerView;
    this.clearSearchButton = clearSearchButton;
    this.closeSearchButton = closeSearchButton;
    this.livePreviewContainer = livePreviewContainer;
    this.loadingIndicator = loadingIndicator;
    this.paginationInfo = paginationInfo;
    this.previewChannelLogo = previewChannelLogo;
    this.previewChannelName = previewChannelName;
    this.previewChannelNumber = previewChannelNumber;
    this.previewCurrentProgram = previewCurrentProgram;
    this.previewCurrentTime = previewCurrentTime;
    this.previewEndTime = previewEndTime;
    this.previewProgramDescription = previewProgramDescription;
    this.previewProgramProgress = previewProgramProgress;
    this.previewStartTime = previewStartTime;
    this.programInfoContainer = programInfoContainer;
    this.searchBox = searchBox;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.searchResultsCount = searchResultsCount;
    this.searchResultsInfo = searchResultsInfo;
    this.title = title;
    this.tvGuideChannelsRecyclerView = tvGuideChannelsRecyclerView;
    this.tvGuideContainer = tvGuideContainer;
    this.videoLoadingIndicator = videoLoadingIndicator;
    this.videoPreviewContainer = videoPreviewContainer;
    this.videoPreviewPlayerView = videoPreviewPlayerView;
    this.viewToggleButton = viewToggleButton;
    this.voiceSearchButton = voiceSearchButton;
  }

  /**
   * Returns the exact object that was passed to bind, keeping its FrameLayout type so callers need
   * no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not resolved against any
   * container, and the returned root is detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false lets LayoutInflater build layout params suited to that parent
    // without attaching, so the returned view is the inflated root itself and not parent.
    View root = inflater.inflate(R.layout.activity_channels, parent, false);
    if (attachToParent) {
      // Attachment happens before bind runs, so if bind then throws, the root stays a child of
      // parent.
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated tree gets the same id checks as a tree bound
    // directly.
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout; otherwise the cast in the final return throws
   * ClassCastException, but only after all 32 lookups have succeeded.
   */
  @NonNull
  public static ActivityChannelsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and falling through to the
    // exception below; reaching the block's end means every lookup found a view.
    missingId: {
      // Lookups stop at the first null, so if backButton and searchBox were both missing, only
      // backButton would be named in the error.
      id = R.id.backButton;
      // findChildViewById returns null when no view under rootView has this id; the result is
      // assigned to the declared type, so a view of a different class under this id would fail
      // with ClassCastException instead of the missing-id error.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.channelCount;
      TextView channelCount = ViewBindings.findChildViewById(rootView, id);
      if (channelCount == null) {
        break missingId;
      }

      id = R.id.channelsContainer;
      LinearLayout channelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelsContainer == null) {
        break missingId;
      }

      id = R.id.channelsRecyclerView;
      RecyclerView channelsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (channelsRecyclerView == null) {
        break missingId;
      }

      id = R.id.clearSearchButton;
      TextView clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.closeSearchButton;
      ImageView closeSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSearchButton == null) {
        break missingId;
      }

      id = R.id.livePreviewContainer;
      FrameLayout livePreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (livePreviewContainer == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.paginationInfo;
      TextView paginationInfo = ViewBindings.findChildViewById(rootView, id);
      if (paginationInfo == null) {
        break missingId;
      }

      id = R.id.previewChannelLogo;
      ImageView previewChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (previewChannelLogo == null) {
        break missingId;
      }

      id = R.id.previewChannelName;
      TextView previewChannelName = ViewBindings.findChildViewById(rootView, id);
      if (previewChannelName == null) {
        break missingId;
      }

      id = R.id.previewChannelNumber;
      TextView previewChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (previewChannelNumber == null) {
        break missingId;
      }

      id = R.id.previewCurrentProgram;
      TextView previewCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (previewCurrentProgram == null) {
        break missingId;
      }

      id = R.id.previewCurrentTime;
      TextView previewCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (previewCurrentTime == null) {
        break missingId;
      }

      id = R.id.previewEndTime;
      TextView previewEndTime = ViewBindings.findChildViewById(rootView, id);
      if (previewEndTime == null) {
        break missingId;
      }

      id = R.id.previewProgramDescription;
      TextView previewProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (previewProgramDescription == null) {
        break missingId;
      }

      id = R.id.previewProgramProgress;
      ProgressBar previewProgramProgress = ViewBindings.findChildViewById(rootView, id);
      if (previewProgramProgress == null) {
        break missingId;
      }

      id = R.id.previewStartTime;
      TextView previewStartTime = ViewBindings.findChildViewById(rootView, id);
      if (previewStartTime == null) {
        break missingId;
      }

      id = R.id.programInfoContainer;
      LinearLayout programInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (programInfoContainer == null) {
        break missingId;
      }

      id = R.id.searchBox;
      EditText searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchResultsCount;
      TextView searchResultsCount = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsCount == null) {
        break missingId;
      }

      id = R.id.searchResultsInfo;
      LinearLayout searchResultsInfo = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsInfo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvGuideChannelsRecyclerView;
      RecyclerView tvGuideChannelsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideChannelsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvGuideContainer;
      LinearLayout tvGuideContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideContainer == null) {
        break missingId;
      }

      id = R.id.videoLoadingIndicator;
      ProgressBar videoLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.videoPreviewContainer;
      FrameLayout videoPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewContainer == null) {
        break missingId;
      }

      // The view under this id must actually be a StyledPlayerView for the typed assignment on the
      // next line to succeed.
      id = R.id.videoPreviewPlayerView;
      StyledPlayerView videoPreviewPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewPlayerView == null) {
        break missingId;
      }

      id = R.id.viewToggleButton;
      ImageView viewToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (viewToggleButton == null) {
        break missingId;
      }

      id = R.id.voiceSearchButton;
      ImageView voiceSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceSearchButton == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null; the arguments follow the constructor's
      // parameter order, which matches the field order.
      return new ActivityChannelsBinding((FrameLayout) rootView, backButton, channelCount,
          channelsContainer, channelsRecyclerView, clearSearchButton, closeSearchButton,
          livePreviewContainer, loadingIndicator, paginationInfo, previewChannelLogo,
          previewChannelName, previewChannelNumber, previewCurrentProgram, previewCurrentTime,
          previewEndTime, previewProgramDescription, previewProgramProgress, previewStartTime,
          programInfoContainer, searchBox, searchContainer, searchIcon, searchResultsCount,
          searchResultsInfo, title, tvGuideChannelsRecyclerView, tvGuideContainer,
          videoLoadingIndicator, videoPreviewContainer, videoPreviewPlayerView, viewToggleButton,
          voiceSearchButton);
    }
    // getResourceName turns the failing int into its full name in package:id/entry form; for
    // example, if backButton was found but channelCount was not, id still equals R.id.channelCount
    // here, and the name ends in id/channelCount.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a dedicated type, so a
    // caller that wants to catch it must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
