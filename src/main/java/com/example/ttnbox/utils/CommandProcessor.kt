/*
 * Receives batches of server-issued commands, orders them by priority and starts each one in its
 * own coroutine on a shared IO scope. processCommand chooses a handler by the command type string:
 * restart the app or device, download and install an update, delete cache directories, switch
 * playback by broadcast intents, or build and upload a debug log file. Most handlers signal
 * failure by throwing, and processCommand catches the exception, times the work and reports
 * success or failure through CommandResponseManager. The two restart handlers differ because the
 * process may end: they report before acting and return early. cleanup cancels the shared scope,
 * and launches on it after that do not run.
 */
package com.example.ttnbox.utils

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.example.ttnbox.data.model.CommandResponseBuilders
import com.example.ttnbox.data.model.PendingCommand
import com.example.ttnbox.data.remote.ApiService
import com.example.ttnbox.network.ApiResult
import com.example.ttnbox.network.NetworkManager
import com.example.ttnbox.network.SafeApiCall
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Command processor for handling server commands
 * Processes commands like restart_app, update_app, clear_cache, etc.
 * 
 * **Usage:**
 * - Reports execution results back to server via CommandResponseManager
 * - Logs all command executions
 * - Includes a cleanup routine that cancels running work
 * 
 * **Supported Commands:**
 * - restart_app: Restart the application
 * - restart_device: Restart the Android device
 * - update_app: Download and install app updates
 * - clear_cache: Clear application cache
 * - change_channel: Change current playback channel
 * - send_logs: Send application logs to server
 */
object CommandProcessor {
    private const val TAG = "CommandProcessor"
    
    // Coroutine scope for async operations within CommandProcessor
    private val commandScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    /**
     * Process a list of pending commands
     */
    fun processCommands(context: Context, commands: List<PendingCommand>) {
        // An empty list ends here, so nothing is launched and no response of any kind is sent.
        if (commands.isEmpty()) {
            MetricsManager.d(TAG, "No pending commands to process")
            return
        }
        
        MetricsManager.d(TAG, "Processing ${commands.size} pending commands")
        
        // Sort commands by priority: critical, high, medium, low
        val sortedCommands = commands.sortedWith(CommandPriorityComparator())
        
        // Each command runs in its own coroutine, started in priority order
        for (command in sortedCommands) {
            // Commands are launched in priority order but then run at the same time on the IO
            // dispatcher, so priority sets only the start order, not which one finishes first.
            // This call returns before any command completes. Because the scope uses a
            // SupervisorJob, a child that fails does not cancel its siblings.
            commandScope.launch { processCommand(context, command) }
        }
    }
    
    /**
     * Process a single command and report its result once its work has ended
     */
    private suspend fun processCommand(context: Context, command: PendingCommand) {
        MetricsManager.d(TAG, "Processing command: ${command.commandType} (ID: ${command.commandId}, Priority: ${command.priority})")
        
        // Wall-clock start, later turned into seconds as a Double; for example, work that takes
        // 1,500 ms is reported as 1.5.
        val startTime = System.currentTimeMillis()
        // success becomes true only when a known branch finishes without throwing. An unknown type
        // leaves it false with errorMessage set, so a failure response follows.
        var success = false
        var errorMessage: String? = null
        
        try {
            when (command.commandType) {
                "restart_app" -> {
                    // Measured right after startTime, so this value is close to zero. The restart
                    // handlers take it because they report before the restart itself.
                    val executionTime = (System.currentTimeMillis() - startTime) / 1000.0
                    restartAppWithResponse(context, command, executionTime)
                    // Leaving here skips the shared reporting at the end of the method. Without
                    // the return, a second response would be sent for the same command ID, if the
                    // process were still alive.
                    return // Return early since the restart sends its own response
                }
                "restart_device" -> {
                    val executionTime = (System.currentTimeMillis() - startTime) / 1000.0
                    restartDeviceWithResponse(context, command, executionTime)
                    return // Return early since the restart sends its own response
                }
                "update_app" -> {
                    // updateApp suspends through the whole download and returns once the installer
                    // activity has been started. Success here means the installer was launched,
                    // not that the new version is installed.
                    updateApp(context, command.commandData)
                    success = true
                }
                "clear_cache" -> {
                    clearCache(context)
                    success = true
                }
                "change_channel" -> {
                    // Throws on a missing channel_id or a failed stream lookup, so success is
                    // reached only after the start-playback broadcast has gone out.
                    changeChannel(context, command.commandData)
                    success = true
                }
                "send_logs" -> {
                    // Reaches success only when the upload endpoint answered with success true,
                    // because every other outcome throws.
                    sendLogs(context, command.commandData)
                    success = true
                }
                else -> {
                    // The reason is kept in errorMessage instead of being thrown, so the failure
                    // response names the unknown type.
                    MetricsManager.w(TAG, "Unknown command type: ${command.commandType}")
                    errorMessage = "Unknown command type: ${command.commandType}"
                }
            }
        } catch (e: Exception) {
            // Any handler exception ends up here. A null exception message becomes "Unknown error
            // occurred", so errorMessage is never null on a failure path reached from this method.
            MetricsManager.e(TAG, "Error processing command ${command.commandId}: ${e.message}")
            errorMessage = e.message ?: "Unknown error occurred"
        }
        
        // Covers the full handler time. For example, start 10,000 ms and end 12,345 ms gives 2.345
        // seconds.
        val executionTime = (System.currentTimeMillis() - startTime) / 1000.0
        
        // Send response if command was executed successfully (or failed)
        if (success) {
            // Both response senders catch and log their own errors, so reporting never throws out
            // of this coroutine.
            sendSuccessResponse(context, command, executionTime)
        } else {
            sendFailureResponse(context, command, errorMessage, executionTime)
        }
    }
    
    /**
     * Restart the application
     */
    private fun restartApp(context: Context) {
        // Used as the fallback by restartDevice when the root reboot command throws.
        MetricsManager.i(TAG, "Restarting app...")
        
        // Reset metrics and status before restart
        AppStatusTracker.reset()
        
        val packageManager = context.packageManager
        // getLaunchIntentForPackage may return null, so flags are added only through a safe call.
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // The launch request is made before System.exit ends the process. In the reverse order the
        // process would end before any launch was requested.
        context.startActivity(intent)
        
        // Kill current process
        System.exit(0)
    }
    
    /**
     * Restart the application with server response (using pending command)
     * This version is called when processing server commands
     */
    private suspend fun restartAppWithResponse(
        context: Context, 
        command: PendingCommand, 
        executionTime: Double
    ) {
        // The outer try covers storing the restart info, resetting status and launching. The inner
        // try only guards the immediate response, so a failed response does not stop the restart.
        try {
            MetricsManager.i(TAG, "Restarting app with response...")
            
            // Store restart command info for response after restart
            RestartResponseManager.storeRestartCommandInfo(context, command.commandId, executionTime)
            
            // Send immediate response before restart (since we won't be able to after)
            try {
                // RestartResponseManager is called first, so the command ID and time are stored
                // even if this immediate response then fails.
                CommandResponseManager.sendSuccessResponse(
                    context = context,
                    commandId = command.commandId,
                    message = "App restart initiated successfully",
                    data = CommandResponseBuilders.buildRestartAppResponse(true, executionTime),
                    executionTime = executionTime
                )
                // Give a moment for the response to be sent
                delay(500)
            } catch (e: Exception) {
                // Only a warning is logged, and execution continues to reset and restart.
                MetricsManager.w(TAG, "Could not send immediate restart response: ${e.message}")
                // Continue with restart even if response fails
            }
            
            // Reset metrics and status before restart
            AppStatusTracker.reset()
            
            // These steps repeat restartApp, here inside the try, so a failure to launch is
            // reported as a failure response.
            val packageManager = context.packageManager
            val intent = packageManager.getLaunchIntentForPackage(context.packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            
            // Kill current process
            System.exit(0)
            
        } catch (e: Exception) {
            // Reached only if an exception is thrown before System.exit, for example by storing
            // the restart info, resetting status or starting the activity.
            MetricsManager.e(TAG, "Error during app restart with response: ${e.message}", e)
            
            // A success response may already have gone out above, so the server can receive both a
            // success and a failure response for this command ID.
            CommandResponseManager.sendFailureResponse(
                context = context,
                commandId = command.commandId,
                message = "App restart failed: ${e.message}",
                errorMessage = e.message ?: "Unknown error",
                executionTime = executionTime
            )
        }
    }
    
    /**
     * Update the application
     * Downloads new APK and triggers installation; throws when the update can't be made
     */
    private suspend fun updateApp(context: Context, commandData: Map<String, Any?>) {
        // commandData values come in untyped; the as? casts turn a missing or non-string value
        // into null instead of throwing.
        MetricsManager.i(TAG, "Update app command received")
        
        val updateUrl = commandData["update_url"] as? String
        val version = commandData["version"] as? String
        
        MetricsManager.i(TAG, "Update URL: $updateUrl, Version: $version")
        
        // A null URL and a whitespace-only URL are both rejected. The resulting exception goes
        // straight to processCommand without passing through the error report below.
        if (updateUrl.isNullOrBlank()) {
            MetricsManager.e(TAG, "Update URL is missing or empty")
            throw Exception("Update URL is missing or empty")
        }
        
        // Download and install update
        try {
            // Download failures, monitoring failures and install failures all surface here as
            // exceptions.
            downloadAndInstallUpdate(context, updateUrl, version)
        } catch (e: Exception) {
            // Every download or install failure is both sent to ErrorReportManager with high
            // severity and, after the rethrow, reported by processCommand as a command failure.
            ErrorReportManager.reportError(
                context = context,
                errorType = "installation_error",
                errorCode = "INSTALLATION_001",
                errorMessage = "App update failed: ${e.message}",
                severity = "high",
                throwable = e
            )
            throw e
        }
    }
    
    /**
     * Download APK from URL and trigger installation
     */
    private suspend fun downloadAndInstallUpdate(context: Context, updateUrl: String, version: String?) {
        // Any exception from building the request, enqueuing it or monitoring it is logged here
        // and rethrown unchanged.
        try {
            MetricsManager.i(TAG, "Starting app update download from: $updateUrl")
            
            // Create download manager for APK download
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            
            // DownloadManager.Request accepts only http and https URIs and throws
            // IllegalArgumentException for other schemes, which the catch below logs and rethrows.
            val request = DownloadManager.Request(Uri.parse(updateUrl)).apply {
                // When version is null, the title ends right after the fixed prefix text.
                setTitle("Thirai Box Update ${version ?: ""}")
                setDescription("Downloading app update")
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // Every update uses the same fixed file name in the public Downloads directory.
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ttnbox_update.apk")
            }
            
            // The returned ID is the only handle to this download; the monitor queries by it.
            val downloadId = downloadManager.enqueue(request)
            MetricsManager.i(TAG, "Update download started with ID: $downloadId")
            
            // Monitor download progress
            monitorDownloadProgress(context, downloadManager, downloadId)
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error downloading update: ${e.message}", e)
            throw e
        }
    }
    
    /**
     * Monitor download progress and trigger installation when complete; throws when the download
     * fails or is removed
     */
    private suspend fun monitorDownloadProgress(context: Context, downloadManager: DownloadManager, downloadId: Long) {
        // Ending the loop and reporting a failure are kept apart: failure holds the message and is
        // thrown only after the loop ends and the cursor is closed.
        var downloading = true
        var failure: String? = null
        // Polls once per second while the status is running, pending or paused. Only success,
        // failure, removal of the entry or an exception ends the loop.
        while (downloading) {
            try {
                // A new query is run on every pass, and use closes each cursor before the next one
                // is opened.
                val query = DownloadManager.Query().setFilterById(downloadId)
                downloadManager.query(query).use { cursor ->
                
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws if the column is absent, and the catch below
                    // turns that into a monitoring failure.
                    val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    
                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            MetricsManager.i(TAG, "Update download completed successfully")
                            // A content URI from getUriForDownloadedFile is preferred. If it
                            // returns null, the raw COLUMN_LOCAL_URI string from the same cursor
                            // row is used instead.
                            val localUri = downloadManager.getUriForDownloadedFile(downloadId)?.toString()
                                ?: cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                            // installUpdate runs inside this try, so its exception is caught below
                            // and reported as "Error monitoring download progress: ...".
                            installUpdate(context, localUri)
                            downloading = false
                        }
                        DownloadManager.STATUS_FAILED -> {
                            MetricsManager.e(TAG, "Update download failed")
                            failure = "Update download failed"
                            downloading = false
                        }
                        // Only these three states wait one second before the next query; success,
                        // failure and an empty cursor stop the loop at once.
                        DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PENDING, DownloadManager.STATUS_PAUSED -> {
                            // Continue monitoring
                            delay(1000)
                        }
                    }
                } else {
                    // An empty cursor means the download ID no longer exists, for example because
                    // the entry was removed or cancelled from the download list.
                    MetricsManager.e(TAG, "Update download was removed")
                    failure = "Update download was removed"
                    downloading = false
                }
                }
                
            } catch (e: Exception) {
                // Clearing the flag here means a single query error ends monitoring; it does not
                // retry.
                MetricsManager.e(TAG, "Error monitoring download progress: ${e.message}", e)
                failure = "Error monitoring download progress: ${e.message}"
                downloading = false
            }
        }
        // Carries the failure up through downloadAndInstallUpdate and updateApp, where it is
        // reported and then rethrown to processCommand.
        failure?.let { throw Exception(it) }
    }
    
    /**
     * Install the downloaded APK
     */
    private fun installUpdate(context: Context, apkUri: String) {
        // Returns once the install activity has been requested; it does not wait for installation
        // to finish or for the user to respond.
        try {
            MetricsManager.i(TAG, "Installing update from: $apkUri")
            
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // The APK MIME type lets the system route this view intent to a package installer.
                setDataAndType(Uri.parse(apkUri), "application/vnd.android.package-archive")
                // FLAG_ACTIVITY_NEW_TASK is required because the given context may not be an
                // Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Lets the receiving activity read the content URI returned by DownloadManager.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            
            context.startActivity(intent)
            MetricsManager.i(TAG, "Update installation started")
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error installing update: ${e.message}", e)
            throw e
        }
    }
    
    /**
     * Clear application cache directories
     */
    private fun clearCache(context: Context) {
        // deleteRecursively returns false on partial failure without throwing, so a directory only
        // partly deleted still counts as cleared.
        MetricsManager.i(TAG, "Clearing app cache...")
        
        try {
            // Clear internal cache
            val cacheDir = context.cacheDir
            // The cache directory itself is deleted along with its contents, not just emptied.
            if (cacheDir.exists()) {
                cacheDir.deleteRecursively()
            }
            
            // Clear external cache if available
            context.externalCacheDir?.let { externalCacheDir ->
                if (externalCacheDir.exists()) {
                    externalCacheDir.deleteRecursively()
                }
            }
            
            context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
            
            MetricsManager.i(TAG, "Cache cleared successfully")
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error clearing cache: ${e.message}")
            throw e
        }
    }
    
    /**
     * Change current playback channel; throws when the channel can't be changed
     */
    private suspend fun changeChannel(context: Context, commandData: Map<String, Any?>) {
        MetricsManager.i(TAG, "Change channel command received")
        
        // Gson reads JSON numbers as Double
        val channelId = (commandData["channel_id"] as? Number)?.toInt()
        val channelName = commandData["channel_name"] as? String
        
        MetricsManager.i(TAG, "Changing to channel: $channelName (ID: $channelId)")
        
        // JSON numbers arrive as Double: 12.0 becomes 12, and 12.7 is cut down to 12. A string
        // such as "12" fails the Number cast, becomes null and is rejected here.
        if (channelId == null) {
            MetricsManager.e(TAG, "Channel ID is missing")
            throw Exception("Channel ID is missing")
        }
        
        // Perform channel change
        try {
            // The exception is reported as a medium-severity player error and then rethrown, so
            // processCommand also sends a failure response.
            performChannelChange(context, channelId, channelName)
        } catch (e: Exception) {
            ErrorReportManager.reportError(
                context = context,
                errorType = "player_error",
                errorCode = "PLAYER_001",
                errorMessage = "Channel change failed: ${e.message}",
                severity = "medium",
                throwable = e
            )
            throw e
        }
    }
    
    /**
     * Perform the actual channel change operation
     */
    private suspend fun performChannelChange(context: Context, channelId: Int, channelName: String?) {
        // Runs in a fixed order: stop, look up the URL, start. A failed lookup therefore leaves
        // playback stopped and the current channel cleared.
        try {
            MetricsManager.i(TAG, "Performing channel change to ID: $channelId")
            
            // Stop current playback
            stopCurrentPlayback(context)
            
            // Get stream URL for the new channel
            val streamUrl = getChannelStreamUrl(context, channelId)
            
            // getChannelStreamUrl returns null instead of throwing for every failure, so this is
            // the only point where a lookup failure reaches the caller. The detailed cause stays
            // only in the log.
            if (streamUrl.isNullOrBlank()) {
                throw Exception("Failed to get stream URL for channel $channelId")
            }
            
            // Start playback with new channel
            startChannelPlayback(context, streamUrl, channelName)
            
            MetricsManager.i(TAG, "Channel change completed successfully")
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error performing channel change: ${e.message}", e)
            throw e
        }
    }
    
    /**
     * Stop current playback
     */
    private fun stopCurrentPlayback(context: Context) {
        // Errors are logged and swallowed, so a failed stop does not abort the channel change.
        try {
            MetricsManager.i(TAG, "Stopping current playback")
            
            // Send intent to stop playback
            val stopIntent = Intent("com.example.ttnbox.STOP_PLAYBACK")
            // The broadcast is fire-and-forget; this method does not wait for any receiver to act
            // on it.
            context.sendBroadcast(stopIntent)
            
            // Update app status
            AppStatusTracker.setPlaying(false)
            // The current channel is cleared here and set again in startChannelPlayback only if a
            // name was given.
            AppStatusTracker.setCurrentChannel(null)
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error stopping current playback: ${e.message}", e)
        }
    }
    
    /**
     * Get stream URL for channel
     */
    private suspend fun getChannelStreamUrl(context: Context, channelId: Int): String? {
        // Every exception in this block, including the ones thrown from the result branches below,
        // is caught at the end and turned into a null return.
        try {
            MetricsManager.i(TAG, "Getting stream URL for channel: $channelId")
            
            // Get auth token
            val tokenManager = TokenManager(context)
            val tokenResult = tokenManager.getValidToken()
            val authToken = tokenResult
            
            // A null or blank token is rejected before any network call is made.
            if (authToken.isNullOrBlank()) {
                throw Exception("No valid auth token available")
            }
            
            // Make API call to get stream URL
            val apiService = NetworkManager.getRetrofit(context, NativeConfig.getApiUrl()).create(ApiService::class.java)
            // The request body holds only the integer channel ID.
            val request = mapOf("channel_id" to channelId)
            
            // SafeApiCall returns the call as an ApiResult. Only the Success branch yields a
            // value; the other branches throw and end in the catch below.
            val result = SafeApiCall.execute {
                apiService.generateStream("Bearer $authToken", request)
            }
            
            return when (result) {
                is ApiResult.Success -> {
                    // A Success with a null body or a null stream_url also gives null, which
                    // performChannelChange rejects.
                    result.data?.stream_url
                }
                is ApiResult.Error -> {
                    throw Exception("Failed to get stream URL: ${result.message}")
                }
                is ApiResult.NetworkError -> {
                    throw Exception("Network error getting stream URL: ${result.message}")
                }
                is ApiResult.TokenExpired -> {
                    throw Exception("Token expired while getting stream URL")
                }
            }
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error getting stream URL: ${e.message}", e)
            // Callers see null for token, network and server errors alike.
            return null
        }
    }
    
    /**
     * Start playback for the selected channel
     */
    private fun startChannelPlayback(context: Context, streamUrl: String, channelName: String?) {
        // Playback is marked as playing right after the broadcast, without waiting for any player
        // to confirm.
        try {
            MetricsManager.i(TAG, "Starting channel playback: $streamUrl")
            
            // Send intent to start playback
            val playIntent = Intent("com.example.ttnbox.START_PLAYBACK").apply {
                putExtra("stream_url", streamUrl)
                putExtra("channel_name", channelName)
            }
            // The stream URL and channel name go to the receiver as intent extras.
            context.sendBroadcast(playIntent)
            
            // Update app status
            AppStatusTracker.setPlaying(true)
            // A null channel name leaves the current channel null, as stopCurrentPlayback left it.
            channelName?.let { AppStatusTracker.setCurrentChannel(it) }
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error starting channel playback: ${e.message}", e)
            throw e
        }
    }
    
    /**
     * Restart Android device (requires root)
     */
    private fun restartDevice(context: Context) {
        // Only an exception triggers the fallback. If su runs but exits with a non-zero code,
        // waitFor returns and nothing else happens, unlike restartDeviceWithResponse.
        MetricsManager.i(TAG, "Restart device command received")
        
        try {
            // Try to restart device using a root shell command
            val process = Runtime.getRuntime().exec("su -c reboot")
            // Blocks the calling thread until the su process exits.
            process.waitFor()
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error restarting device: ${e.message}")
            
            // Fallback to app restart
            restartApp(context)
        }
    }
    
    /**
     * Restart Android device with server response (using pending command)
     * This version is called when processing server commands
     */
    private suspend fun restartDeviceWithResponse(
        context: Context, 
        command: PendingCommand, 
        executionTime: Double
    ) {
        // If the success response throws, the outer catch sends a failure response and no reboot
        // is attempted.
        try {
            MetricsManager.i(TAG, "Restarting device with response...")
            
            // Send immediate response before restart (since we won't be able to after)
            CommandResponseManager.sendSuccessResponse(
                context = context,
                commandId = command.commandId,
                message = "Device restart initiated successfully",
                data = CommandResponseBuilders.buildRestartDeviceResponse(true, executionTime),
                executionTime = executionTime
            )
            
            // Give a moment for the response to be sent
            delay(1000)
            
            try {
                // Try to restart device using a root shell command
                val process = Runtime.getRuntime().exec("su -c reboot")
                // A non-zero exit code is turned into an exception so that a denied or failed
                // reboot also reaches the app-restart fallback.
                if (process.waitFor() != 0) {
                    throw Exception("Reboot command exited with a non-zero code")
                }
            } catch (e: Exception) {
                // The fallback restartApp ends the process with System.exit, so the server keeps
                // the success response sent above even though only the app restarted.
                MetricsManager.e(TAG, "Error restarting device: ${e.message}")
                
                // Fallback to app restart
                restartApp(context)
            }
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error during device restart with response: ${e.message}", e)
            
            // Reached when sending the success response or the delay throws, or when the fallback
            // restart throws.
            CommandResponseManager.sendFailureResponse(
                context = context,
                commandId = command.commandId,
                message = "Device restart failed: ${e.message}",
                errorMessage = e.message ?: "Unknown error",
                executionTime = executionTime
            )
        }
    }
    
    /**
     * Send logs to server for debugging; throws when the logs can't be sent
     */
    private suspend fun sendLogs(context: Context, commandData: Map<String, Any?>) {
        MetricsManager.i(TAG, "Send logs command received")
        
        // The whole commandData map is passed on to sendDebugLogs, which reads its own keys:
        // log_file_path, include_system_logs and include_app_logs.
        try {
            // Defaults to "all" when absent or not a string; include_debug defaults to false in
            // the same way.
            val logType = commandData["log_type"] as? String ?: "all"
            val includeDebug = commandData["include_debug"] as? Boolean ?: false
            
            MetricsManager.i(TAG, "Log type: $logType, Include debug: $includeDebug")
            
            sendDebugLogs(context, commandData)
            
            MetricsManager.i(TAG, "Debug logs sent")
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error processing send logs command: ${e.message}", e)
            throw e
        }
    }
    
    /**
     * Send success response for completed command
     */
    private suspend fun sendSuccessResponse(context: Context, command: PendingCommand, executionTime: Double) {
        // Any error while building or sending the response is logged here and not rethrown.
        try {
            // Each known type pairs a fixed message with a payload from CommandResponseBuilders.
            // Unknown types get a plain map with executed and execution_time.
            val (message, data) = when (command.commandType) {
                "restart_device" -> {
                    "Device restart initiated" to CommandResponseBuilders.buildRestartDeviceResponse(true, executionTime)
                }
                "change_channel" -> {
                    // Re-reads the request data with the same Number conversion as changeChannel,
                    // so the response repeats the requested ID and name.
                    val channelId = (command.commandData["channel_id"] as? Number)?.toInt()
                    val channelName = command.commandData["channel_name"] as? String
                    "Channel changed successfully" to CommandResponseBuilders.buildChangeChannelResponse(true, executionTime, channelId, channelName)
                }
                "clear_cache" -> {
                    "Cache cleared successfully" to CommandResponseBuilders.buildClearCacheResponse(true, executionTime)
                }
                "update_app" -> {
                    // The version comes from the request data, not from the installed package.
                    val version = command.commandData["version"] as? String
                    "App update completed successfully" to CommandResponseBuilders.buildUpdateAppResponse(true, executionTime, version)
                }
                "send_logs" -> {
                    "Logs sent successfully" to CommandResponseBuilders.buildSendLogsResponse(true, executionTime)
                }
                "restart_app" -> {
                    "App restarted successfully" to CommandResponseBuilders.buildRestartAppResponse(true, executionTime)
                }
                else -> {
                    "Command executed successfully" to mapOf("executed" to true, "execution_time" to executionTime)
                }
            }
            
            CommandResponseManager.sendSuccessResponse(
                context = context,
                commandId = command.commandId,
                message = message,
                data = data,
                executionTime = executionTime
            )
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error sending success response: ${e.message}", e)
        }
    }
    
    /**
     * Send failure response for failed command
     */
    private suspend fun sendFailureResponse(context: Context, command: PendingCommand, errorMessage: String?, executionTime: Double) {
        // Errors are only logged, as in sendSuccessResponse.
        try {
            // The type-specific prefix is added to the message, while errorMessage is also sent on
            // its own without the prefix.
            val message = when (command.commandType) {
                "restart_device" -> "Device restart failed: $errorMessage"
                "change_channel" -> "Channel change failed: $errorMessage"
                "clear_cache" -> "Cache clear failed: $errorMessage"
                "update_app" -> "App update failed: $errorMessage"
                "send_logs" -> "Send logs failed: $errorMessage"
                "restart_app" -> "App restart failed: $errorMessage"
                else -> "Command execution failed: $errorMessage"
            }
            
            CommandResponseManager.sendFailureResponse(
                context = context,
                commandId = command.commandId,
                message = message,
                errorMessage = errorMessage,
                executionTime = executionTime
            )
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error sending failure response: ${e.message}", e)
        }
    }
    
    /**
     * Send debug logs to server via upload endpoint
     */
    private suspend fun sendDebugLogs(context: Context, commandData: Map<String, Any?>) {
        // Both include flags default to true when absent or not Boolean.
        try {
            MetricsManager.i(TAG, "Sending debug logs to server")
            
            // A given path is uploaded as it is; without one, a new file is written first.
            val logFilePath = commandData["log_file_path"] as? String
            val includeSystemLogs = commandData["include_system_logs"] as? Boolean ?: true
            val includeAppLogs = commandData["include_app_logs"] as? Boolean ?: true
            
            // If no specific log file is provided, create one with current logs
            val actualLogFilePath = logFilePath ?: createDebugLogFile(context)
            
            // The two flags only change the text of the message and metadata fields in the upload;
            // the file content is the same either way.
            uploadLogFile(context, actualLogFilePath, includeSystemLogs, includeAppLogs)
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error sending debug logs: ${e.message}", e)
            throw e
        }
    }
    
    /**
     * Create a debug log file with current application logs
     */
    private fun createDebugLogFile(context: Context): String {
        try {
            // Local time in the default locale, formatted as yyyyMMdd_HHmmss, so two files created
            // in the same second get the same name and the later write overwrites the earlier one.
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val logFileName = "debug_logs_$timestamp.txt"
            // The file goes in the app-specific external files directory.
            val logFile = File(context.getExternalFilesDir(null), logFileName)
            
            // Write the collected debug information to the file
            val logContent = buildDebugLogContent(context)
            // writeText replaces any existing content with UTF-8 text.
            logFile.writeText(logContent)
            
            MetricsManager.i(TAG, "Debug log file created: ${logFile.absolutePath}")
            // The absolute path is what uploadLogFile opens and, after a successful upload,
            // deletes.
            return logFile.absolutePath
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error creating debug log file: ${e.message}", e)
            throw e
        }
    }
    
    /**
     * Build debug log content
     */
    private fun buildDebugLogContent(context: Context): String {
        // Never throws: an exception part way through adds an error line and returns whatever was
        // built so far.
        val logContent = StringBuilder()
        
        try {
            logContent.appendLine("=== Thirai Box Debug Log ===")
            logContent.appendLine("Timestamp: ${Date()}")
            // API 33 and higher take the PackageInfoFlags overload; older versions use the
            // deprecated int-flag call.
            val versionName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0)).versionName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }
            logContent.appendLine("App Version: $versionName")
            logContent.appendLine("Device: ${android.os.Build.MODEL} (${android.os.Build.MANUFACTURER})")
            logContent.appendLine("Android Version: ${android.os.Build.VERSION.RELEASE}")
            logContent.appendLine()
            
            // App status
            logContent.appendLine("=== App Status ===")
            val appStatus = AppStatusTracker.getAppStatus()
            logContent.appendLine("Current Channel: ${appStatus.currentChannel}")
            logContent.appendLine("Is Playing: ${appStatus.isPlaying}")
            // A new NetworkStateManager is created for this single check.
            logContent.appendLine("Network Available: ${NetworkStateManager(context).isNetworkAvailable()}")
            logContent.appendLine()
            
            // System information
            val runtime = Runtime.getRuntime()
            logContent.appendLine("=== Memory Info ===")
            // Integer division by 1024 twice gives whole megabytes: 268,435,456 bytes gives 256,
            // and anything below 1,048,576 bytes gives 0.
            logContent.appendLine("Total Memory: ${runtime.totalMemory() / 1024 / 1024} MB")
            logContent.appendLine("Free Memory: ${runtime.freeMemory() / 1024 / 1024} MB")
            logContent.appendLine("Max Memory: ${runtime.maxMemory() / 1024 / 1024} MB")
            logContent.appendLine()
            
            logContent.appendLine("=== Recent Errors ===")
            // This section always holds the same fixed line.
            logContent.appendLine("No recent errors logged")
            
        } catch (e: Exception) {
            logContent.appendLine("Error building debug log content: ${e.message}")
        }
        
        return logContent.toString()
    }
    
    /**
     * Upload log file to server via upload-logs endpoint
     */
    private suspend fun uploadLogFile(context: Context, logFilePath: String, includeSystemLogs: Boolean, includeAppLogs: Boolean) {
        // Checks the token and the file, builds the multipart fields, sends them, then deletes the
        // local file only when the server confirms success.
        try {
            MetricsManager.i(TAG, "Uploading log file: $logFilePath")
            
            // Get auth token
            val tokenManager = TokenManager(context)
            val tokenResult = tokenManager.getValidToken()
            val authToken = tokenResult
            
            // A missing token stops the upload before the file is checked.
            if (authToken.isNullOrBlank()) {
                throw Exception("No valid auth token available for log upload")
            }
            
            val logFile = File(logFilePath)
            // A path supplied in the command that does not exist fails here; a file just created
            // by createDebugLogFile passes.
            if (!logFile.exists()) {
                throw Exception("Log file does not exist: $logFilePath")
            }
            
            // Prepare multipart file upload
            val apiService = NetworkManager.getRetrofit(context, NativeConfig.getApiUrl()).create(ApiService::class.java)
            
            // Create multipart request body
            val requestFile = logFile.asRequestBody("text/plain".toMediaType())
            // The file is sent under the form field debug_file, using its own name as the file
            // name.
            val filePart = MultipartBody.Part.createFormData("debug_file", logFile.name, requestFile)
            
            // Create RequestBody for form data
            val deviceId = android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: "unknown"
            // If the ANDROID_ID lookup returns null, the value "unknown" is sent instead.
            val deviceIdBody = deviceId.toRequestBody("text/plain".toMediaType())
            
            // The title timestamp uses local time, while occurred_at below uses UTC.
            val titleBody = "Debug Log Upload - ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}".toRequestBody("text/plain".toMediaType())
            
            val messageBody = "Debug log file uploaded from CommandProcessor. Include system logs: $includeSystemLogs, Include app logs: $includeAppLogs".toRequestBody("text/plain".toMediaType())
            
            // Falls back to "unknown" both when versionName is null and when the package lookup
            // throws.
            val appVersionBody = try {
                val packageInfo = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.PackageInfoFlags.of(0))
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(context.packageName, 0)
                }
                packageInfo.versionName ?: "unknown"
            } catch (e: Exception) {
                "unknown"
            }.toRequestBody("text/plain".toMediaType())
            
            val deviceModelBody = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}".toRequestBody("text/plain".toMediaType())
            val osVersionBody = android.os.Build.VERSION.RELEASE.toRequestBody("text/plain".toMediaType())
            
            // Get subscriber ID from SharedPreferences
            val sharedPrefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
            // Read from the same AppPrefs file as elsewhere; "unknown" is sent when the key is
            // missing.
            val subscriberId = sharedPrefs.getString("subscriber_id", "unknown") ?: "unknown"
            val subscriberIdBody = subscriberId.toRequestBody("text/plain".toMediaType())
            
            val categoryBody = "debug_log".toRequestBody("text/plain".toMediaType())
            val logLevelBody = "INFO".toRequestBody("text/plain".toMediaType())
            
            // The JSON text is assembled by hand; Kotlin writes Booleans as true or false, so the
            // result parses as JSON.
            val metadataBody = "{\"include_system_logs\": $includeSystemLogs, \"include_app_logs\": $includeAppLogs, \"source\": \"CommandProcessor\"}".toRequestBody("text/plain".toMediaType())
            // UTC with a literal Z suffix and Locale.US, so the digits stay ASCII whatever the
            // device locale.
            val occurredAtBody = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()).toRequestBody("text/plain".toMediaType())
            
            val result = SafeApiCall.execute {
                apiService.uploadDebugFile(
                    authToken = "Bearer $authToken",
                    file = filePart,
                    deviceId = deviceIdBody,
                    title = titleBody,
                    message = messageBody,
                    appVersion = appVersionBody,
                    deviceModel = deviceModelBody,
                    osVersion = osVersionBody,
                    subscriberId = subscriberIdBody,
                    category = categoryBody,
                    logLevel = logLevelBody,
                    metadata = metadataBody,
                    occurredAt = occurredAtBody
                )
            }
            
            when (result) {
                is ApiResult.Success -> {
                    val uploadResult = result.data
                    // An HTTP-level Success is not enough on its own: the body must also report
                    // success true. A null body is treated as a failure with "Unknown error".
                    if (uploadResult?.success == true) {
                        MetricsManager.i(TAG, "Debug log file uploaded successfully: $logFilePath")
                        
                        // Delete the local log file after successful upload
                        if (logFile.delete()) {
                            MetricsManager.i(TAG, "Local debug log file deleted after successful upload")
                        }
                    } else {
                        // Thrown inside the try, so it is logged below and rethrown up through
                        // sendDebugLogs and sendLogs to processCommand.
                        throw Exception("Debug log upload failed: ${uploadResult?.message ?: "Unknown error"}")
                    }
                }
                is ApiResult.Error -> {
                    throw Exception("Error uploading debug log file: ${result.message}")
                }
                is ApiResult.NetworkError -> {
                    throw Exception("Network error uploading debug log file: ${result.message}")
                }
                is ApiResult.TokenExpired -> {
                    throw Exception("Token expired while uploading debug log file")
                }
            }
            
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error uploading log file: ${e.message}", e)
            throw e
        }
    }
    
    /**
     * Cleanup method to cancel all coroutines
     */
    fun cleanup() {
        // Cancelling the scope stops running commands at their next suspension point. The scope is
        // never recreated, so commands passed to processCommands afterwards do not run.
        try {
            commandScope.cancel()
            MetricsManager.d(TAG, "CommandProcessor cleanup completed")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error during CommandProcessor cleanup", e)
        }
    }
}
