package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.EpgProgramResponse

/**
 * One row of the Live TV programme guide: a channel with its programmes, the one on air first.
 */
data class GroupedEpgEntry(
    val channel: ChannelResponse,
    val programs: List<EpgProgramResponse>
) {
    companion object {
        /** The guide of [channels], in their order, from the programmes each channel carries. */
        fun of(channels: List<ChannelResponse>): List<GroupedEpgEntry> = channels.map {
            GroupedEpgEntry(it, listOfNotNull(it.currentProgram) + it.upcomingSchedule.orEmpty())
        }
    }
}
