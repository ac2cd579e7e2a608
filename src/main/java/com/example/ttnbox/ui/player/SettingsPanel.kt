/*
 * Names the player's four settings panels, one per option group.
 */
package com.example.ttnbox.ui.player

enum class SettingsPanel {
    AUDIO, SUBTITLES, QUALITY, ASPECT_RATIO
}
