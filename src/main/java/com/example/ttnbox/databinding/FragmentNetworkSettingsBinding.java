/*
 * Binds the views of the network settings layout to typed fields. Either inflate method builds the
 * tree from R.layout.fragment_network_settings and hands its root to bind. bind resolves seven
 * required views (two buttons, a text input, three switches and a status text), throws on the
 * first absent one, and wraps them with the root. The holder is immutable, and its fields point
 * into the tree that getRoot returns.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

/**
 * Binding-класс для {@code fragment_network_settings.xml}.
 */
public final class FragmentNetworkSettingsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnResetNetwork;

    @NonNull
    public final Button btnTestConnection;

    @NonNull
    public final EditText editTextServerUrl;

    @NonNull
    public final Switch switchAutoRetry;

    @NonNull
    public final Switch switchDataSaving;

    @NonNull
    public final Switch switchWifiEnabled;

    @NonNull
    public final TextView textConnectionStatus;

    /**
     * Private, so only bind creates instances, after every lookup has returned non-null.
     */
    private FragmentNetworkSettingsBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnResetNetwork,
            @NonNull Button btnTestConnection,
            @NonNull EditText editTextServerUrl,
            @NonNull Switch switchAutoRetry,
            @NonNull Switch switchDataSaving,
            @NonNull Switch switchWifiEnabled,
            @NonNull TextView textConnectionStatus) {
        this.rootView = rootView;
        this.btnResetNetwork = btnResetNetwork;
        this.btnTestConnection = btnTestConnection;
        this.editTextServerUrl = editTextServerUrl;
        this.switchAutoRetry = switchAutoRetry;
        this.switchDataSaving = switchDataSaving;
        this.switchWifiEnabled = switchWifiEnabled;
        this.textConnectionStatus = textConnectionStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no container layout parameters and is not
     * attached.
     */
    @NonNull
    public static FragmentNetworkSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNetworkSettingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is always false here because with true the inflater returns the parent, not
        // the new root, and bind would then cast and search the wrong view; passing parent still
        // sizes the root's layout parameters for it.
        View root = inflater.inflate(R.layout.fragment_network_settings, parent, false);
        // attachToParent true requires a non-null parent, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a LinearLayout whose subtree contains all seven ids;
     * otherwise the final cast throws ClassCastException.
     */
    @NonNull
    public static FragmentNetworkSettingsBinding bind(@NonNull View rootView) {
        // findChildViewById checks rootView's descendants only. Because the checks run in this
        // order, a layout lacking both btnTestConnection and textConnectionStatus reports only
        // btnTestConnection.
        int id = R.id.btnResetNetwork;
        Button btnResetNetwork = ViewBindings.findChildViewById(rootView, id);
        if (btnResetNetwork == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.btnTestConnection;
        Button btnTestConnection = ViewBindings.findChildViewById(rootView, id);
        if (btnTestConnection == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.editTextServerUrl;
        EditText editTextServerUrl = ViewBindings.findChildViewById(rootView, id);
        if (editTextServerUrl == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.switchAutoRetry;
        Switch switchAutoRetry = ViewBindings.findChildViewById(rootView, id);
        if (switchAutoRetry == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.switchDataSaving;
        Switch switchDataSaving = ViewBindings.findChildViewById(rootView, id);
        if (switchDataSaving == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.switchWifiEnabled;
        Switch switchWifiEnabled = ViewBindings.findChildViewById(rootView, id);
        if (switchWifiEnabled == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.textConnectionStatus;
        TextView textConnectionStatus = ViewBindings.findChildViewById(rootView, id);
        if (textConnectionStatus == null) {
            throw new NullPointerException(result(id, rootView));
        }

        // Reached only after all seven lookups succeed.
        return new FragmentNetworkSettingsBinding(
                (LinearLayout) rootView,
                btnResetNetwork,
                btnTestConnection,
                editTextServerUrl,
                switchAutoRetry,
                switchDataSaving,
                switchWifiEnabled,
                textConnectionStatus);
    }

    /**
     * Converts the id to its package:type/entry name for the message; a missing editTextServerUrl
     * yields a message ending in ":id/editTextServerUrl".
     */
    @NonNull
    private static String result(int missingId, @NonNull View rootView) {
        String missingName = rootView.getResources().getResourceName(missingId);
        return "Missing required view with ID: " + missingName;
    }
}
