/*
 * Maps a settings panel to a media3 track type, lists the supported tracks of that type as (group,
 * index, label) triples, and builds the three public calls on that list. options turns it into the
 * labels to show, selected reads the current choice from the player's track selection parameters
 * and selected tracks, and select writes new parameters back. The label is the only key between
 * them, so select acts on the first track whose label equals the option.
 */
package com.example.ttnbox.ui.player

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks

/**
 * The choices of a track panel (AUDIO, SUBTITLES, QUALITY) from the player's current tracks, and
 * their selection through track overrides. Subtitles offer "Off" and quality "Auto" first.
 */
internal object PlayerTracks {
    const val OFF = "Off"
    const val AUTO = "Auto"

    /**
     * Every panel other than AUDIO and SUBTITLES reads video tracks, QUALITY among them.
     */
    private fun trackType(panel: SettingsPanel) = when (panel) {
        SettingsPanel.AUDIO -> C.TRACK_TYPE_AUDIO
        SettingsPanel.SUBTITLES -> C.TRACK_TYPE_TEXT
        else -> C.TRACK_TYPE_VIDEO
    }

    /** Each supported track of the panel's type with its label. */
    private fun tracks(player: Player, panel: SettingsPanel): List<Triple<Tracks.Group, Int, String>> =
        player.currentTracks.groups.filter { it.type == trackType(panel) }.flatMap { group ->
            (0 until group.length).filter { group.isTrackSupported(it) }.map { index ->
                val format = group.getTrackFormat(index)
                // Audio and subtitle labels fall back from the format's label to its language,
                // then to a 1-based "Track n" counted within its group.
                val label = when (panel) {
                    // A 720-pixel-tall track gives "720p". A track with no positive height and a
                    // bitrate of 3000000 gives "3000 kbps".
                    SettingsPanel.QUALITY -> if (format.height > 0) "${format.height}p" else "${format.bitrate / 1000} kbps"
                    else -> format.label ?: format.language ?: "Track ${index + 1}"
                }
                Triple(group, index, label)
            }
        }

    fun options(player: Player, panel: SettingsPanel): List<String> {
        // Duplicate labels collapse to the first one, so two "720p" tracks show as one option.
        val labels = tracks(player, panel).map { it.third }.distinct()
        return when (panel) {
            SettingsPanel.SUBTITLES -> listOf(OFF) + labels
            SettingsPanel.QUALITY -> listOf(AUTO) + labels
            else -> labels
        }
    }

    fun selected(player: Player, panel: SettingsPanel): String {
        val type = trackType(panel)
        val params = player.trackSelectionParameters
        // Disabled text tracks count as Off before any selected track is looked at.
        if (panel == SettingsPanel.SUBTITLES && params.disabledTrackTypes.contains(type)) return OFF
        // Quality reads as Auto whenever no override targets video, whichever track the player
        // picked.
        if (panel == SettingsPanel.QUALITY && params.overrides.values.none { it.type == type }) return AUTO
        // If no track is selected, subtitles read as Off and the other panels give "", which
        // matches no option.
        return tracks(player, panel).firstOrNull { (group, index, _) -> group.isTrackSelected(index) }?.third
            ?: if (panel == SettingsPanel.SUBTITLES) OFF else ""
    }

    fun select(player: Player, panel: SettingsPanel, option: String) {
        val type = trackType(panel)
        val builder = player.trackSelectionParameters.buildUpon()
        when (option) {
            OFF -> builder.setTrackTypeDisabled(type, true)
            AUTO -> builder.clearOverridesOfType(type)
            else -> {
                // A label that matches no current track leaves the parameters unchanged.
                val (group, index, _) = tracks(player, panel).firstOrNull { it.third == option } ?: return
                // Re-enables the type, so a subtitle chosen after Off is shown. The new override
                // replaces any other override of this type.
                builder.setTrackTypeDisabled(type, false)
                    .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, index))
            }
        }
        // Nothing changes until the rebuilt parameters are assigned back to the player.
        player.trackSelectionParameters = builder.build()
    }
}
