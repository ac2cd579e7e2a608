/*
 * A channel record whose only non-null fields are id and name, so every other attribute may be
 * missing.
 */
package com.example.ttnbox.data.model

data class ChannelInfoResponse(
    val id: Int,
    val name: String,
    val source_url: String?,
    val logo: String?,
    val language: String?,
    val created_at: String?,
    val updated_at: String?,
    val category_id: Int?,
    val order_number: Int?,
    val epg_channel_id: String?,
    val is_own_channel: Boolean?,
    val stream_url: String?,
    val current_program: String?
)
