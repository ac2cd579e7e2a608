/*
 * Gives typed access to the custom_toast layout: a LinearLayout root holding an ImageView and a
 * TextView. inflate creates the tree and passes it to bind, which finds both children by id before
 * the private constructor stores them. A missing child makes bind throw a NullPointerException
 * naming its id, with the icon checked first and then the message.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class CustomToastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView toastIcon;

    @NonNull
    public final TextView toastMessage;

    private CustomToastBinding(@NonNull LinearLayout rootView, @NonNull ImageView toastIcon,
            @NonNull TextView toastMessage) {
        this.rootView = rootView;
        this.toastIcon = toastIcon;
        this.toastMessage = toastMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied and the returned view is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomToastBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id left in "id" for the error message.
        int id;
        missingId: {
            id = R.id.toastIcon;
            // Returns null when no view below rootView has this id, which sends control to the
            // error path with id still set.
            ImageView toastIcon = ViewBindings.findChildViewById(rootView, id);
            if (toastIcon == null) {
                break missingId;
            }

            id = R.id.toastMessage;
            TextView toastMessage = ViewBindings.findChildViewById(rootView, id);
            if (toastMessage == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after both children are found.
            return new CustomToastBinding((LinearLayout) rootView, toastIcon, toastMessage);
        }
        // getResourceName maps the int id to its package:type/entry name so the exception says
        // which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
