/*
 * Gives typed access to a FrameLayout control layout holding two ImageButtons whose ids come from
 * the media3 UI library's resources instead of the app's. inflate builds the view tree and passes
 * it to bind, which looks up both buttons, fullscreen first, and hands them to the private
 * constructor. If either is absent, bind throws a NullPointerException naming the first missing
 * id.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class CustomExoPlayerControlViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton exoFullscreen;

    @NonNull
    public final ImageButton exoPlayPause;

    private CustomExoPlayerControlViewBinding(@NonNull FrameLayout rootView,
            @NonNull ImageButton exoFullscreen, @NonNull ImageButton exoPlayPause) {
        this.rootView = rootView;
        this.exoFullscreen = exoFullscreen;
        this.exoPlayPause = exoPlayPause;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not resolved and the view stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_exo_player_control_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomExoPlayerControlViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id left in "id" for the error message.
        int id;
        missingId: {
            // The id comes from the media3 UI library's R class, so the layout must tag this
            // button with that library id for the lookup to find it.
            id = androidx.media3.ui.R.id.exo_fullscreen;
            ImageButton exoFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (exoFullscreen == null) {
                break missingId;
            }

            id = androidx.media3.ui.R.id.exo_play_pause;
            ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (exoPlayPause == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after both buttons are found, so a missing button is
            // reported before a wrong root type.
            return new CustomExoPlayerControlViewBinding((FrameLayout) rootView, exoFullscreen, exoPlayPause);
        }
        // Turns the int id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
