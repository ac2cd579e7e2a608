package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * TvShowInfoItem
 *
 * A row item (TvLazyListItemScope) that renders the TvShowInfoSectionNew block.
 *
 * @param displayName   - The show name to display.
 * @param displayDescription - The show description.
 * @param displayYear   - Release year (nullable).
 * @param displayRating - Rating string.
 * @param displayTotalSeasons - Total number of seasons.
 * @param displayChannel      - Channel name.
 * @param displayAirTime      - Airing time string.
 * @param displayGenre        - Genre string.
 * @param displayDirector     - Director name.
 * @param displayActors       - Actors list string.
 */
class TvShowInfoItem(
    private val displayName: String,
    private val displayDescription: String,
    private val displayYear: Int?,
    private val displayRating: String,
    private val displayTotalSeasons: Int,
    private val displayChannel: String,
    private val displayAirTime: String,
    private val displayGenre: String,
    private val displayDirector: String,
    private val displayActors: String,
) {

    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        // This fixed 80dp gap always sits above the info section, so the section never starts
        // flush with the previous list item.
        Spacer(modifier = Modifier.height(80.dp))

        // displayRating fills the ageRestriction slot and displayAirTime fills showTime. A null
        // displayYear is passed through unchanged for the section to handle.
        TvShowInfoSectionNew(
            showName = displayName,
            description = displayDescription,
            releaseYear = displayYear,
            ageRestriction = displayRating,
            totalSeasons = displayTotalSeasons,
            channelName = displayChannel,
            showTime = displayAirTime,
            genre = displayGenre,
            director = displayDirector,
            actors = displayActors
        )
    }
}
