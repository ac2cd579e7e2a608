// Stands in for androidx.tv:tv-material3 (Text, Icon, MaterialTheme, colour schemes, Typography),
// which is not served here. Own code written from the app's calls; the work is handed on to
// androidx.compose.material3.
package androidx.tv.material3

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

@RequiresOptIn
annotation class ExperimentalTvMaterial3Api

/**
 * Typography here is the compose material3 class itself, unlike tv-material3, which defines its
 * own Typography class.
 */
typealias Typography = androidx.compose.material3.Typography

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current
) = androidx.compose.material3.Text(
    text = text,
    modifier = modifier,
    color = color,
    fontSize = fontSize,
    fontWeight = fontWeight,
    fontFamily = fontFamily,
    letterSpacing = letterSpacing,
    textAlign = textAlign,
    lineHeight = lineHeight,
    overflow = overflow,
    maxLines = maxLines,
    style = style
)

/**
 * Here tint must be passed, unlike tv-material3, where it defaults to the current content colour.
 */
@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color) =
    androidx.compose.material3.Icon(painter, contentDescription, modifier, tint)

/**
 * This stub needs a colour scheme and takes no shapes, unlike tv-material3, where the colour
 * scheme has a default and shapes can be set.
 */
@Composable
fun MaterialTheme(
    colorScheme: ColorScheme,
    typography: Typography = androidx.compose.material3.MaterialTheme.typography,
    content: @Composable () -> Unit
) = androidx.compose.material3.MaterialTheme(colorScheme = colorScheme, typography = typography, content = content)

/** The dark scheme, with the roles given here replacing its defaults (unspecified keeps the default). */
fun darkColorScheme(
    primary: Color = Color.Unspecified,
    onPrimary: Color = Color.Unspecified,
    secondary: Color = Color.Unspecified,
    tertiary: Color = Color.Unspecified,
    background: Color = Color.Unspecified,
    onBackground: Color = Color.Unspecified,
    surface: Color = Color.Unspecified,
    onSurface: Color = Color.Unspecified,
    surfaceVariant: Color = Color.Unspecified,
    error: Color = Color.Unspecified
): ColorScheme = androidx.compose.material3.darkColorScheme().let {
    it.copy(
        primary = primary.takeOrElse { it.primary },
        onPrimary = onPrimary.takeOrElse { it.onPrimary },
        secondary = secondary.takeOrElse { it.secondary },
        tertiary = tertiary.takeOrElse { it.tertiary },
        background = background.takeOrElse { it.background },
        onBackground = onBackground.takeOrElse { it.onBackground },
        surface = surface.takeOrElse { it.surface },
        onSurface = onSurface.takeOrElse { it.onSurface },
        surfaceVariant = surfaceVariant.takeOrElse { it.surfaceVariant },
        error = error.takeOrElse { it.error }
    )
}

/** The light scheme with the given primary, secondary and tertiary roles. */
fun lightColorScheme(primary: Color, secondary: Color, tertiary: Color): ColorScheme =
    androidx.compose.material3.lightColorScheme(primary = primary, secondary = secondary, tertiary = tertiary)
