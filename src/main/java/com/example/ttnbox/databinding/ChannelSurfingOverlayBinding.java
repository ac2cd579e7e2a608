/*
 * Gives typed access to the channel_surfing_overlay layout, whose root is a FrameLayout holding
 * eleven children: text views, an image, a progress bar and one plain View. The inflate overloads
 * create the tree and pass it to bind, which resolves each child by id in declaration order and
 * hands them to the private constructor. The root appears twice, as the private root and as the
 * public channelSurfingOverlay field, because that field is taken from the root itself instead of
 * being looked up by id. Any absent child aborts bind with a NullPointerException naming the first
 * missing id.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class ChannelSurfingOverlayBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Always the same object as the root, since bind fills it from rootView directly.
     */
    @NonNull
    public final FrameLayout channelSurfingOverlay;

    @NonNull
    public final TextView surfingChannelCategory;

    @NonNull
    public final ImageView surfingChannelLogo;

    @NonNull
    public final TextView surfingChannelName;

    @NonNull
    public final TextView surfingChannelNumber;

    @NonNull
    public final TextView surfingCurrentTime;

    @NonNull
    public final TextView surfingEndTime;

    /**
     * Declared as plain View, so any view class carrying this id is accepted and only View methods
     * are available on it.
     */
    @NonNull
    public final View surfingLiveIndicator;

    @NonNull
    public final TextView surfingProgramDescription;

    @NonNull
    public final TextView surfingProgramInfo;

    @NonNull
    public final ProgressBar surfingProgressBar;

    @NonNull
    public final TextView surfingProgressPercentage;

    /**
     * Parameters follow bind's lookup order. Several are TextViews, so a misordered argument would
     * compile silently.
     */
    private ChannelSurfingOverlayBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout channelSurfingOverlay, @NonNull TextView surfingChannelCategory,
            @NonNull ImageView surfingChannelLogo, @NonNull TextView surfingChannelName,
            @NonNull TextView surfingChannelNumber, @NonNull TextView surfingCurrentTime,
            @NonNull TextView surfingEndTime, @NonNull View surfingLiveIndicator,
            @NonNull TextView surfingProgramDescription, @NonNull TextView surfingProgramInfo,
            @NonNull ProgressBar surfingProgressBar, @NonNull TextView surfingProgressPercentage) {
        this.rootView = rootView;
        this.channelSurfingOverlay = channelSurfingOverlay;
        this.surfingChannelCategory = surfingChannelCategory;
        this.surfingChannelLogo = surfingChannelLogo;
        this.surfingChannelName = surfingChannelName;
        this.surfingChannelNumber = surfingChannelNumber;
        this.surfingCurrentTime = surfingCurrentTime;
        this.surfingEndTime = surfingEndTime;
        this.surfingLiveIndicator = surfingLiveIndicator;
        this.surfingProgramDescription = surfingProgramDescription;
        this.surfingProgramInfo = surfingProgramInfo;
        this.surfingProgressBar = surfingProgressBar;
        this.surfingProgressPercentage = surfingProgressPercentage;
    }

    /**
     * Returns the same object held in channelSurfingOverlay.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes are not resolved against any
     * container and the view is returned detached.
     */
    @NonNull
    public static ChannelSurfingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies LayoutParams only, with attachToRoot false, and attaching is done by
     * hand. A true attachToParent therefore needs a non-null parent.
     */
    @NonNull
    public static ChannelSurfingOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.channel_surfing_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the children in a fixed order and reports only the first missing id when several
     * are absent.
     */
    @NonNull
    public static ChannelSurfingOverlayBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id left in "id" for the error message.
        int id;
        missingId: {
            // This cast is the first step, so a root that is not a FrameLayout throws
            // ClassCastException before any child is checked. In ActivitySplashBinding, the root
            // is cast only after all lookups succeed.
            FrameLayout channelSurfingOverlay = (FrameLayout) rootView;

            id = R.id.surfingChannelCategory;
            // findChildViewById searches below rootView and returns null when nothing carries the
            // id. The typed cast happens at this assignment.
            TextView surfingChannelCategory = ViewBindings.findChildViewById(rootView, id);
            if (surfingChannelCategory == null) {
                break missingId;
            }

            id = R.id.surfingChannelLogo;
            ImageView surfingChannelLogo = ViewBindings.findChildViewById(rootView, id);
            if (surfingChannelLogo == null) {
                break missingId;
            }

            id = R.id.surfingChannelName;
            TextView surfingChannelName = ViewBindings.findChildViewById(rootView, id);
            if (surfingChannelName == null) {
                break missingId;
            }

            id = R.id.surfingChannelNumber;
            TextView surfingChannelNumber = ViewBindings.findChildViewById(rootView, id);
            if (surfingChannelNumber == null) {
                break missingId;
            }

            id = R.id.surfingCurrentTime;
            TextView surfingCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (surfingCurrentTime == null) {
                break missingId;
            }

            id = R.id.surfingEndTime;
            TextView surfingEndTime = ViewBindings.findChildViewById(rootView, id);
            if (surfingEndTime == null) {
                break missingId;
            }

            id = R.id.surfingLiveIndicator;
            View surfingLiveIndicator = ViewBindings.findChildViewById(rootView, id);
            if (surfingLiveIndicator == null) {
                break missingId;
            }

            id = R.id.surfingProgramDescription;
            TextView surfingProgramDescription = ViewBindings.findChildViewById(rootView, id);
            if (surfingProgramDescription == null) {
                break missingId;
            }

            id = R.id.surfingProgramInfo;
            TextView surfingProgramInfo = ViewBindings.findChildViewById(rootView, id);
            if (surfingProgramInfo == null) {
                break missingId;
            }

            id = R.id.surfingProgressBar;
            ProgressBar surfingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (surfingProgressBar == null) {
                break missingId;
            }

            id = R.id.surfingProgressPercentage;
            TextView surfingProgressPercentage = ViewBindings.findChildViewById(rootView, id);
            if (surfingProgressPercentage == null) {
                break missingId;
            }

            // The root is cast a second time here for the private field. It cannot fail, because
            // it already succeeded above.
            return new ChannelSurfingOverlayBinding((FrameLayout) rootView, channelSurfingOverlay,
                    surfingChannelCategory, surfingChannelLogo, surfingChannelName, surfingChannelNumber,
                    surfingCurrentTime, surfingEndTime, surfingLiveIndicator, surfingProgramDescription,
                    surfingProgramInfo, surfingProgressBar, surfingProgressPercentage);
        }
        // Converts the failing int id into its package:type/entry resource name, so the message
        // names the view rather than printing a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
