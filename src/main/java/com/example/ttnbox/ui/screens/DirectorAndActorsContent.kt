/*
 * Draws a block below a gap that shows the director and the cast as grey 14sp text, with a label
 * before each. A line is left out when its value is null. All content comes from the two
 * constructor values.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text

/**
 * Both strings arrive already formatted. A null value hides its row, and the cast text is cut to
 * two lines with an ellipsis.
 */
internal class DirectorAndActorsContent(
    private val displayDirector: String?,
    private val displayActors: String?,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // This sits outside the Column, so the 30dp gap is drawn even when both values are null.
        Spacer(modifier = Modifier.height(30.dp))
        
        // The 50dp horizontal padding matches the 50dp content padding of the episode row, so the
        // text lines up with the cards.
        Column(
            modifier = Modifier.padding(horizontal = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Display director if available
            displayDirector?.let { director ->
                Text(
                    text = "Director: $director",
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = AppColors.TextGrey,
                    fontSize = 14.sp
                )
            }
            
            // Display cast/actors if available
            displayActors?.let { actors ->
                Text(
                    text = "Cast: $actors",
                    color = AppColors.TextGrey,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}
