/*
 * Saves a pending-restart flag, a command ID and an execution time in private shared preferences,
 * then on a later call reads them back, clears them and reports success for that command.
 * storeRestartCommandInfo has to run before the restart for checkAndSendPendingRestartResponse to
 * find anything, and clearPendingRestartResponse resets the same four keys without sending. The
 * boolean flag gates the rest: the other keys are read only while it is true. Every method catches
 * and logs its own exceptions through MetricsManager, so callers never see a failure.
 */
package com.example.ttnbox.utils

import android.content.Context
import com.example.ttnbox.data.model.CommandResponseBuilders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Utility class to manage restart responses across app lifecycle
 */
object RestartResponseManager {

    private const val TAG = "RestartResponseManager"
    /**
     * All three methods must use this file name and these keys to see each other's writes.
     */
    private const val PREFS_NAME = "RestartResponsePrefs"
    private const val KEY_PENDING_RESTART_RESPONSE = "pending_restart_response"
    private const val KEY_RESTART_COMMAND_ID = "restart_command_id"
    private const val KEY_RESTART_EXECUTION_TIME = "restart_execution_time"
    private const val KEY_RESTART_TIMESTAMP = "restart_timestamp"

    /**
     * Store restart command info before restarting the app
     */
    fun storeRestartCommandInfo(context: Context, commandId: Int, executionTime: Double) {
        try {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            prefs.edit().apply {
                putBoolean(KEY_PENDING_RESTART_RESPONSE, true)
                putInt(KEY_RESTART_COMMAND_ID, commandId)
                // Stored as Float, so precision drops on the round trip; for example, 1.23456789
                // comes back as about 1.2345679.
                putFloat(KEY_RESTART_EXECUTION_TIME, executionTime.toFloat())
                putLong(KEY_RESTART_TIMESTAMP, System.currentTimeMillis())
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                apply()
            }
            MetricsManager.d(TAG, "Stored restart command info for command ID: $commandId")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error storing restart command info: ${e.message}", e)
        }
    }

    /**
     * Check and send pending restart response if app has restarted
     */
    fun checkAndSendPendingRestartResponse(context: Context) {
        try {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // Defaults to false when nothing was ever stored, so a first start sends nothing.
            val hasPendingResponse = prefs.getBoolean(KEY_PENDING_RESTART_RESPONSE, false)
            
            if (hasPendingResponse) {
                // If the flag is set but the ID key is missing, the response goes out with command
                // ID -1.
                val commandId = prefs.getInt(KEY_RESTART_COMMAND_ID, -1)
                val executionTime = prefs.getFloat(KEY_RESTART_EXECUTION_TIME, 0f).toDouble()
                prefs.getLong(KEY_RESTART_TIMESTAMP, 0L)
                
                MetricsManager.d(TAG, "Found pending restart response for command ID: $commandId")
                
                // Clear the pending response info
                prefs.edit().apply {
                    // The flag is cleared before the send is launched, so a second call finds it
                    // false and does not send again, even if this send later fails.
                    putBoolean(KEY_PENDING_RESTART_RESPONSE, false)
                    putInt(KEY_RESTART_COMMAND_ID, -1)
                    putFloat(KEY_RESTART_EXECUTION_TIME, 0f)
                    putLong(KEY_RESTART_TIMESTAMP, 0L)
                    apply()
                }
                
                // Send the successful response
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // Wait 2 seconds before sending
                        delay(2000)
                        
                        // The execution time is passed both inside the built response data and as
                        // its own argument.
                        CommandResponseManager.sendSuccessResponse(
                            context = context,
                            commandId = commandId,
                            message = "App restarted successfully",
                            data = CommandResponseBuilders.buildRestartAppResponse(
                                success = true,
                                executionTime = executionTime
                            ),
                            executionTime = executionTime
                        )
                        
                        MetricsManager.d(TAG, "Sent pending restart response for command ID: $commandId")
                    } catch (e: Exception) {
                        // This inner catch is needed because the outer try has already finished by
                        // the time the coroutine runs.
                        MetricsManager.e(TAG, "Error sending pending restart response: ${e.message}", e)
                    }
                }
            }
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error checking pending restart response: ${e.message}", e)
        }
    }

    /**
     * Clear any pending restart response info
     */
    fun clearPendingRestartResponse(context: Context) {
        try {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // Uses the same reset values as the check path, so a later check sees no pending
            // response.
            prefs.edit().apply {
                putBoolean(KEY_PENDING_RESTART_RESPONSE, false)
                putInt(KEY_RESTART_COMMAND_ID, -1)
                putFloat(KEY_RESTART_EXECUTION_TIME, 0f)
                putLong(KEY_RESTART_TIMESTAMP, 0L)
                apply()
            }
            MetricsManager.d(TAG, "Cleared pending restart response")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error clearing pending restart response: ${e.message}", e)
        }
    }
}
