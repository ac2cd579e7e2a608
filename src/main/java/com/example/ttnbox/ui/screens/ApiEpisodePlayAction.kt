/*
 * Binds one API episode to a play callback as a no-argument function, so each call passes that
 * same episode to the callback.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.TvShowEpisodeApi

// ── Episodes list ─────────────────────────────────────────────────────────────

internal class ApiEpisodePlayAction(
    private val onPlayApiEpisode: (TvShowEpisodeApi) -> Unit,
    private val apiEpisode: TvShowEpisodeApi
) : () -> Unit {
    override fun invoke() = onPlayApiEpisode(apiEpisode)
}
