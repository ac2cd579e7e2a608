/*
 * Binds the views of the profile layout to typed fields. Either inflate method builds the tree
 * from R.layout.fragment_profile and passes its root to bind. bind resolves five required views
 * (logout and refresh buttons and three text views), throws on the first one that is absent, and
 * stores them with the root in an immutable holder. The holder does nothing beyond giving typed
 * access to these views.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

/**
 * Binding-класс для {@code fragment_profile.xml}.
 */
public final class FragmentProfileBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnLogout;

    @NonNull
    public final Button btnRefreshProfile;

    @NonNull
    public final TextView macTextView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final TextView subscriptionEndTextView;

    /**
     * Private, so only bind creates instances, once all five views are found.
     */
    private FragmentProfileBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnLogout,
            @NonNull Button btnRefreshProfile,
            @NonNull TextView macTextView,
            @NonNull TextView nameTextView,
            @NonNull TextView subscriptionEndTextView) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.btnRefreshProfile = btnRefreshProfile;
        this.macTextView = macTextView;
        this.nameTextView = nameTextView;
        this.subscriptionEndTextView = subscriptionEndTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no container, so the root is neither attached nor given container layout
     * parameters.
     */
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment stays false because with true the inflater would return the parent, not this
        // root, and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a LinearLayout with all five ids among its descendants; the
     * cast in the return throws otherwise.
     */
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // The lookups run in this fixed order, so if several views are missing, the exception
        // names only the first.
        int id = R.id.btnLogout;
        Button btnLogout = ViewBindings.findChildViewById(rootView, id);
        if (btnLogout == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.btnRefreshProfile;
        Button btnRefreshProfile = ViewBindings.findChildViewById(rootView, id);
        if (btnRefreshProfile == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.macTextView;
        TextView macTextView = ViewBindings.findChildViewById(rootView, id);
        if (macTextView == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.nameTextView;
        TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
        if (nameTextView == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.subscriptionEndTextView;
        TextView subscriptionEndTextView = ViewBindings.findChildViewById(rootView, id);
        if (subscriptionEndTextView == null) {
            throw new NullPointerException(result(id, rootView));
        }

        return new FragmentProfileBinding(
                (LinearLayout) rootView,
                btnLogout,
                btnRefreshProfile,
                macTextView,
                nameTextView,
                subscriptionEndTextView);
    }

    /**
     * Builds the message from the id's package:type/entry name, e.g. one ending in
     * ":id/nameTextView".
     */
    @NonNull
    private static String result(int missingId, @NonNull View rootView) {
        String missingName = rootView.getResources().getResourceName(missingId);
        return "Missing required view with ID: " + missingName;
    }
}
