/*
 * Seven destinations, each pairing a shown title with a drawable resource id; ordinal follows
 * declaration order.
 */
package com.example.ttnbox.ui.components

import com.example.ttnbox.R

/**
 * Navigation Destinations with Icons
 */
enum class NavDestination(val title: String, val iconRes: Int) {
    HOME("Home", R.drawable.ic_home),
    LIVE_TV("Live TV", R.drawable.ic_live_tv),
    MOVIES("Movies", R.drawable.ic_movie),
    /**
     * Its title reads "Web Series", not the constant's name.
     */
    SERIES("Web Series", R.drawable.ic_series),
    TV_SHOWS("TV Shows", R.drawable.ic_tv),
    CATCHUP("Catch-up", R.drawable.ic_catchup),
    SETTINGS("Settings", R.drawable.ic_settings)
}
