/*
 * Holds a command and its execution time and, when run, hands both to CommandProcessor to restart
 * the device and respond.
 */
package com.example.ttnbox.utils

import android.content.Context

import com.example.ttnbox.data.model.PendingCommand

class RestartDeviceAction(
    private val context: Context,
    private val command: PendingCommand,
    private val executionTime: Double
) {

    suspend fun run() {
        CommandProcessor.restartDeviceWithResponse(context, command, executionTime)
    }
}
