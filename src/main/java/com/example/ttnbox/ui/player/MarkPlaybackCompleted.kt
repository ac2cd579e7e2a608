/*
 * Records an item, by id and content type, as completed through WatchProgressManager.
 */
package com.example.ttnbox.ui.player

import android.content.Context
import com.example.ttnbox.utils.WatchProgressManager

suspend fun markPlaybackCompleted(context: Context, id: Int, contentType: String) {
    WatchProgressManager.markAsCompleted(context, id, contentType)
}
