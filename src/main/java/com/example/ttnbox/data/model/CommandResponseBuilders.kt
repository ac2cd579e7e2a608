/*
 * Builds the result maps sent back for each remote command: each pairs a success flag with a UTC
 * timestamp from one shared helper, and the maps fit the data field of CommandResponseData. Every
 * builder takes executionTime but none puts it in the map. Missing optional arguments are replaced
 * with fixed fallback values because a Map<String, Any> cannot hold null.
 */
package com.example.ttnbox.data.model

import android.os.Build
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 命令响应构建器
 */
object CommandResponseBuilders {
    
    /**
     * 获取当前时间字符串 - 使用ISO格式
     */
    private fun getCurrentTimeString(): String {
        // Both branches give ISO-8601 UTC text ending in Z. Instant's form can show no fraction or
        // more than three fraction digits, while the fallback always shows exactly three.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android API 26+ 使用ISO格式
            Instant.now().toString()
        } else {
            // Android API 25及以下使用SimpleDateFormat，确保UTC时间
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            // Without this the time would be local but still carry the literal Z suffix.
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between threads.
            sdf.format(Date())
        }
    }
    
    /**
     * 构建应用重启响应
     */
    fun buildRestartAppResponse(success: Boolean, executionTime: Double): Map<String, Any> {
        return mapOf(
            "app_restarted" to success,
            "restart_time" to getCurrentTimeString()
        )
    }
    
    /**
     * 构建设备重启响应
     */
    fun buildRestartDeviceResponse(success: Boolean, executionTime: Double): Map<String, Any> {
        return mapOf(
            "device_restarted" to success,
            "restart_time" to getCurrentTimeString()
        )
    }
    
    /**
     * 构建应用更新响应
     */
    fun buildUpdateAppResponse(success: Boolean, executionTime: Double, version: String? = null): Map<String, Any> {
        // A null version is sent as "unknown".
        return mapOf(
            "update_completed" to success,
            "version" to (version ?: "unknown"),
            "update_time" to getCurrentTimeString()
        )
    }
    
    /**
     * 构建清除缓存响应
     */
    fun buildClearCacheResponse(success: Boolean, executionTime: Double): Map<String, Any> {
        return mapOf(
            "cache_cleared" to success,
            "clear_time" to getCurrentTimeString()
        )
    }
    
    /**
     * 构建频道切换响应
     */
    fun buildChangeChannelResponse(
        success: Boolean, 
        executionTime: Double, 
        channelId: Int? = null, 
        channelName: String? = null
    ): Map<String, Any> {
        // A null channelId becomes -1, and a null name becomes "unknown".
        return mapOf(
            "channel_changed" to success,
            "channel_id" to (channelId ?: -1),
            "channel_name" to (channelName ?: "unknown"),
            "change_time" to getCurrentTimeString()
        )
    }
    
    /**
     * 构建发送日志响应
     */
    fun buildSendLogsResponse(success: Boolean, executionTime: Double, logCount: Int? = null): Map<String, Any> {
        // A null logCount is sent as 0, the same as zero logs.
        return mapOf(
            "logs_sent" to success,
            "log_count" to (logCount ?: 0),
            "send_time" to getCurrentTimeString()
        )
    }
}
