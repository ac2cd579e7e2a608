// Stands in for androidx.tv:tv-material3 (the clickable Surface and ClickableSurfaceDefaults), which
// is not served here. Own code written from the app's calls; the work is handed on to
// androidx.compose.foundation.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer

/** A border drawn as [border] along [shape]. */
class Border(val border: BorderStroke, val shape: Shape)

/** The shape of a clickable [Surface]. */
class ClickableSurfaceShape internal constructor(internal val shape: Shape)

/** The container colour of a clickable [Surface] in its normal, focused and pressed states. */
class ClickableSurfaceColors internal constructor(
    internal val containerColor: Color,
    internal val focusedContainerColor: Color,
    internal val pressedContainerColor: Color
)

/** How much a clickable [Surface] grows while it has focus. */
class ClickableSurfaceScale internal constructor(internal val focusedScale: Float)

/** The border of a clickable [Surface], normally and while it has focus. */
class ClickableSurfaceBorder internal constructor(internal val border: Border?, internal val focusedBorder: Border?)

object ClickableSurfaceDefaults {
    fun shape(shape: Shape) = ClickableSurfaceShape(shape)

    /** Pressing (the remote's centre key) shows [pressedContainerColor], by default the focused colour. */
    fun colors(
        containerColor: Color,
        focusedContainerColor: Color,
        pressedContainerColor: Color = focusedContainerColor
    ) = ClickableSurfaceColors(containerColor, focusedContainerColor, pressedContainerColor)

    fun scale(focusedScale: Float) = ClickableSurfaceScale(focusedScale)

    /** Without a [focusedBorder] the surface keeps [border] while focused. */
    fun border(border: Border, focusedBorder: Border = border) = ClickableSurfaceBorder(border, focusedBorder)

    internal val NoScale = ClickableSurfaceScale(1f)
    internal val NoBorder = ClickableSurfaceBorder(null, null)
}

/**
 * A surface that takes D-pad focus and calls [onClick] when clicked. Focus shows through the
 * focused colour, scale and border; the content is laid out in a box clipped to the shape.
 */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: ClickableSurfaceShape,
    colors: ClickableSurfaceColors,
    scale: ClickableSurfaceScale = ClickableSurfaceDefaults.NoScale,
    border: ClickableSurfaceBorder = ClickableSurfaceDefaults.NoBorder,
    content: @Composable BoxScope.() -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    val containerColor = when {
        pressed -> colors.pressedContainerColor
        focused -> colors.focusedContainerColor
        else -> colors.containerColor
    }
    val factor = if (focused) scale.focusedScale else 1f
    val edge = if (focused) border.focusedBorder else border.border
    Box(
        modifier = modifier
            .graphicsLayer {
                scaleX = factor
                scaleY = factor
            }
            .then(if (edge != null) Modifier.border(edge.border, edge.shape) else Modifier)
            .background(containerColor, shape.shape)
            .clip(shape.shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        propagateMinConstraints = true,
        content = content
    )
}
