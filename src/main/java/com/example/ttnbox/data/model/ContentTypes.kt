package com.example.ttnbox.data.model

/**
 * 内容类型常量
 */
object ContentTypes {
    /**
     * Lowercase string identifiers; comparisons must use this exact case.
     */
    const val CHANNEL = "channel"      // 频道
    const val EVENT = "event"          // 赛事
    const val MOVIE = "movie"          // 电影
    const val SERIES = "series"        // 电视剧
    const val CATCHUP = "catchup"      // 回看
}
