/*
 * Binds the views of the audio settings layout to typed fields. Either inflate method builds the
 * tree from R.layout.fragment_audio_settings and passes its root to bind; callers can also call
 * bind directly on a tree they inflated themselves. bind looks up ten required children by id,
 * stops at the first one that is absent, and wraps the found views with the root in an immutable
 * holder. The holder keeps no other state, and every public field points into the tree that
 * getRoot returns.
 */
package com.example.ttnbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.ttnbox.R;

/**
 * Binding-класс для {@code fragment_audio_settings.xml}.
 */
public final class FragmentAudioSettingsBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to LinearLayout; every public field is a
     * descendant of it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnResetAudio;

    @NonNull
    public final SeekBar seekBarBass;

    @NonNull
    public final SeekBar seekBarTreble;

    @NonNull
    public final SeekBar seekBarVolume;

    @NonNull
    public final Switch switchAudioEnabled;

    @NonNull
    public final Switch switchAudioEnhancement;

    @NonNull
    public final Switch switchSurroundSound;

    @NonNull
    public final TextView textBassValue;

    @NonNull
    public final TextView textTrebleValue;

    @NonNull
    public final TextView textVolumeValue;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private FragmentAudioSettingsBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnResetAudio,
            @NonNull SeekBar seekBarBass,
            @NonNull SeekBar seekBarTreble,
            @NonNull SeekBar seekBarVolume,
            @NonNull Switch switchAudioEnabled,
            @NonNull Switch switchAudioEnhancement,
            @NonNull Switch switchSurroundSound,
            @NonNull TextView textBassValue,
            @NonNull TextView textTrebleValue,
            @NonNull TextView textVolumeValue) {
        this.rootView = rootView;
        this.btnResetAudio = btnResetAudio;
        this.seekBarBass = seekBarBass;
        this.seekBarTreble = seekBarTreble;
        this.seekBarVolume = seekBarVolume;
        this.switchAudioEnabled = switchAudioEnabled;
        this.switchAudioEnhancement = switchAudioEnhancement;
        this.switchSurroundSound = switchSurroundSound;
        this.textBassValue = textBassValue;
        this.textTrebleValue = textTrebleValue;
        this.textVolumeValue = textVolumeValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached to anything.
     */
    @NonNull
    public static FragmentAudioSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAudioSettingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is always false here because with true LayoutInflater returns the parent
        // rather than the new root, and bind would then search and cast the wrong view. Passing
        // parent still builds the root's layout parameters for that container.
        View root = inflater.inflate(R.layout.fragment_audio_settings, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a LinearLayout whose subtree holds every id below; otherwise
     * the final cast throws ClassCastException.
     */
    @NonNull
    public static FragmentAudioSettingsBinding bind(@NonNull View rootView) {
        // findChildViewById searches the descendants of rootView, not rootView itself. The lookups
        // run in this fixed order, so only the first missing view is reported, and the reused id
        // variable holds exactly that id when the throw happens.
        int id = R.id.btnResetAudio;
        Button btnResetAudio = ViewBindings.findChildViewById(rootView, id);
        if (btnResetAudio == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.seekBarBass;
        SeekBar seekBarBass = ViewBindings.findChildViewById(rootView, id);
        if (seekBarBass == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.seekBarTreble;
        SeekBar seekBarTreble = ViewBindings.findChildViewById(rootView, id);
        if (seekBarTreble == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.seekBarVolume;
        SeekBar seekBarVolume = ViewBindings.findChildViewById(rootView, id);
        if (seekBarVolume == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.switchAudioEnabled;
        Switch switchAudioEnabled = ViewBindings.findChildViewById(rootView, id);
        if (switchAudioEnabled == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.switchAudioEnhancement;
        Switch switchAudioEnhancement = ViewBindings.findChildViewById(rootView, id);
        if (switchAudioEnhancement == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.switchSurroundSound;
        Switch switchSurroundSound = ViewBindings.findChildViewById(rootView, id);
        if (switchSurroundSound == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.textBassValue;
        TextView textBassValue = ViewBindings.findChildViewById(rootView, id);
        if (textBassValue == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.textTrebleValue;
        TextView textTrebleValue = ViewBindings.findChildViewById(rootView, id);
        if (textTrebleValue == null) {
            throw new NullPointerException(result(id, rootView));
        }

        id = R.id.textVolumeValue;
        TextView textVolumeValue = ViewBindings.findChildViewById(rootView, id);
        if (textVolumeValue == null) {
            throw new NullPointerException(result(id, rootView));
        }

        // Reached only after all ten lookups succeed, so no constructor argument is null.
        return new FragmentAudioSettingsBinding(
                (LinearLayout) rootView,
                btnResetAudio,
                seekBarBass,
                seekBarTreble,
                seekBarVolume,
                switchAudioEnabled,
                switchAudioEnhancement,
                switchSurroundSound,
                textBassValue,
                textTrebleValue,
                textVolumeValue);
    }

    /**
     * Turns the missing id into its resource name, in the form package:type/entry; a missing
     * btnResetAudio gives a message ending in ":id/btnResetAudio". getResourceName throws
     * Resources.NotFoundException if rootView's resources do not know the id.
     */
    @NonNull
    private static String result(int missingId, @NonNull View rootView) {
        String missingName = rootView.getResources().getResourceName(missingId);
        return "Missing required view with ID: " + missingName;
    }
}
