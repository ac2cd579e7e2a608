/*
 * Wraps screen content in one of two navigation shells: a TV side drawer that widens when focus
 * enters it, and a phone bottom bar with a fixed set of tabs. Both take the selected destination
 * and a selection callback. Items only report clicks, so the caller owns the selection and passes
 * it back in. In the drawer, focus changes from the items reach the column's isExpanded flag,
 * which drives the animated width and whether titles and the brand text are shown. The bottom bar
 * reserves its own height below the content and gives every tab equal width.
 */
package com.example.ttnbox.ui.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.R

/**
 * Draws the drawer column on the left and gives the rest of the row to content;
 * selectedDestination is compared with every enum entry, so the entry equal to it is the only one
 * drawn as selected.
 */
@Composable
fun NavigationDrawer(
    selectedDestination: NavDestination,
    onDestinationSelected: (NavDestination) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Single flag for drawer width, branding choice and title visibility; it starts false, so the
    // drawer shows only icons until focus arrives.
    var isExpanded by remember { mutableStateOf(false) }
    
    // Animates over 300 ms between 80 dp, which matches the 80 dp icon slot in NavigationItem, and
    // 240 dp, which leaves 160 dp for titles.
    val drawerWidth by animateDpAsState(
        targetValue = if (isExpanded) 240.dp else 80.dp,
        animationSpec = tween(durationMillis = 300),
        label = "drawerWidth"
    )

    // The column's onFocusChanged sets isExpanded from hasFocus, so moving focus onto any item
    // expands the drawer and moving it out into content collapses it; this handler is the only
    // place that sets the flag back to false.
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Drawer
        Column(
            modifier = Modifier
                .width(drawerWidth)
                .fillMaxHeight()
                .background(NavColors.Background)
                .onFocusChanged { isExpanded = it.hasFocus || it.isFocused }
                .padding(top = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Branding
            if (isExpanded) {
                // Branding swaps between the full text when expanded and an icon when collapsed;
                // both use 40 dp bottom padding, so the first item starts below the branding in
                // either state.
                Text(
                    text = "THIRAIBOX",
                    modifier = Modifier.padding(start = 25.dp, bottom = 40.dp),
                    color = NavColors.Accent,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 1.sp
                )
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_play), 
                    contentDescription = "Logo",
                    modifier = Modifier
                        .padding(bottom = 40.dp)
                        .size(32.dp),
                    tint = NavColors.Accent
                )
            }

            // One item per enum entry, in declaration order; the item focus callback can only set
            // isExpanded to true, never false.
            NavDestination.entries.forEach { destination ->
                NavigationItem(
                    destination = destination,
                    isSelected = selectedDestination == destination,
                    isExpanded = isExpanded,
                    onClick = { onDestinationSelected(destination) },
                    onFocusChanged = { hasFocus -> 
                        if (hasFocus) isExpanded = true 
                    }
                )
            }
        }

        // Content Area
        Box(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // The Box takes the remaining width through weight(1f), so it shrinks by 160 dp while
            // the drawer grows instead of being drawn over.
            content()
        }
    }
}

/**
 * A full-width 60 dp row with a fixed icon slot and an optional title; being selected and being
 * focused produce the same highlighted look.
 */
@Composable
private fun NavigationItem(
    destination: NavDestination,
    isSelected: Boolean,
    isExpanded: Boolean,
    onClick: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Local focus flag, separate from the drawer's flag, used for colours, border, padding and
    // icon tint.
    var isFocused by remember { mutableStateOf(false) }
    
    // The title is only composed while isExpanded is true, so on expansion it fades in from 0 to 1
    // over 200 ms, and on collapse it is removed as soon as the flag turns false.
    val textAlpha by animateFloatAsState(
        targetValue = if (isExpanded) 1f else 0f,
        animationSpec = tween(durationMillis = 200),
        label = "textAlpha"
    )
    
    // Background logic
    val backgroundColor = when {
        // Used as the unfocused container colour, so a selected item keeps the hover background
        // even when focus is elsewhere.
        isSelected || isFocused -> NavColors.HoverBackground
        else -> Color.Transparent
    }
    
    val textColor = when {
        isSelected || isFocused -> NavColors.TextWhite
        else -> NavColors.TextGrey
    }

    // Feeds a left-to-right gradient that fades from accent to transparent across the item.
    val borderColor = when {
        isSelected || isFocused -> NavColors.Accent
        else -> Color.Transparent
    }

    // The Surface handles both click and focus; its border is 3 dp while highlighted and 0 dp
    // otherwise, and the focused border is always 3 dp of accent.
    Surface(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .onFocusChanged { 
                // Reports isFocused rather than hasFocus, because the Surface itself is the focus
                // target.
                isFocused = it.isFocused
                onFocusChanged(it.isFocused)
            },
        colors = ClickableSurfaceDefaults.colors(
            containerColor = backgroundColor,
            focusedContainerColor = NavColors.HoverBackground
        ),
        shape = ClickableSurfaceDefaults.shape(
            shape = RoundedCornerShape(0.dp)
        ),
        border = ClickableSurfaceDefaults.border(
            border = Border(
                border = BorderStroke(
                    width = if (isSelected || isFocused) 3.dp else 0.dp,
                    brush = Brush.horizontalGradient(listOf(borderColor, Color.Transparent))
                ),
                shape = RoundedCornerShape(0.dp)
            ),
            focusedBorder = Border(
                border = BorderStroke(
                    width = 3.dp,
                    brush = Brush.horizontalGradient(listOf(NavColors.Accent, Color.Transparent))
                ),
                shape = RoundedCornerShape(0.dp)
            )
        )
    ) {
        // The row's start padding switches between 3 dp and 0 dp, the same amount as the border
        // width, when the highlight turns on or off.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = if (isSelected || isFocused) 0.dp else 3.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 80 dp slot equals the collapsed drawer width, so the icon is centred when
            // collapsed and keeps its position as the drawer widens.
            Box(
                modifier = Modifier
                    .width(80.dp),
                contentAlignment = Alignment.Center
            ) {
                // Highlighted items tint the icon with the accent colour, while the title uses
                // white, so the icon and title differ in colour only in that state.
                Icon(
                    painter = painterResource(id = destination.iconRes),
                    contentDescription = destination.title,
                    modifier = Modifier.size(24.dp),
                    tint = if (isSelected || isFocused) NavColors.Accent else textColor
                )
            }

            if (isExpanded) {
                Text(
                    text = destination.title,
                    color = textColor.copy(alpha = textAlpha),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * Overlays a 56 dp bar on the bottom of a full-size Box and pads the content by the same height.
 */
@Composable
fun MobileBottomNavigation(
    selectedDestination: NavDestination,
    onDestinationSelected: (NavDestination) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Bottom navigation destinations for mobile (key tabs only)
    val mobileDestinations = listOf(
        NavDestination.HOME,
        NavDestination.LIVE_TV,
        NavDestination.MOVIES,
        NavDestination.SERIES,
        NavDestination.TV_SHOWS,
        NavDestination.CATCHUP
    )

    // The content's 56 dp bottom padding equals the bar height, so the end of the content is not
    // hidden behind the bar.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Content area
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 56.dp),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }

        // Bottom Navigation Bar
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(56.dp)
                .background(Color(0xFF121212)),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Six tabs with weight 1f each split the width evenly; for example, a 360 dp wide
            // screen gives each tab 60 dp.
            mobileDestinations.forEach { destination ->
                MobileNavItem(
                    destination = destination,
                    isSelected = selectedDestination == destination,
                    onClick = { onDestinationSelected(destination) },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * A tab that fills its weighted share of the bar and shows the icon above a short label.
 */
@Composable
private fun MobileNavItem(
    destination: NavDestination,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clipping to a zero-radius rectangle before clickable bounds the touch feedback to the tab,
    // and the padding sits inside the clickable area.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .clip(androidx.compose.foundation.shape.RoundedCornerShape(0.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = destination.iconRes),
                contentDescription = destination.title,
                modifier = Modifier.size(22.dp),
                tint = if (isSelected) NavColors.Accent else NavColors.TextGrey
            )
            Spacer(modifier = Modifier.height(2.dp))
            // Titles longer than 7 characters are cut to 6 plus "..", so "Live Sports" (11)
            // becomes "Live S.."; a title of exactly 7 is kept whole, so no label exceeds 8
            // characters.
            Text(
                text = destination.title.take(if (destination.title.length > 7) 6 else destination.title.length) + if (destination.title.length > 7) ".." else "",
                fontSize = 10.sp,
                fontWeight = if (isSelected) androidx.compose.ui.text.font.FontWeight.Bold else androidx.compose.ui.text.font.FontWeight.Normal,
                color = if (isSelected) NavColors.Accent else NavColors.TextGrey,
                maxLines = 1
            )
        }
    }
}
