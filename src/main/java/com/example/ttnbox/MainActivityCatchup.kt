package com.example.ttnbox

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.example.ttnbox.data.model.ContentTypes
import com.example.ttnbox.data.model.DvrProgram
import com.example.ttnbox.navigation.Screen
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the DVR EPG for catch-up: the loading flag is set, then applyDvrEpgResponse takes the
 * answer; when the request throws, resetDvrEpg leaves the empty data.
 */
internal fun MainActivity.fetchDvrEpg() {
    _isDvrEpgLoading.value = true
    lifecycleScope.launch {
        try {
            applyDvrEpgResponse(withContext(Dispatchers.IO) { apiService.getDvrEnabledChannels(authToken) })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MetricsManager.e("MainActivity", "DVR EPG error: ${e.message}")
            resetDvrEpg()
        }
    }
}

/** Opens the player on a recorded programme's stream. */
internal fun MainActivity.playDvrProgram(program: DvrProgram) {
    val streamUrl = program.streamUrl
    if (streamUrl.isNullOrEmpty()) {
        Toast.makeText(this, "No stream available", Toast.LENGTH_SHORT).show()
        return
    }
    MetricsManager.d("MainActivity", "Playing catch-up program ${program.id}")
    navController.navigate(
        Screen.MoviePlayer.createRoute(
            streamUrl = streamUrl,
            title = program.title,
            posterUrl = program.image,
            contentId = program.id,
            contentType = ContentTypes.CATCHUP
        )
    )
}
