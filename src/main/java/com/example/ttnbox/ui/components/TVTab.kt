/*
 * Six tabs pairing a title with a drawable id; unlike NavDestination, there is no TV_SHOWS entry.
 */
package com.example.ttnbox.ui.components

import com.example.ttnbox.R

/**
 * Navigation Tab Definitions with Proper Icons
 */
enum class TVTab(val title: String, val iconResId: Int) {
    HOME("Home", R.drawable.ic_home),
    LIVE_TV("Live TV", R.drawable.ic_live_tv),
    MOVIES("Movies", R.drawable.ic_movie),
    /**
     * Titled "Series" here but "Web Series" in NavDestination.
     */
    SERIES("Series", R.drawable.ic_series),
    CATCHUP("Catch-Up", R.drawable.ic_catchup),
    SETTINGS("Settings", R.drawable.ic_settings)
}
