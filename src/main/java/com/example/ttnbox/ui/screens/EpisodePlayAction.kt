/*
 * Binds one episode to its play callback, so each call plays that episode.
 */
package com.example.ttnbox.ui.screens

internal class EpisodePlayAction(
    private val onPlayEpisode: (TvShowEpisode) -> Unit,
    private val episode: TvShowEpisode
) : () -> Unit {
    override fun invoke() = onPlayEpisode(episode)
}
