/*
 * Gives typed access to the dialog_catchup_episodes layout: a LinearLayout root holding a Button,
 * a TextView and a RecyclerView. The inflate overloads build the tree and call bind, which
 * resolves the three children by id in that order and passes them to the private constructor, so
 * every instance has all three non-null. If any is absent, bind throws a NullPointerException
 * naming the first missing id in lookup order. A root that is not a LinearLayout fails with
 * ClassCastException, but only after all three children are found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

public final class DialogCatchupEpisodesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button catchupEpisodeCloseButton;

    @NonNull
    public final TextView catchupEpisodeDialogTitle;

    /**
     * Only the view itself is bound; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView catchupEpisodeRecycler;

    private DialogCatchupEpisodesBinding(@NonNull LinearLayout rootView,
            @NonNull Button catchupEpisodeCloseButton, @NonNull TextView catchupEpisodeDialogTitle,
            @NonNull RecyclerView catchupEpisodeRecycler) {
        this.rootView = rootView;
        this.catchupEpisodeCloseButton = catchupEpisodeCloseButton;
        this.catchupEpisodeDialogTitle = catchupEpisodeDialogTitle;
        this.catchupEpisodeRecycler = catchupEpisodeRecycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCatchupEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's layout_ attributes unresolved and the view detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCatchupEpisodesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_catchup_episodes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCatchupEpisodesBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id left in "id" for the error message.
        int id;
        // Returning from inside this block is the success path. Falling out of it means a lookup
        // returned null, with id holding the one that failed.
        missingId: {
            id = R.id.catchupEpisodeCloseButton;
            Button catchupEpisodeCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (catchupEpisodeCloseButton == null) {
                break missingId;
            }

            id = R.id.catchupEpisodeDialogTitle;
            TextView catchupEpisodeDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (catchupEpisodeDialogTitle == null) {
                break missingId;
            }

            id = R.id.catchupEpisodeRecycler;
            // The lookup casts to the androidx RecyclerView at this assignment, so the layout must
            // declare that class or a subclass under this id.
            RecyclerView catchupEpisodeRecycler = ViewBindings.findChildViewById(rootView, id);
            if (catchupEpisodeRecycler == null) {
                break missingId;
            }

            return new DialogCatchupEpisodesBinding((LinearLayout) rootView, catchupEpisodeCloseButton,
                    catchupEpisodeDialogTitle, catchupEpisodeRecycler);
        }
        // Turns the failing int id into its package:type/entry name so the exception message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
