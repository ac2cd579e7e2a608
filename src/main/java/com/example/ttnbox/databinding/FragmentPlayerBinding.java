/*
 * Binds the player layout's single required view, an ExoPlayer PlayerView, to a typed field.
 * inflate builds the tree from R.layout.fragment_player and passes the root to bind, which checks
 * that the view exists and casts the root to FrameLayout.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Binding-класс для {@code fragment_player.xml}.
 */
public final class FragmentPlayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PlayerView playerView;

    /**
     * Private, so instances come only from bind, with a non-null playerView.
     */
    private FragmentPlayerBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlayerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached and added afterwards, since attaching here would make the inflater
        // return the parent instead of this root.
        View root = inflater.inflate(R.layout.fragment_player, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlayerBinding bind(@NonNull View rootView) {
        // With only one view there is no shared message helper; the name is built inline, and
        // rootView must be a FrameLayout or the cast below throws.
        int id = R.id.playerView;
        PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
        if (playerView == null) {
            String missingName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingName);
        }
        return new FragmentPlayerBinding((FrameLayout) rootView, playerView);
    }
}
