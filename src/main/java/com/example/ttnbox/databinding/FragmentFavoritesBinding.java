/*
 * Binds the views of the favorites layout to typed fields. Either inflate method builds the tree
 * from R.layout.fragment_favorites and passes the root to bind. bind resolves four required views
 * (an empty-state container with its text, a RecyclerView and a progress bar) and throws on the
 * first one that is absent. The holder keeps no state beyond these final references.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

/**
 * Binding-класс для {@code fragment_favorites.xml}.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as LinearLayout, so the view with this id must itself be a LinearLayout.
     */
    @NonNull
    public final LinearLayout emptyState;

    @NonNull
    public final TextView emptyStateText;

    @NonNull
    public final RecyclerView favoritesRecyclerView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private, so only bind creates instances, with all four views already found.
     */
    private FragmentFavoritesBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout emptyState,
            @NonNull TextView emptyStateText,
            @NonNull RecyclerView favoritesRecyclerView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.emptyStateText = emptyStateText;
        this.favoritesRecyclerView = favoritesRecyclerView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFavoritesBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached and added afterwards, because attaching here would make
        // the inflater return the parent, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout whose descendants include all four ids; a wrong root type
     * fails at the cast below.
     */
    @NonNull
    public static FragmentFavoritesBinding bind(@NonNull View rootView) {
        // Lookups run in this order and the reused id always holds the one being checked, so the
        // message names the first missing view.
        int id = R.id.emptyState;
        LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
        if (emptyState == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.emptyStateText;
        TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
        if (emptyStateText == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.favoritesRecyclerView;
        RecyclerView favoritesRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (favoritesRecyclerView == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException(result(id, rootView));
        }

        return new FragmentFavoritesBinding(
                (LinearLayout) rootView,
                emptyState,
                emptyStateText,
                favoritesRecyclerView,
                progressBar);
    }

    /**
     * Builds the message from the id's package:type/entry resource name, e.g. one ending in
     * ":id/progressBar".
     */
    @NonNull
    private static String result(int missingId, @NonNull View rootView) {
        String missingName = rootView.getResources().getResourceName(missingId);
        return "Missing required view with ID: " + missingName;
    }
}
