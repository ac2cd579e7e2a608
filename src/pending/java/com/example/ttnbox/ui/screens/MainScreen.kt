/*
 * Shows the app's main screen as a sidebar drawer plus a content area, both driven by one
 * remembered selected destination. Picking a sidebar entry first updates that state, then, for
 * Live TV, Movies, Catch-Up and Settings, calls the matching navigation callback supplied by the
 * caller. Home, Series and TV Shows only change the state. The home content gets wrapped callbacks
 * that set the state before navigating, so the sidebar highlight stays in step. Every non-home
 * destination renders a title and subtitle through PlaceholderScreen.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.ui.components.NavDestination
import com.example.ttnbox.ui.components.NavigationDrawer

/**
 * Main screen with sidebar navigation
 */
@Composable
fun MainScreen(
    featuredContent: List<FeaturedContentResponse>,
    onFeaturedClick: (FeaturedContentResponse) -> Unit,
    onNavigateToChannels: () -> Unit,
    onNavigateToMovies: () -> Unit,
    onNavigateToCatchup: () -> Unit,
    onNavigateToSettings: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts at HOME whenever MainScreen enters composition; plain remember keeps it across
    // recompositions but does not save it across activity recreation.
    var selectedDestination by remember { mutableStateOf(NavDestination.HOME) }
    
    // Memoized destination handler
    val onDestinationSelected: (NavDestination) -> Unit = remember(onNavigateToChannels, onNavigateToMovies, onNavigateToCatchup, onNavigateToSettings) {
        { destination ->
            selectedDestination = destination
            // Navigate to appropriate screen
            when (destination) {
                // The handler is keyed on the four callbacks, so it is rebuilt whenever any of
                // them changes and never calls a stale one. The state write above runs before each
                // call, so the drawer already shows the new selection when the caller navigates.
                NavDestination.LIVE_TV -> onNavigateToChannels()
                NavDestination.MOVIES -> onNavigateToMovies()
                NavDestination.CATCHUP -> onNavigateToCatchup()
                NavDestination.SETTINGS -> onNavigateToSettings()
                // Home, Series and TV Shows trigger no callback; for example, choosing Series only
                // sets the state, and the content switch below then shows the Series placeholder.
                NavDestination.HOME -> { /* Stay on home */ }
                NavDestination.SERIES, NavDestination.TV_SHOWS -> { /* Shown in the content area */ }
            }
        }
    }
    
    // The drawer reads the selection for its highlight and reports clicks through the handler; the
    // trailing lambda is the content area beside it.
    NavigationDrawer(
        selectedDestination = selectedDestination,
        onDestinationSelected = onDestinationSelected,
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
    ) {
        // Content depends only on the selected state, so for callback destinations the matching
        // placeholder is shown here while the caller's navigation runs.
        when (selectedDestination) {
            NavDestination.HOME -> {
                // Use simple navigation callbacks
                HomeScreen(
                    featuredContent = featuredContent,
                    onFeaturedClick = onFeaturedClick,
                    onNavigateToChannels = remember(onNavigateToChannels) {
                        {
                            // Setting the state before navigating keeps the sidebar and content on
                            // Live TV if MainScreen stays on screen.
                            selectedDestination = NavDestination.LIVE_TV
                            onNavigateToChannels()
                        }
                    },
                    onNavigateToMovies = remember(onNavigateToMovies) {
                        {
                            selectedDestination = NavDestination.MOVIES
                            onNavigateToMovies()
                        }
                    },
                    onNavigateToCatchup = remember(onNavigateToCatchup) {
                        {
                            selectedDestination = NavDestination.CATCHUP
                            onNavigateToCatchup()
                        }
                    }
                )
            }
            NavDestination.LIVE_TV -> {
                // No remember keys are needed because the lambda only writes the state variable.
                // Each branch's remember sits at its own place in composition, so switching
                // branches creates a fresh lambda.
                LiveTvPlaceholder(onBack = remember { { selectedDestination = NavDestination.HOME } })
            }
            NavDestination.MOVIES -> {
                MoviesPlaceholder(onBack = remember { { selectedDestination = NavDestination.HOME } })
            }
            NavDestination.SERIES -> {
                SeriesPlaceholder(onBack = remember { { selectedDestination = NavDestination.HOME } })
            }
            NavDestination.TV_SHOWS -> {
                TvShowsPlaceholder(onBack = remember { { selectedDestination = NavDestination.HOME } })
            }
            NavDestination.CATCHUP -> {
                CatchupPlaceholder(onBack = remember { { selectedDestination = NavDestination.HOME } })
            }
            NavDestination.SETTINGS -> {
                SettingsPlaceholder(onBack = remember { { selectedDestination = NavDestination.HOME } })
            }
        }
    }
}

/**
 * Fixed heading and hint text shown in the content area for Live TV.
 */
@Composable
private fun LiveTvPlaceholder(onBack: () -> Unit) {
    PlaceholderScreen(
        title = "Live TV",
        subtitle = "Navigate to channels..."
    )
}

@Composable
private fun MoviesPlaceholder(onBack: () -> Unit) {
    PlaceholderScreen(
        title = "Movies",
        subtitle = "Navigate to movies..."
    )
}

@Composable
private fun SeriesPlaceholder(onBack: () -> Unit) {
    PlaceholderScreen(
        title = "Web Series",
        subtitle = "Navigate to web series..."
    )
}

@Composable
private fun TvShowsPlaceholder(onBack: () -> Unit) {
    PlaceholderScreen(
        title = "TV Shows",
        subtitle = "Navigate to TV shows..."
    )
}

@Composable
private fun CatchupPlaceholder(onBack: () -> Unit) {
    PlaceholderScreen(
        title = "Catch-Up",
        subtitle = "Navigate to catch-up..."
    )
}

@Composable
private fun SettingsPlaceholder(onBack: () -> Unit) {
    PlaceholderScreen(
        title = "Settings",
        subtitle = "Navigate to settings..."
    )
}

/**
 * Shared layout for every placeholder: a full-size dark panel with 60dp padding and the title
 * above the subtitle, aligned to the top left.
 */
@Composable
private fun PlaceholderScreen(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier
) {
    // The screen paints its own dark background so the content area matches the drawer backdrop.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .padding(60.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is larger and bold so it stands out from the grey subtitle below.
            Text(
                text = title,
                color = Color.White,
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold
            )
            
            // An 8dp gap separates the title from the subtitle.
            Spacer(modifier = Modifier.height(8.dp))
            
            Text(
                text = subtitle,
                color = AppColors.TextGrey,
                fontSize = 16.sp
            )
        }
    }
}
