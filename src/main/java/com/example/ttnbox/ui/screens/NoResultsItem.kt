/*
 * Shows a full-width area 150 dp tall with a faint search icon above a message that quotes the
 * query which found nothing.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.example.ttnbox.R

class NoResultsItem(private val searchQuery: String) {
    @Composable
    fun LazyItemScope.Content() {
        // The box centres the column both ways within the 150 dp height.
        Box(
            Modifier.fillMaxWidth().height(150.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // A null content description marks the icon as decorative for accessibility, and
                // its tint is the grey text colour at 40 percent opacity.
                Icon(painterResource(R.drawable.ic_search), null, Modifier.size(40.dp), tint = AppColors.TextGrey.copy(alpha = 0.4f))
                Spacer(Modifier.height(8.dp))
                // searchQuery is shown exactly as given inside quotes, with no trimming or length
                // limit.
                Text("No results for \"$searchQuery\"", color = AppColors.TextGrey, fontSize = 13.sp)
            }
        }
    }
}
