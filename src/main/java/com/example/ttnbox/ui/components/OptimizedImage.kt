/*
 * Composable image wrappers that lower the pixel size they ask Coil to decode according to how
 * much RAM the device reports. rememberMemoryTier reads total memory and sorts it into LOW, MEDIUM
 * or HIGH. Each image composable maps that tier to a scale factor, or to a fixed Size for banners,
 * and builds an ImageRequest with memory and disk caching on. Only the decoded bitmap shrinks; the
 * on-screen size stays as passed in. When the URL is null or empty, a dark gray Box takes the
 * image's place and no request is made.
 */
package com.example.ttnbox.ui.components

import android.app.ActivityManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import com.example.ttnbox.R

/**
 * Total device RAM in megabytes
 */
fun getDeviceRamMB(context: Context): Long {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memInfo)
    // totalMem is in bytes, so dividing by 1024 * 1024 gives whole megabytes, with integer
    // division dropping the remainder; 3221225472 bytes gives 3072.
    return memInfo.totalMem / (1024 * 1024)
}
fun isLowMemoryDevice(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Either condition alone is enough: the system low-RAM flag, or total memory of at most 1024
    // MB.
    return activityManager.isLowRamDevice || getDeviceRamMB(context) <= 1024
}
/**
 * Determines image loading aggressiveness based on device memory
 */
@Composable
fun rememberMemoryTier(): MemoryTier {
    val context = LocalContext.current
    // With no keys, the tier is computed once per call site and kept for as long as that call site
    // stays in the composition, so memory is not read again on recomposition.
    return remember {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        val totalRamMB = memInfo.totalMem / (1024 * 1024)
        // The bounds are inclusive and ignore the system low-RAM flag that isLowMemoryDevice
        // checks. Exactly 1024 MB is LOW, 1025 to 2048 MB is MEDIUM, and 3072 MB is HIGH.
        when {
            totalRamMB <= 1024 -> MemoryTier.LOW
            totalRamMB <= 2048 -> MemoryTier.MEDIUM
            else -> MemoryTier.HIGH
        }
    }
}

/**
 * Memory-optimized image for posters
 * Automatically loads size-appropriate images based on device memory
 */
@Composable
fun OptimizedPosterImage(
    imageUrl: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    width: Dp = 160.dp,
    height: Dp = 240.dp,
    cornerRadius: Dp = 8.dp
) {
    val context = LocalContext.current
    val memoryTier = rememberMemoryTier()

    // Density is pixels per dp. It is read outside remember and used as a key, so a density change
    // recomputes the request size.
    val density = LocalDensity.current.density

    // Adjust requested size based on memory tier
    val (requestWidth, requestHeight) = remember(memoryTier, width, height, density) {
        // The dp size is converted to pixels with the screen density, then scaled and handed to
        // Coil. The default 160×240 dp gets 50% of its pixel size on LOW, 75% on MEDIUM and all
        // of it on HIGH. toInt truncates any fraction.
        when (memoryTier) {
            // At density 2.75 the default poster is 440×660 px. LOW requests 220×330, MEDIUM
            // 330×495 and HIGH 440×660.
            MemoryTier.LOW -> Pair(
                (width.value * density * 0.5f).toInt(), // Load at 50% size
                (height.value * density * 0.5f).toInt()
            )
            MemoryTier.MEDIUM -> Pair(
                (width.value * density * 0.75f).toInt(), // Load at 75% size
                (height.value * density * 0.75f).toInt()
            )
            MemoryTier.HIGH -> Pair(
                (width.value * density).toInt(), // Load at full size
                (height.value * density).toInt()
            )
        }
    }

    // The placeholder Box gets the same size and clipping as the image, so an item without a URL
    // takes the same space in a list.
    if (imageUrl.isNullOrEmpty()) {
        Box(
            modifier = modifier
                .size(width, height)
                .clip(RoundedCornerShape(cornerRadius))
                .background(Color.DarkGray)
        )
    } else {
        // The request is built again on every recomposition. Only the size values come from
        // remember. The same drawable serves for loading and for failure.
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .size(requestWidth, requestHeight)
            .crossfade(true)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .placeholder(R.drawable.placeholder_poster)
            .error(R.drawable.placeholder_poster)
            .build()

        // The caller's modifier comes first, then the fixed size and clip. Crop fills the whole
        // box and cuts off whatever falls outside the given aspect ratio.
        AsyncImage(
            model = request,
            contentDescription = contentDescription,
            modifier = modifier
                .size(width, height)
                .clip(RoundedCornerShape(cornerRadius)),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Memory-optimized image for logos
 */
@Composable
fun OptimizedLogoImage(
    imageUrl: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    size: Dp = 60.dp,
    cornerRadius: Dp = 4.dp
) {
    val context = LocalContext.current
    val memoryTier = rememberMemoryTier()

    val density = LocalDensity.current.density

    // At density 3 the default 60 dp logo becomes 90 px on LOW, 135 px on MEDIUM and 180 px on
    // HIGH.
    val requestSize = remember(memoryTier, size, density) {
        when (memoryTier) {
            // A square request in pixels; the default 60 dp is requested as 30 dp on LOW and
            // 45 dp on MEDIUM.
            MemoryTier.LOW -> (size.value * density * 0.5f).toInt()
            MemoryTier.MEDIUM -> (size.value * density * 0.75f).toInt()
            MemoryTier.HIGH -> (size.value * density).toInt()
        }
    }

    if (imageUrl.isNullOrEmpty()) {
        Box(
            modifier = modifier
                .size(size)
                .clip(RoundedCornerShape(cornerRadius))
                .background(Color.DarkGray)
        )
    } else {
        // A single Int passed to size asks Coil for a square of that many pixels on each side.
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .size(requestSize)
            .crossfade(true)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .placeholder(R.drawable.placeholder_logo)
            .error(R.drawable.placeholder_logo)
            .build()

        // Fit scales the logo so it fits inside the square whole, leaving empty margins instead of
        // cropping.
        AsyncImage(
            model = request,
            contentDescription = contentDescription,
            modifier = modifier
                .size(size)
                .clip(RoundedCornerShape(cornerRadius)),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Memory-optimized image for thumbnails
 * Downsamples the request on devices with less memory
 */
@Composable
fun OptimizedThumbnailImage(
    imageUrl: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    width: Dp = 200.dp,
    height: Dp = 112.dp, // 16:9 aspect ratio
    cornerRadius: Dp = 8.dp
) {
    val context = LocalContext.current
    val memoryTier = rememberMemoryTier()

    val density = LocalDensity.current.density

    // Aggressive downsampling for low memory devices
    val (requestWidth, requestHeight) = remember(memoryTier, width, height, density) {
        // Same factors as posters; the default 200×112 dp is requested as 100×56 dp on LOW and
        // 150×84 dp on MEDIUM, converted to pixels.
        when (memoryTier) {
            // At density 2 the default thumbnail is 400×224 px. LOW requests 200×112, MEDIUM
            // 300×168 and HIGH 400×224.
            MemoryTier.LOW -> Pair(
                (width.value * density * 0.5f).toInt(),
                (height.value * density * 0.5f).toInt()
            )
            MemoryTier.MEDIUM -> Pair(
                (width.value * density * 0.75f).toInt(),
                (height.value * density * 0.75f).toInt()
            )
            MemoryTier.HIGH -> Pair(
                (width.value * density).toInt(),
                (height.value * density).toInt()
            )
        }
    }

    // The placeholder has the same size and corner clip as the loaded thumbnail.
    if (imageUrl.isNullOrEmpty()) {
        Box(
            modifier = modifier
                .size(width, height)
                .clip(RoundedCornerShape(cornerRadius))
                .background(Color.DarkGray)
        )
    } else {
        // Thumbnails use the poster placeholder drawable for both loading and error.
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .size(requestWidth, requestHeight)
            .crossfade(true)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .placeholder(R.drawable.placeholder_poster)
            .error(R.drawable.placeholder_poster)
            .build()

        AsyncImage(
            model = request,
            contentDescription = contentDescription,
            modifier = modifier
                .size(width, height)
                .clip(RoundedCornerShape(cornerRadius)),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Memory-optimized banner image
 * Automatically scales image resolution based on device memory
 */
@Composable
fun OptimizedBannerImage(
    imageUrl: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val memoryTier = rememberMemoryTier()

    // Pick request size by memory tier
    val requestSize = remember(memoryTier) {
        when (memoryTier) {
            MemoryTier.LOW -> Size(width = 640, height = 360)     // 50%
            MemoryTier.MEDIUM -> Size(width = 960, height = 540)  // 75%
            MemoryTier.HIGH -> Size(width = 1280, height = 720)   // 720p
        }
    }

    // No size is applied here, so the Box is only as large as the caller's modifier makes it.
    if (imageUrl.isNullOrEmpty()) {
        Box(
            modifier = modifier
                .background(Color.DarkGray)
        )
    } else {
        // The request is built inline, so a new ImageRequest is created on each recomposition.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageUrl)
                .size(requestSize)
                .crossfade(true)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .placeholder(R.drawable.placeholder_poster)
                .error(R.drawable.placeholder_poster)
                .build(),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = ContentScale.Crop

        )
    }
}
/**
 * Generic optimized image loader with automatic memory tier detection
 */
@Composable
fun OptimizedImage(
    imageUrl: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    targetWidth: Int,
    targetHeight: Int,
    contentScale: ContentScale = ContentScale.Crop
) {
    val context = LocalContext.current
    val memoryTier = rememberMemoryTier()

    // Apply memory-aware scaling
    val (requestWidth, requestHeight) = remember(memoryTier, targetWidth, targetHeight) {
        val scaleFactor = when (memoryTier) {
            MemoryTier.LOW -> 0.5f
            MemoryTier.MEDIUM -> 0.75f
            MemoryTier.HIGH -> 1.0f
        }
        Pair(
            (targetWidth * scaleFactor).toInt(),
            (targetHeight * scaleFactor).toInt()
        )
    }

    // The placeholder Box is only as large as the caller's modifier makes it, the same as for
    // banners.
    if (imageUrl.isNullOrEmpty()) {
        Box(
            modifier = modifier.background(Color.DarkGray)
        )
    } else {
        // This request sets no placeholder or error drawable, so nothing from the request is drawn
        // while it loads or if it fails. The caller chooses the content scale, with Crop as the
        // default.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageUrl)
                .size(requestWidth, requestHeight)
                .crossfade(true)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .build(),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale
        )
    }
}
