/*
 * Reshapes the nested date to channel-name to DvrChannel map into a date list plus per-date
 * channel lists. fromRawResponse builds it from parsed JSON, empty() gives the blank state, and
 * getChannelsForDate reads one day.
 */
package com.example.ttnbox.data.model

data class DvrEpgData(
    val dates: List<String>,
    val channelsByDate: Map<String, List<DvrChannelWithName>>
) {
    fun getChannelsForDate(date: String): List<DvrChannelWithName> {
        // An unknown date returns an empty list rather than null.
        return channelsByDate[date] ?: emptyList()
    }
    
    companion object {
        fun fromRawResponse(rawResponse: Map<String, Map<String, DvrChannel>>): DvrEpgData {
            // Sorts in plain descending string order, which matches date order only when the keys
            // are zero-padded, year-first text.
            val dates = rawResponse.keys.sortedDescending()
            // Each date's channels are sorted by name, case-sensitively, so uppercase names come
            // before lowercase ones.
            val channelsByDate = rawResponse.mapValues { (_, channelsMap) ->
                channelsMap.map { (channelName, channelData) ->
                    DvrChannelWithName(
                        name = channelName,
                        logo = channelData.logo,
                        programs = channelData.programs
                    )
                }.sortedBy { it.name }
            }
            return DvrEpgData(dates, channelsByDate)
        }
        
        fun empty(): DvrEpgData {
            return DvrEpgData(
                dates = emptyList(),
                channelsByDate = emptyMap()
            )
        }
    }
}
