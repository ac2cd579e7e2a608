/*
 * Draws the text header of a series detail screen as one lazy-list item: a small kicker label, the
 * uppercase title, a metadata row (year, star rating, season count) and an optional description.
 * Every field is read from seriesDetails when hasApiData is true and from series otherwise, so one
 * flag decides the source for the whole block. Year, rating and description are left out when
 * their value is null, while the season count always shows.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

import com.example.ttnbox.R
import com.example.ttnbox.data.model.SeriesDetails

/**
 * Holds both possible data sources; hasApiData is the only switch between them, so callers must
 * pass it consistently with whether seriesDetails was loaded.
 */
internal class MobileSeriesDetailContentItem(
    private val hasApiData: Boolean,
    private val seriesDetails: SeriesDetails?,
    private val series: Series
) {

    /**
     * As an operator invoke, callers can render it with call syntax, e.g. item(this) inside a
     * LazyColumn item block.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Kicker category
                Text(
                    text = "SERIES DETAILS",
                    color = AppColors.Accent,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                
                // When hasApiData is true, seriesDetails must be non-null, or the non-null
                // assertion throws during composition. Long titles stop at two lines.
                Text(
                    text = (if (hasApiData) seriesDetails!!.name else series.name).uppercase(),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Black,
                    lineHeight = 26.sp,
                    maxLines = 2,
                    modifier = Modifier.padding(bottom = 10.dp)
                )

                // Metadata Row
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier.padding(bottom = 10.dp)
                ) {
                    // Either source may give a null year, in which case the row simply starts with
                    // the rating or season text.
                    val year = if (hasApiData) seriesDetails?.year else series.year
                    if (year != null) {
                        Text(
                            text = year.toString(),
                            color = Color(0xFFDDDDDD),
                            fontSize = 12.sp
                        )
                    }
                    
                    // API ratings are formatted to one decimal place, e.g. 7.46 becomes "7.5",
                    // while the fallback rating is used as an already formatted string. Both
                    // branches yield a nullable String.
                    val rating = if (hasApiData) seriesDetails?.imdbRating?.let { "%.1f".format(it) } else series.rating
                    if (rating != null) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(3.dp)
                        ) {
                            // The star has no content description because the rating text beside
                            // it carries the value.
                            Icon(
                                painter = painterResource(R.drawable.ic_star),
                                contentDescription = null,
                                tint = AppColors.Accent,
                                modifier = Modifier.size(12.dp)
                            )
                            Text(
                                text = rating,
                                color = AppColors.Accent,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    
                    val seasonCount = if (hasApiData) seriesDetails?.totalSeasons else series.totalSeasons
                    // A missing count is treated as 1, and only counts above 1 get the plural:
                    // null or 1 gives "1 Season", 3 gives "3 Seasons".
                    val seasonText = "${seasonCount ?: 1} Season" + (if ((seasonCount ?: 1) > 1) "s" else "")
                    Text(
                        text = seasonText,
                        color = Color(0xFFDDDDDD),
                        fontSize = 12.sp
                    )
                }
                
                // The description is capped at four lines with an ellipsis. When it is absent, the
                // block ends after the metadata row with no extra bottom padding.
                val desc = if (hasApiData) seriesDetails?.description else series.description
                if (desc != null) {
                    Text(
                        text = desc,
                        color = Color(0xFFCCCCCC),
                        fontSize = 13.sp,
                        lineHeight = 20.sp,
                        maxLines = 4,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(bottom = 16.dp)
                    )
                }
            }
        }
}
