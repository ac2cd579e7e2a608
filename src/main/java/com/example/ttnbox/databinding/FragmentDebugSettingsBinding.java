/*
 * Binds the views of the debug settings layout to typed fields. Either inflate method builds the
 * tree from R.layout.fragment_debug_settings and hands its root to bind. bind resolves seven
 * required views (five buttons, a progress bar and a status text), throws on the first one that is
 * absent, and wraps the rest with the root in an immutable holder. The holder has no behaviour of
 * its own and exists only to give typed access to the inflated tree.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

/**
 * Binding-класс для {@code fragment_debug_settings.xml}.
 */
public final class FragmentDebugSettingsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; it is the parent tree of all seven fields.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClearLogs;

    @NonNull
    public final Button btnCreateDebugLog;

    @NonNull
    public final Button btnSelectFile;

    @NonNull
    public final Button btnUploadFile;

    @NonNull
    public final Button btnViewLogs;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView statusText;

    /**
     * Private, so only bind creates instances, after every view has been found.
     */
    private FragmentDebugSettingsBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnClearLogs,
            @NonNull Button btnCreateDebugLog,
            @NonNull Button btnSelectFile,
            @NonNull Button btnUploadFile,
            @NonNull Button btnViewLogs,
            @NonNull ProgressBar progressBar,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.btnClearLogs = btnClearLogs;
        this.btnCreateDebugLog = btnCreateDebugLog;
        this.btnSelectFile = btnSelectFile;
        this.btnUploadFile = btnUploadFile;
        this.btnViewLogs = btnViewLogs;
        this.progressBar = progressBar;
        this.statusText = statusText;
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
    public static FragmentDebugSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDebugSettingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is kept false because with true the inflater returns the parent, not the new
        // root, which would make bind search the wrong tree.
        View root = inflater.inflate(R.layout.fragment_debug_settings, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a LinearLayout containing all seven ids; the cast in the
     * return throws ClassCastException otherwise.
     */
    @NonNull
    public static FragmentDebugSettingsBinding bind(@NonNull View rootView) {
        // The lookups search only rootView's descendants and run in this fixed order, so a layout
        // missing several views reports only the first one.
        int id = R.id.btnClearLogs;
        Button btnClearLogs = ViewBindings.findChildViewById(rootView, id);
        if (btnClearLogs == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.btnCreateDebugLog;
        Button btnCreateDebugLog = ViewBindings.findChildViewById(rootView, id);
        if (btnCreateDebugLog == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.btnSelectFile;
        Button btnSelectFile = ViewBindings.findChildViewById(rootView, id);
        if (btnSelectFile == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.btnUploadFile;
        Button btnUploadFile = ViewBindings.findChildViewById(rootView, id);
        if (btnUploadFile == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.btnViewLogs;
        Button btnViewLogs = ViewBindings.findChildViewById(rootView, id);
        if (btnViewLogs == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.statusText;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            throw new NullPointerException(result(id, rootView));
        }

        return new FragmentDebugSettingsBinding(
                (LinearLayout) rootView,
                btnClearLogs,
                btnCreateDebugLog,
                btnSelectFile,
                btnUploadFile,
                btnViewLogs,
                progressBar,
                statusText);
    }

    /**
     * Builds the exception text from the id's package:type/entry name; a missing statusText gives
     * a message ending in ":id/statusText".
     */
    @NonNull
    private static String result(int missingId, @NonNull View rootView) {
        String missingName = rootView.getResources().getResourceName(missingId);
        return "Missing required view with ID: " + missingName;
    }
}
