/*
 * Holds the string ids of the six remote command kinds, one for each builder in
 * CommandResponseBuilders.
 */
package com.example.ttnbox.data.model

/**
 * 命令类型常量
 */
object CommandTypes {
    const val RESTART_APP = "restart_app"
    const val RESTART_DEVICE = "restart_device"
    const val UPDATE_APP = "update_app"
    const val CLEAR_CACHE = "clear_cache"
    const val CHANGE_CHANNEL = "change_channel"
    const val SEND_LOGS = "send_logs"
}
