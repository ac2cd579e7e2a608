package com.example.ttnbox.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import com.example.ttnbox.data.model.DeviceInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Snapshot of the device's state for heartbeats and error reports. CPU and storage use are read
 * the way [MetricsManager] samples them, so both report the same figures.
 */
object DeviceInfoCollector {

    fun collectDeviceInfo(context: Context): DeviceInfo {
        val networkType = NetworkStateManager(context).getNetworkType()
        return DeviceInfo(
            deviceType = if (DeviceUtils.isTvDevice(context)) "android_tv" else "android_mobile",
            deviceModel = Build.MANUFACTURER + " " + Build.MODEL,
            osVersion = "Android " + Build.VERSION.RELEASE,
            cpuUsage = MetricsManager.getCpuUsage().toDouble(),
            memoryUsage = getMemoryUsage(context),
            storageUsage = MetricsManager.getStorageUsage().toDouble(),
            temperature = getTemperature(context),
            networkType = networkType,
            signalStrength = getSignalStrength(context, networkType),
            networkSpeed = getNetworkSpeedMbps(context)
        )
    }

    /** Now in UTC, e.g. "2025-01-31T18:05:09Z". */
    fun getCurrentTimestamp(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date())
    }

    /** Used RAM in percent of the total. */
    private fun getMemoryUsage(context: Context): Double {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        if (memoryInfo.totalMem <= 0) return 0.0
        return (memoryInfo.totalMem - memoryInfo.availMem) * 100.0 / memoryInfo.totalMem
    }

    /** Battery temperature in °C; 0 on boxes without a battery. */
    private fun getTemperature(context: Context): Double {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return (battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10.0
    }

    /** Wi-Fi RSSI in dBm; 0 (taken as excellent) on a wired or other connection. */
    @Suppress("DEPRECATION")
    private fun getSignalStrength(context: Context, networkType: String): Int {
        if (networkType != "WiFi") return 0
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        return wifiManager?.connectionInfo?.rssi ?: 0
    }

    /** The active network's downstream bandwidth estimate in Mbps; 0 when unknown. */
    private fun getNetworkSpeedMbps(context: Context): Double {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return (capabilities?.linkDownstreamBandwidthKbps ?: 0) / 1000.0
    }
}
