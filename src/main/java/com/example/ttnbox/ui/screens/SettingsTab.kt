/*
 * Defines the settings tabs, each pairing a fixed label with a drawable resource id, with
 * declaration order giving each tab's ordinal.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.R

enum class SettingsTab(val title: String, val iconRes: Int) {
    ACCOUNT("Account", R.drawable.ic_account),
    GENERAL("General", R.drawable.ic_sliders),
    PLAYER("Player", R.drawable.ic_play),
    PARENTAL("Parental Control", R.drawable.ic_lock),
    SPEED_TEST("Speed Test", R.drawable.ic_speed),
    LOGOUT("Logout", R.drawable.ic_logout)
}
