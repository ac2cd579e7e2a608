/*
 * Renders the launch screen of a TV app by picking one of three layouts from the SplashState it
 * receives. The layouts are an animated logo with an optional progress bar and status text, a
 * not-authorized panel, and a no-connection panel. SplashScreen keeps no state of its own: it
 * branches on its argument and passes the click callbacks down, so the caller decides what retry
 * and Wi-Fi settings actually do. Both failure panels reuse MacAddressBox, and SplashContent
 * embeds LoadingBar only while progress is shown. Colors come from the private constants below, so
 * editing one restyles every panel that uses it.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.R

// App-specific colors
private val BgDark = Color(0xFF000000)
/**
 * Accent is the most widely shared color: logo tint and glow, progress fill, MAC address border
 * and label, and the retry button background.
 */
private val Accent = Color(0xFFFFD700)
private val TextWhite = Color(0xFFFFFFFF)
/**
 * Secondary text color, used for the status line and the explanatory paragraphs.
 */
private val TextGrey = Color(0xFFA0A0A0)
/**
 * Tints only the lock and wifi-off icons of the two failure panels.
 */
private val ErrorRed = Color(0xFFE50914)
/**
 * Fills the MAC address card; the card's floating label uses BgDark instead, so that it blends
 * with the screen behind it.
 */
private val CardBg = Color(0xFF1A1F29)

/**
 * Fills the whole screen with BgDark and centers whichever panel matches state; a new state from
 * the caller recomposes it into another branch. onRetryClick reaches both failure panels, while
 * onWifiSettingsClick reaches only the no-connection panel.
 */
@Composable
fun SplashScreen(
    state: SplashState,
    onRetryClick: () -> Unit,
    onWifiSettingsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(BgDark),
        contentAlignment = Alignment.Center
    ) {
        // Each branch reads only the fields of its own variant, so the Loading and Success
        // branches pass fixed text.
        when (state) {
            is SplashState.Loading -> {
                SplashContent(statusText = "Loading...")
            }

            is SplashState.Authenticating -> {
                // The status text is taken from the state, which lets the caller change the
                // message shown under the bar without needing another variant.
                SplashContent(statusText = state.status)
            }

            is SplashState.Success -> {
                SplashContent(statusText = "Welcome!", showProgress = false)
            }

            is SplashState.AuthFailed -> {
                // Both failure panels receive the MAC address from the state, so the caller must
                // supply it even when authentication fails.
                AuthFailedContent(
                    macAddress = state.macAddress,
                    message = state.message,
                    onRetryClick = onRetryClick
                )
            }

            is SplashState.NoInternet -> {
                // The only branch that exposes a Wi-Fi settings action next to retry.
                NoInternetContent(
                    macAddress = state.macAddress,
                    onRetryClick = onRetryClick,
                    onWifiSettingsClick = onWifiSettingsClick
                )
            }
        }
    }
}

/**
 * The whole column fades and scales in once when first composed, while the logo keeps pulsing for
 * as long as this stays on screen.
 */
@Composable
private fun SplashContent(
    statusText: String,
    showProgress: Boolean = true
) {
    // Logo pulse animation
    val infiniteTransition = rememberInfiniteTransition(label = "logo_pulse")
    // Eases from 1.0 to 1.1 over 1000 ms and then back in reverse, so one full pulse takes 2000
    // ms. EaseInOutCubic is symmetric, so halfway through the forward leg the value is 1.05.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = EaseInOutCubic),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
    )
    // Runs on the same transition with the same timing as scale, so the logo dims to 0.8 exactly
    // when it is largest and brightens again as it shrinks.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = EaseInOutCubic),
            repeatMode = RepeatMode.Reverse
        ),
        label = "alpha"
    )

    // Starts false so there is a change for AnimatedVisibility to animate; starting at true would
    // show the content at once and skip the enter animation.
    var visible by remember { mutableStateOf(false) }
    // Keyed on Unit, the effect runs only once for this composition and does not run again on
    // recomposition.
    LaunchedEffect(Unit) { visible = true }

    // The enter effect pairs an 800 ms fade with a scale from 0.8 up to full size; the exit uses
    // the default fade and scale specs.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(800)) +
                scaleIn(animationSpec = tween(800), initialScale = 0.8f),
        exit = fadeOut() + scaleOut()
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // scale comes before shadow in the chain, so the glow grows and shrinks with the logo.
            // RoundedCornerShape(50) means 50 percent corners, which gives a fully round outline.
            Box(
                modifier = Modifier
                    .scale(scale)
                    .shadow(
                        elevation = 20.dp,
                        shape = RoundedCornerShape(50),
                        ambientColor = Accent.copy(alpha = 0.4f),
                        spotColor = Accent.copy(alpha = 0.4f)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Multiplying Accent's alpha by the pulse keeps the hue fixed while the opacity
                // moves between 1.0 and 0.8.
                Icon(
                    painter = painterResource(id = R.drawable.ic_play_circle),
                    contentDescription = "Thiraibox Logo",
                    modifier = Modifier.size(100.dp),
                    tint = Accent.copy(alpha = alpha)
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = "THIRAIBOX",
                color = TextWhite,
                fontSize = 42.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 5.sp
            )

            Spacer(modifier = Modifier.height(40.dp))

            // When showProgress is false, both the bar and the status text are left out, and the
            // 40 dp spacer above becomes a trailing gap under the title.
            if (showProgress) {
                LoadingBar()
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = statusText,
                    color = TextGrey,
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Draws an indeterminate bar that fills linearly from empty to full over 2000 ms, then snaps back
 * to empty because of RepeatMode.Restart and repeats. Each LoadingBar owns its own transition, so
 * it starts from zero whenever it enters composition.
 */
@Composable
private fun LoadingBar() {
    val infiniteTransition = rememberInfiniteTransition(label = "loading")
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "progress"
    )

    // The track is 200 dp by 4 dp at 20 percent white. TopStart alignment pins the fill to the
    // left edge, so the fill grows to the right.
    Box(
        modifier = Modifier
            .width(200.dp)
            .height(4.dp)
            .background(
                TextWhite.copy(alpha = 0.2f),
                RoundedCornerShape(2.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // fillMaxWidth(progress) sizes the fill as a fraction of the 200 dp track; for example, a
        // progress of 0.25 gives 50 dp, and 1.0 covers the whole track.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(Accent, Accent.copy(alpha = 0.8f))
                    ),
                    shape = RoundedCornerShape(2.dp)
                )
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(2.dp),
                    ambientColor = Accent
                )
        )
    }
}

/**
 * Stacks a lock icon, a heading, an explanation, the MAC address card and one retry button. The
 * button is the only clickable element, so it is the only thing D-pad focus can land on.
 */
@Composable
private fun AuthFailedContent(
    macAddress: String,
    message: String,
    onRetryClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_lock),
            contentDescription = "Not Authorized",
            modifier = Modifier.size(80.dp),
            tint = ErrorRed
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = "Device Not Authorized",
            color = TextWhite,
            fontSize = 36.sp,
            fontWeight = FontWeight.ExtraBold
        )

        Spacer(modifier = Modifier.height(10.dp))

        // widthIn caps the paragraph at 600 dp so that long lines wrap, and the embedded newline
        // forces a break after the first sentence.
        Text(
            text = "Your device is not registered with our server.\nPlease provide the MAC address below to your administrator to activate.",
            modifier = Modifier.widthIn(max = 600.dp),
            color = TextGrey,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )

        Spacer(modifier = Modifier.height(30.dp))

        MacAddressBox(macAddress = macAddress)

        Spacer(modifier = Modifier.height(40.dp))

        // The TV Surface shows focus by switching to focusedContainerColor and growing to 1.1
        // times its size. The identical retry button in NoInternetContent is a separate copy, so a
        // style change has to be made in both places.
        Surface(
            onClick = onRetryClick,
            shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
            colors = ClickableSurfaceDefaults.colors(
                containerColor = Accent,
                focusedContainerColor = Color(0xFFFFE44D)
            ),
            scale = ClickableSurfaceDefaults.scale(focusedScale = 1.1f)
        ) {
            Text(
                text = "RETRY",
                modifier = Modifier.padding(horizontal = 40.dp, vertical = 12.dp),
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Uses the same layout as AuthFailedContent with a wifi-off icon and a shorter message, but ends
 * with a row of two buttons instead of one.
 */
@Composable
private fun NoInternetContent(
    macAddress: String,
    onRetryClick: () -> Unit,
    onWifiSettingsClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_wifi_off),
            contentDescription = "No Internet",
            modifier = Modifier.size(80.dp),
            tint = ErrorRed
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = "No Internet Connection",
            color = TextWhite,
            fontSize = 36.sp,
            fontWeight = FontWeight.ExtraBold
        )

        Spacer(modifier = Modifier.height(10.dp))

        Text(
            text = "Please check your network connection and try again.",
            color = TextGrey,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(30.dp))

        MacAddressBox(macAddress = macAddress)

        Spacer(modifier = Modifier.height(40.dp))

        // The two buttons sit 20 dp apart with Wi-Fi settings on the left and retry on the right,
        // and D-pad left and right move focus between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // This secondary button is a translucent white fill with a thin 1 dp outline, which
            // sets it apart from the solid Accent retry button. The border passed to
            // ClickableSurfaceDefaults.border is its unfocused border.
            Surface(
                onClick = onWifiSettingsClick,
                shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
                colors = ClickableSurfaceDefaults.colors(
                    containerColor = TextWhite.copy(alpha = 0.15f),
                    focusedContainerColor = TextWhite.copy(alpha = 0.25f)
                ),
                scale = ClickableSurfaceDefaults.scale(focusedScale = 1.1f),
                border = ClickableSurfaceDefaults.border(
                    border = Border(
                        border = BorderStroke(1.dp, TextWhite.copy(alpha = 0.1f)),
                        shape = RoundedCornerShape(8.dp)
                    )
                )
            ) {
                Text(
                    text = "WI-FI SETTINGS",
                    modifier = Modifier.padding(horizontal = 30.dp, vertical = 12.dp),
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )
            }

            Surface(
                onClick = onRetryClick,
                shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
                colors = ClickableSurfaceDefaults.colors(
                    containerColor = Accent,
                    focusedContainerColor = Color(0xFFFFE44D)
                ),
                scale = ClickableSurfaceDefaults.scale(focusedScale = 1.1f)
            ) {
                Text(
                    text = "RETRY",
                    modifier = Modifier.padding(horizontal = 40.dp, vertical = 12.dp),
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Shows the device address in a bordered card with a label that sits across the top edge. The
 * card's padding sets the gap between the border and the content.
 */
@Composable
private fun MacAddressBox(macAddress: String) {
    Box(
        modifier = Modifier
            .shadow(
                elevation = 10.dp,
                shape = RoundedCornerShape(12.dp),
                ambientColor = Accent.copy(alpha = 0.1f)
            )
            .background(CardBg, RoundedCornerShape(12.dp))
            .border(
                width = 2.dp,
                color = Accent,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 40.dp, vertical = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Offset moves only where the label is drawn, not the layout, so the address below
            // keeps its place. With 20 dp of top padding, a -32 dp offset lifts the label's top
            // about 12 dp above the card edge, so the label straddles the 2 dp border. Its BgDark
            // fill then hides that stretch of the border, leaving a gap in the frame behind the
            // label.
            Box(
                modifier = Modifier
                    .offset(y = (-32).dp)
                    .background(BgDark)
                    .padding(horizontal = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "MAC ADDRESS",
                    color = Accent,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp
                )
            }

            // The monospace font gives every character the same width, and together with the 3 sp
            // spacing this keeps the characters of the address evenly apart.
            Text(
                text = macAddress,
                color = TextWhite,
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 3.sp
            )
        }
    }
}
