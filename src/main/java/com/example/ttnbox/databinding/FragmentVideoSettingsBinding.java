/*
 * Binds the views of the video settings layout to typed fields. Either inflate method builds the
 * tree from R.layout.fragment_video_settings and hands its root to bind. bind resolves seven
 * required views (a reset button, two label and spinner pairs, and two switches), throws on the
 * first one that is absent, and wraps them with the root. The holder is immutable, and each field
 * refers to a view inside the tree that getRoot returns.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

/**
 * Binding-класс для {@code fragment_video_settings.xml}.
 */
public final class FragmentVideoSettingsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; it is the parent tree of all seven fields.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnResetVideo;

    @NonNull
    public final TextView languageLabel;

    @NonNull
    public final Spinner languageSpinner;

    @NonNull
    public final TextView qualityLabel;

    @NonNull
    public final Spinner qualitySpinner;

    @NonNull
    public final Switch switchAutoQuality;

    @NonNull
    public final Switch switchHardwareAccel;

    /**
     * Private, so only bind creates instances, after every view has been found.
     */
    private FragmentVideoSettingsBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnResetVideo,
            @NonNull TextView languageLabel,
            @NonNull Spinner languageSpinner,
            @NonNull TextView qualityLabel,
            @NonNull Spinner qualitySpinner,
            @NonNull Switch switchAutoQuality,
            @NonNull Switch switchHardwareAccel) {
        this.rootView = rootView;
        this.btnResetVideo = btnResetVideo;
        this.languageLabel = languageLabel;
        this.languageSpinner = languageSpinner;
        this.qualityLabel = qualityLabel;
        this.qualitySpinner = qualitySpinner;
        this.switchAutoQuality = switchAutoQuality;
        this.switchHardwareAccel = switchHardwareAccel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no container layout parameters and is left
     * unattached.
     */
    @NonNull
    public static FragmentVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoSettingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is always false here because with true the inflater returns the parent rather
        // than the new root, and bind would cast and search the wrong view; passing parent still
        // builds layout parameters for it.
        View root = inflater.inflate(R.layout.fragment_video_settings, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a LinearLayout whose subtree holds all seven ids; otherwise
     * the final cast throws ClassCastException.
     */
    @NonNull
    public static FragmentVideoSettingsBinding bind(@NonNull View rootView) {
        // findChildViewById searches only rootView's descendants. The checks run in this order, so
        // a layout missing both spinners reports only languageSpinner.
        int id = R.id.btnResetVideo;
        Button btnResetVideo = ViewBindings.findChildViewById(rootView, id);
        if (btnResetVideo == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.languageLabel;
        TextView languageLabel = ViewBindings.findChildViewById(rootView, id);
        if (languageLabel == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.languageSpinner;
        Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
        if (languageSpinner == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.qualityLabel;
        TextView qualityLabel = ViewBindings.findChildViewById(rootView, id);
        if (qualityLabel == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.qualitySpinner;
        Spinner qualitySpinner = ViewBindings.findChildViewById(rootView, id);
        if (qualitySpinner == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.switchAutoQuality;
        Switch switchAutoQuality = ViewBindings.findChildViewById(rootView, id);
        if (switchAutoQuality == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.switchHardwareAccel;
        Switch switchHardwareAccel = ViewBindings.findChildViewById(rootView, id);
        if (switchHardwareAccel == null) {
            throw new NullPointerException(result(id, rootView));
        }

        // Reached only when all seven lookups have succeeded.
        return new FragmentVideoSettingsBinding(
                (LinearLayout) rootView,
                btnResetVideo,
                languageLabel,
                languageSpinner,
                qualityLabel,
                qualitySpinner,
                switchAutoQuality,
                switchHardwareAccel);
    }

    /**
     * Turns the id into its package:type/entry resource name for the message; a missing
     * qualitySpinner gives a message ending in ":id/qualitySpinner". An id unknown to rootView's
     * resources makes getResourceName throw instead.
     */
    @NonNull
    private static String result(int missingId, @NonNull View rootView) {
        String missingName = rootView.getResources().getResourceName(missingId);
        return "Missing required view with ID: " + missingName;
    }
}
