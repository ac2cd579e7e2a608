package com.example.ttnbox.data.model

/**
 * A programme of a channel's guide. The service sends the guide inside each channel (its
 * current_program and upcoming_schedule), whose programme model is [ChannelProgram].
 */
typealias EpgProgramResponse = ChannelProgram
