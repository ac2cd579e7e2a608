/*
 * Gives typed access to the views of the activity_splash layout: a ConstraintLayout root holding
 * twenty-one named children (text views, buttons, images, progress bars, a scroll view and linear
 * layouts). Both inflate overloads build the view tree from the layout resource and hand it to
 * bind. bind resolves every child by id and passes them all to the private constructor, so every
 * instance comes from bind and holds only non-null views. The fields are final and set once, so a
 * layout lacking any of these ids fails when bind runs rather than when a field is first used.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

/**
 * Instances exist only through bind, since the class is final and its constructor private.
 */
public final class ActivitySplashBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which keeps the ConstraintLayout type instead of
     * the plain View the interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView appNameText;

    @NonNull
    public final Button btnOpenWifiSettings;

    @NonNull
    public final Button btnRetryInternetCheck;

    @NonNull
    public final TextView contactSupportTextView;

    @NonNull
    public final ImageView errorIcon;

    @NonNull
    public final TextView errorTitle;

    /**
     * The lookup in bind casts to ScrollView at the assignment, so the layout must declare a
     * ScrollView or subclass under this id, or bind throws ClassCastException.
     */
    @NonNull
    public final ScrollView failureLayout;

    @NonNull
    public final LinearLayout glassContainer;

    @NonNull
    public final ImageView largeLogoImage;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView macAddressTextView;

    @NonNull
    public final LinearLayout mainContentContainer;

    @NonNull
    public final ImageView retryLoadingIcon;

    @NonNull
    public final LinearLayout retryLoadingLayout;

    @NonNull
    public final TextView retryLoadingText;

    @NonNull
    public final ProgressBar retryProgressBar;

    @NonNull
    public final TextView taglineText;

    @NonNull
    public final LinearLayout topLeftLogo;

    @NonNull
    public final TextView welcomeTagline;

    @NonNull
    public final TextView welcomeText;

    /**
     * Arguments arrive in the same order bind resolves them. Many share a type, so swapping two
     * TextView arguments would still compile but bind the wrong views.
     */
    private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appNameText,
            @NonNull Button btnOpenWifiSettings, @NonNull Button btnRetryInternetCheck,
            @NonNull TextView contactSupportTextView, @NonNull ImageView errorIcon, @NonNull TextView errorTitle,
            @NonNull ScrollView failureLayout, @NonNull LinearLayout glassContainer, @NonNull ImageView largeLogoImage,
            @NonNull ProgressBar loadingProgressBar, @NonNull ImageView logoImage, @NonNull TextView macAddressTextView,
            @NonNull LinearLayout mainContentContainer, @NonNull ImageView retryLoadingIcon,
            @NonNull LinearLayout retryLoadingLayout, @NonNull TextView retryLoadingText,
            @NonNull ProgressBar retryProgressBar, @NonNull TextView taglineText,
            @NonNull LinearLayout topLeftLogo, @NonNull TextView welcomeTagline,
            @NonNull TextView welcomeText) {
        this.rootView = rootView;
        this.appNameText = appNameText;
        this.btnOpenWifiSettings = btnOpenWifiSettings;
        this.btnRetryInternetCheck = btnRetryInternetCheck;
        this.contactSupportTextView = contactSupportTextView;
        this.errorIcon = errorIcon;
        this.errorTitle = errorTitle;
        this.failureLayout = failureLayout;
        this.glassContainer = glassContainer;
        this.largeLogoImage = largeLogoImage;
        this.loadingProgressBar = loadingProgressBar;
        this.logoImage = logoImage;
        this.macAddressTextView = macAddressTextView;
        this.mainContentContainer = mainContentContainer;
        this.retryLoadingIcon = retryLoadingIcon;
        this.retryLoadingLayout = retryLoadingLayout;
        this.retryLoadingText = retryLoadingText;
        this.retryProgressBar = retryProgressBar;
        this.taglineText = taglineText;
        this.topLeftLogo = topLeftLogo;
        this.welcomeTagline = welcomeTagline;
        this.welcomeText = welcomeText;
    }

    /**
     * Returns the same view bind received, narrowed to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no container to build LayoutParams from, so the root's
     * layout_ attributes are not applied and the result stays detached.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater only so it can build LayoutParams, with attachToRoot
     * false, and attaching is then done by hand. attachToParent true therefore needs a non-null
     * parent, since addView is called on it.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child by id in a fixed order and stops at the first one absent. When
     * several ids are missing, only the earliest in this order is reported.
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id left in "id" for the error message.
        int id;
        // Normal completion returns from inside this block; reaching the code after it means a
        // lookup returned null and id holds that lookup's id.
        missingId: {
            id = R.id.appNameText;
            // findChildViewById searches below rootView and returns null when no descendant
            // carries the id. The result is cast to the declared type at this assignment.
            TextView appNameText = ViewBindings.findChildViewById(rootView, id);
            if (appNameText == null) {
                break missingId;
            }

            id = R.id.btnOpenWifiSettings;
            Button btnOpenWifiSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenWifiSettings == null) {
                break missingId;
            }

            id = R.id.btnRetryInternetCheck;
            Button btnRetryInternetCheck = ViewBindings.findChildViewById(rootView, id);
            if (btnRetryInternetCheck == null) {
                break missingId;
            }

            id = R.id.contactSupportTextView;
            TextView contactSupportTextView = ViewBindings.findChildViewById(rootView, id);
            if (contactSupportTextView == null) {
                break missingId;
            }

            id = R.id.errorIcon;
            ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
            if (errorIcon == null) {
                break missingId;
            }

            id = R.id.errorTitle;
            TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
            if (errorTitle == null) {
                break missingId;
            }

            id = R.id.failureLayout;
            ScrollView failureLayout = ViewBindings.findChildViewById(rootView, id);
            if (failureLayout == null) {
                break missingId;
            }

            id = R.id.glassContainer;
            LinearLayout glassContainer = ViewBindings.findChildViewById(rootView, id);
            if (glassContainer == null) {
                break missingId;
            }

            id = R.id.largeLogoImage;
            ImageView largeLogoImage = ViewBindings.findChildViewById(rootView, id);
            if (largeLogoImage == null) {
                break missingId;
            }

            id = R.id.loadingProgressBar;
            ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.macAddressTextView;
            TextView macAddressTextView = ViewBindings.findChildViewById(rootView, id);
            if (macAddressTextView == null) {
                break missingId;
            }

            id = R.id.mainContentContainer;
            LinearLayout mainContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContentContainer == null) {
                break missingId;
            }

            id = R.id.retryLoadingIcon;
            ImageView retryLoadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (retryLoadingIcon == null) {
                break missingId;
            }

            id = R.id.retryLoadingLayout;
            LinearLayout retryLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (retryLoadingLayout == null) {
                break missingId;
            }

            id = R.id.retryLoadingText;
            TextView retryLoadingText = ViewBindings.findChildViewById(rootView, id);
            if (retryLoadingText == null) {
                break missingId;
            }

            id = R.id.retryProgressBar;
            ProgressBar retryProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (retryProgressBar == null) {
                break missingId;
            }

            id = R.id.taglineText;
            TextView taglineText = ViewBindings.findChildViewById(rootView, id);
            if (taglineText == null) {
                break missingId;
            }

            id = R.id.topLeftLogo;
            LinearLayout topLeftLogo = ViewBindings.findChildViewById(rootView, id);
            if (topLeftLogo == null) {
                break missingId;
            }

            id = R.id.welcomeTagline;
            TextView welcomeTagline = ViewBindings.findChildViewById(rootView, id);
            if (welcomeTagline == null) {
                break missingId;
            }

            id = R.id.welcomeText;
            TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
            if (welcomeText == null) {
                break missingId;
            }

            // The root cast runs only after every child is found. A missing child is therefore
            // reported by id first, while a root that is not a ConstraintLayout fails here with
            // ClassCastException.
            return new ActivitySplashBinding((ConstraintLayout) rootView, appNameText, btnOpenWifiSettings,
                    btnRetryInternetCheck, contactSupportTextView, errorIcon, errorTitle, failureLayout, glassContainer,
                    largeLogoImage, loadingProgressBar, logoImage, macAddressTextView, mainContentContainer,
                    retryLoadingIcon, retryLoadingLayout, retryLoadingText, retryProgressBar, taglineText, topLeftLogo,
                    welcomeTagline, welcomeText);
        }
        // getResourceName turns the int id into its full package:type/entry name so the message
        // names the view. For example, a failed welcomeText lookup gives a name ending in
        // id/welcomeText.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a binding with an absent
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
