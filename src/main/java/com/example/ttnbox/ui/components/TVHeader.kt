/*
 * Draws a TV top bar with a logo, one navigation tab per TVTab entry, and time and date on the
 * right. TVHeader keeps no selection state: it highlights the tab equal to selectedTab and reports
 * clicks through onTabSelected, so the highlight moves only when the caller passes a new
 * selectedTab. TVNavigationTab sets its resting colors from isSelected and leaves focus and press
 * styling to the TV Surface.
 */
package com.example.ttnbox.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Icon
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.R
import com.example.ttnbox.ui.theme.TTNBoxColors
import com.example.ttnbox.ui.theme.TTNBoxTypography

// TV-ландшафтный заголовок
@Composable
fun TVHeader(
    selectedTab: TVTab,
    onTabSelected: (TVTab) -> Unit,
    currentTime: String,
    currentDate: String,
    modifier: Modifier = Modifier,
) {
    // Fixed 72dp bar whose background fades from Background to the same color at 95% alpha, with
    // 48dp side padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        TTNBoxColors.Background,
                        TTNBoxColors.Background.copy(alpha = 0.95f)
                    )
                )
            )
            .padding(horizontal = 48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Логотип
        Icon(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "TTNBox Logo",
            modifier = Modifier.size(48.dp),
            tint = Color.Unspecified
        )

        // Fixed gap between the logo and the tab row.
        Spacer(modifier = Modifier.width(32.dp))

        // Навигационные табы
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tabs appear in enum declaration order, and exactly one is marked selected, because
            // selectedTab is a non-null TVTab compared by equality.
            TVTab.entries.forEach { tab ->
                TVNavigationTab(
                    tab = tab,
                    isSelected = selectedTab == tab,
                    onClick = { onTabSelected(tab) }
                )
            }
        }

        // The tab row has weight 1f, so it takes the leftover width and pushes the clock column to
        // the right edge; this spacer keeps at least 24dp between them.
        Spacer(modifier = Modifier.width(24.dp))

        // Время и дата справа
        Column(horizontalAlignment = Alignment.End) {
            // Time and date are shown exactly as passed, so the caller does all formatting and
            // refreshing.
            Text(
                text = currentTime,
                color = TTNBoxColors.OnBackground,
                style = TTNBoxTypography.TitleMedium
            )
            Text(
                text = currentDate,
                color = TTNBoxColors.TextSecondary,
                style = TTNBoxTypography.BodyMedium
            )
        }
    }
}

// Таб навигации для TV
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun TVNavigationTab(
    tab: TVTab,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // At rest a selected tab gets Primary at 20% alpha. Focus (30%) and press (40%) colors
    // override it whether or not the tab is selected.
    val containerColor = if (isSelected) {
        TTNBoxColors.Primary.copy(alpha = 0.2f)
    } else {
        Color.Transparent
    }

    // Only the container color and scale react to focus; icon and label color depend on selection
    // alone.
    val contentColor = if (isSelected) {
        TTNBoxColors.Primary
    } else {
        TTNBoxColors.OnSurface
    }

    // A 22dp corner radius on a 44dp-high surface is half the height, giving a pill shape; a
    // focused tab grows to 105%.
    Surface(
        onClick = onClick,
        modifier = modifier.height(44.dp),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(22.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = containerColor,
            focusedContainerColor = TTNBoxColors.Primary.copy(alpha = 0.3f),
            pressedContainerColor = TTNBoxColors.Primary.copy(alpha = 0.4f)
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f)
    ) {
        // With 10dp vertical padding, 24dp of the 44dp height is left for content, which fits the
        // 20dp icon.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The icon's description repeats the tab title, which is also shown as text beside it.
            Icon(
                painter = painterResource(id = tab.iconResId),
                contentDescription = tab.title,
                modifier = Modifier.size(20.dp),
                tint = contentColor
            )

            Text(
                text = tab.title,
                color = contentColor,
                style = TTNBoxTypography.LabelLarge
            )
        }
    }
}
