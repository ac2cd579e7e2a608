/*
 * Turns string error categories and codes into fixed English messages, titles and hints, and shows
 * them as toasts or as inflated inline error cards. getUserFriendlyMessage picks a per-category
 * lookup by errorType, and that lookup picks a text by errorCode, with a fallback at each level.
 * handleError logs the error, reports it, optionally toasts it and then runs the retry callback.
 * Inline cards are built by createInlineErrorCard, and showInlineErrorCard first removes any
 * earlier card from the container. The object holds no fields, so each card's auto-retry countdown
 * keeps its state only in closures tied to that card's visibility and window attachment.
 */
package com.example.ttnbox.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.example.ttnbox.R

/**
 * User-friendly error handler for TTN Box
 * Provides clear, actionable error messages for common issues
 */
object UserFriendlyErrorHandler {
    
    /**
     * Get user-friendly error message for common network errors
     */
    fun getUserFriendlyMessage(errorType: String, errorCode: String, technicalMessage: String? = null): String {
        // Two-level fallback: ("api_error", "API_999") gets the API default "Unable to load
        // content. Please try again.", while ("foo", "API_001") gets the generic text, which
        // ignores the code. technicalMessage is forwarded, but none of the lookups reads it, so it
        // never reaches the user-facing text.
        return when (errorType) {
            "network_error" -> getNetworkErrorMessage(errorCode, technicalMessage)
            "api_error" -> getApiErrorMessage(errorCode, technicalMessage)
            "authentication_error" -> getAuthErrorMessage(errorCode, technicalMessage)
            "playback_error" -> getPlaybackErrorMessage(errorCode, technicalMessage)
            "ui_error" -> getUiErrorMessage(errorCode, technicalMessage)
            "storage_error" -> getStorageErrorMessage(errorCode, technicalMessage)
            "streaming_error" -> getStreamingErrorMessage(errorCode, technicalMessage)
            "unknown_error" -> getUnknownErrorMessage(errorCode, technicalMessage)
            else -> getGenericErrorMessage(errorCode, technicalMessage)
        }
    }
    
    /**
     * Show user-friendly error toast
     */
    fun showUserFriendlyError(
        context: Context,
        errorType: String,
        errorCode: String,
        technicalMessage: String? = null,
        duration: Int = Toast.LENGTH_LONG
    ) {
        // The toast shows only the mapped text; the code and technical detail go to the log line
        // below.
        val message = getUserFriendlyMessage(errorType, errorCode, technicalMessage)
        // Toast.makeText needs a thread with a Looper, so callers on background threads must
        // switch to the main thread first.
        Toast.makeText(context, message, duration).show()
        
        // Log the error for debugging
        MetricsManager.e("UserFriendlyErrorHandler", "Error: $errorCode - $message")
    }
    
    /**
     * Handle error with user-friendly message and recovery action
     */
    fun handleError(
        context: Context,
        errorType: String,
        errorCode: String,
        technicalMessage: String? = null,
        severity: String = "medium",
        showToast: Boolean = true,
        onRetry: (() -> Unit)? = null
    ) {
        // Log the error
        MetricsManager.e("UserFriendlyErrorHandler", "Error: $errorCode - ${technicalMessage ?: "No technical message"} - Severity: $severity")
        
        // Report the error
        ErrorReportManager.reportError(
            context = context,
            errorType = errorType,
            errorCode = errorCode,
            errorMessage = technicalMessage ?: "User-facing error",
            severity = severity,
            null
        )
        
        // Show user-friendly message
        if (showToast) {
            // The toast always uses the default long duration here. Because showUserFriendlyError
            // logs again, one call writes two log entries: one with the technical message and one
            // with the friendly text. The retry callback after this block runs right away on every
            // call, not on a user action.
            showUserFriendlyError(context, errorType, errorCode, technicalMessage)
        }
        
        // Invoke retry callback if provided
        onRetry?.invoke()
    }
    

    
    // Network error messages
    private fun getNetworkErrorMessage(errorCode: String, technicalMessage: String?): String {
        // Codes match exactly and case-sensitively, so "network_001" falls through to the default
        // text.
        return when (errorCode) {
            "NETWORK_001" -> "Unable to connect to the internet. Please check your network connection and try again."
            "NETWORK_002" -> "Network connection is slow. Please wait a moment and try again."
            "NETWORK_003" -> "Network timeout. Please check your connection and try again."
            "NETWORK_004" -> "Unable to reach the server. Please try again later."
            "NETWORK_005" -> "Network error occurred. Please check your connection and try again."
            else -> "Network connection problem. Please check your internet connection and try again."
        }
    }
    
    // API error messages
    private fun getApiErrorMessage(errorCode: String, technicalMessage: String?): String {
        // API_001 and the else branch return the same wording, so an unrecognized API code looks
        // the same to the user as API_001.
        return when (errorCode) {
            "API_001" -> "Unable to load content. Please try again."
            "API_002" -> "Content not found. Please check back later."
            "API_003" -> "Server is temporarily unavailable. Please try again in a few minutes."
            "API_004" -> "Request failed. Please try again."
            "API_005" -> "Invalid request. Please try again."
            "API_006" -> "Server error occurred. Please try again later."
            "API_007" -> "Rate limit exceeded. Please wait a moment and try again."
            "API_008" -> "Service unavailable. Please try again later."
            "API_009" -> "Bad request. Please try again."
            "API_010" -> "Internal server error. Please try again later."
            else -> "Unable to load content. Please try again."
        }
    }
    
    // Authentication error messages
    private fun getAuthErrorMessage(errorCode: String, technicalMessage: String?): String {
        // Most of these messages tell the user to restart the app; AUTH_003 is the one that points
        // to support instead.
        return when (errorCode) {
            "AUTH_001" -> "Your session has expired. Please restart the app to continue."
            "AUTH_002" -> "Authentication failed. Please restart the app."
            "AUTH_003" -> "Access denied. Please contact support if this continues."
            "AUTH_004" -> "Invalid credentials. Please restart the app."
            else -> "Authentication problem. Please restart the app."
        }
    }
    
    // Playback error messages
    private fun getPlaybackErrorMessage(errorCode: String, technicalMessage: String?): String {
        // Playback codes use the PLAYBACK_ prefix; a STREAM_ code sent with "playback_error" gets
        // the playback default.
        return when (errorCode) {
            "PLAYBACK_001" -> "Unable to play this content. Please try again or select another item."
            "PLAYBACK_002" -> "Video format not supported. Please try another item."
            "PLAYBACK_003" -> "Audio format not supported. Please try another item."
            "PLAYBACK_004" -> "Playback error occurred. Please try again."
            "PLAYBACK_005" -> "Stream not available. Please try again later."
            else -> "Playback problem. Please try again or select another item."
        }
    }
    
    // UI error messages
    private fun getUiErrorMessage(errorCode: String, technicalMessage: String?): String {
        // UI codes alternate between "try again" and "restart the app" wording; the default uses
        // the milder "try again".
        return when (errorCode) {
            "UI_001" -> "Display problem occurred. Please try again."
            "UI_002" -> "Interface error. Please restart the app."
            "UI_003" -> "Navigation problem. Please try again."
            "UI_004" -> "Screen display issue. Please restart the app."
            "UI_005" -> "Layout error. Please try again."
            "UI_006" -> "View problem. Please restart the app."
            "UI_007" -> "Interface not responding. Please try again."
            "UI_008" -> "Display error. Please restart the app."
            else -> "Display problem. Please try again."
        }
    }
    
    // Storage error messages
    private fun getStorageErrorMessage(errorCode: String, technicalMessage: String?): String {
        // STORAGE_001 and the default share the same text.
        return when (errorCode) {
            "STORAGE_001" -> "Storage problem. Please restart the app."
            "STORAGE_002" -> "Unable to save data. Please try again."
            "STORAGE_003" -> "Storage full. Please free up space and try again."
            "STORAGE_004" -> "Data corruption. Please restart the app."
            else -> "Storage problem. Please restart the app."
        }
    }
    
    // Streaming error messages
    private fun getStreamingErrorMessage(errorCode: String, technicalMessage: String?): String {
        // STREAM_001 shares its wording with PLAYBACK_005, so stream and playback unavailability
        // read the same to the user.
        return when (errorCode) {
            "STREAM_001" -> "Stream not available. Please try again later."
            "STREAM_002" -> "Stream quality issue. Please try again."
            "STREAM_003" -> "Stream connection lost. Please try again."
            "STREAM_004" -> "Stream format not supported. Please try another item."
            else -> "Streaming problem. Please try again."
        }
    }
    
    // Unknown error messages
    private fun getUnknownErrorMessage(errorCode: String, technicalMessage: String?): String {
        // The CRASH_ codes live under the "unknown_error" category; a CRASH_ code sent with any
        // other known type gets that type's default text instead.
        return when (errorCode) {
            "CRASH_001" -> "App crashed unexpectedly. Please restart the app."
            "CRASH_002" -> "System error occurred. Please restart the app."
            "CRASH_003" -> "Unexpected error. Please restart the app."
            "CRASH_004" -> "Unknown error occurred. Please restart the app."
            "CRASH_005" -> "UI error occurred. Please restart the app."
            else -> "Something went wrong. Please try again or restart the app."
        }
    }
    
    // Generic error message
    private fun getGenericErrorMessage(errorCode: String, technicalMessage: String?): String {
        // Both parameters are ignored; every unmatched errorType gets this one sentence.
        return "Something went wrong. Please try again."
    }
    
    /**
     * Get a simple retry message for common errors
     */
    fun getRetryMessage(errorType: String): String {
        // Keyed only by category, never by code. Unlike getErrorTitle and getUserFriendlyMessage,
        // it is not used by the inline card.
        return when (errorType) {
            "network_error" -> "Check your internet connection and try again"
            "api_error" -> "Try again in a few moments"
            "authentication_error" -> "Restart the app to continue"
            "playback_error" -> "Try selecting another item"
            "ui_error" -> "Restart the app if the problem continues"
            "storage_error" -> "Restart the app to fix storage issues"
            "streaming_error" -> "Try again later"
            "unknown_error" -> "Restart the app if the problem continues"
            else -> "Try again"
        }
    }
    
    /**
     * Get a user action suggestion
     */
    fun getActionSuggestion(errorType: String): String {
        // Same category keys as getRetryMessage, each with its own wording; an unknown type falls
        // back to "Try again".
        return when (errorType) {
            "network_error" -> "Check your Wi-Fi or internet connection"
            "api_error" -> "Wait a moment and try again"
            "authentication_error" -> "Close and reopen the app"
            "playback_error" -> "Select a different video or channel"
            "ui_error" -> "Close and reopen the app"
            "storage_error" -> "Free up some storage space"
            "streaming_error" -> "Check your internet connection"
            "unknown_error" -> "Close and reopen the app"
            else -> "Try again"
        }
    }
    
    /**
     * Create an inline error card for non-blocking errors
     */
    fun createInlineErrorCard(
        context: Context,
        errorType: String,
        errorCode: String,
        technicalMessage: String? = null,
        onRetry: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null,
        enableAutoRetry: Boolean = false
    ): View {
        // Inflating with a null root means the layout's root layout_ attributes are not applied;
        // the container's addView supplies default layout params.
        val errorCard = LayoutInflater.from(context).inflate(R.layout.error_state_layout, null)
        
        // Every one of these ids must exist in error_state_layout; a missing id makes the !! throw
        // a NullPointerException here.
        val titleView = errorCard.findViewById<TextView>(R.id.errorTitle)!!
        val codeView = errorCard.findViewById<TextView>(R.id.errorCode)!!
        val messageView = errorCard.findViewById<TextView>(R.id.errorMessage)!!
        val retryButton = errorCard.findViewById<Button>(R.id.retryButton)!!
        val dismissButton = errorCard.findViewById<Button>(R.id.dismissButton)!!
        val autoRetryProgress = errorCard.findViewById<ProgressBar>(R.id.autoRetryProgress)!!
        val autoRetryText = errorCard.findViewById<TextView>(R.id.autoRetryText)!!
        
        // Set error details
        titleView.text = getErrorTitle(errorType)
        // The raw code is shown to the user next to the friendly title and message.
        codeView.text = errorCode
        messageView.text = getUserFriendlyMessage(errorType, errorCode, technicalMessage)
        
        // Set up retry button
        retryButton.setOnClickListener {
            // The callback runs before the card is hidden. The card is only set to GONE, not
            // removed, so it stays a child of its container until removeExistingErrorCards runs.
            onRetry?.invoke()
            // Hiding the card also stops any auto-retry countdown, because its runnable checks
            // visibility on every tick.
            errorCard.visibility = View.GONE
        }
        
        // Set up dismiss button
        dismissButton.setOnClickListener {
            // Dismissing hides the card the same way as retry, so a running countdown ends without
            // calling onRetry.
            onDismiss?.invoke()
            errorCard.visibility = View.GONE
        }
        
        // Set up auto-retry if enabled
        if (enableAutoRetry && onRetry != null) {
            // Auto-retry needs both the flag and a callback; with a null onRetry the progress
            // views keep their layout visibility.
            startAutoRetryCountdown(errorCard, autoRetryProgress, autoRetryText, onRetry)
        }
        
        // Add smooth entrance animation
        addErrorCardAnimation(errorCard)
        
        // The card has no parent yet; the caller must add it to a view hierarchy, as
        // showInlineErrorCard does.
        return errorCard
    }
    
    /**
     * Show inline error card in a container, replacing any existing one
     */
    fun showInlineErrorCard(
        container: ViewGroup,
        errorType: String,
        errorCode: String,
        technicalMessage: String? = null,
        onRetry: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null,
        enableAutoRetry: Boolean = false
    ) {
        // Clear any existing error cards to prevent stacking
        removeExistingErrorCards(container)
        
        // The container's context is used, so the card inflates with that container's theme.
        val errorCard = createInlineErrorCard(
            container.context,
            errorType,
            errorCode,
            technicalMessage,
            onRetry,
            onDismiss,
            enableAutoRetry
        )
        
        // The card is appended as the container's last child.
        container.addView(errorCard)
        
        // Focus on retry button
        errorCard.post {
            // Posting defers the focus request until the card has been attached and laid out;
            // requesting focus earlier, on a detached view, would not take effect.
            errorCard.findViewById<Button>(R.id.retryButton)?.requestFocus()
        }
        
        // This debug entry marks that a card was shown; the error itself is logged by handleError
        // or showUserFriendlyError, not here.
        MetricsManager.d("UserFriendlyErrorHandler", "Inline error card shown: $errorCode")
    }
    
    /**
     * Remove existing error cards from container to prevent stacking
     */
    fun removeExistingErrorCards(container: ViewGroup) {
        // Children are walked from the last index down, so removing one never shifts the indices
        // still to visit. With four children, removing index 2 leaves indices 1 and 0 unchanged.
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i)
            // A card is recognized by having an R.id.errorMessage view anywhere in the child's
            // subtree, so any other child containing that id is removed too, including hidden
            // cards.
            if (child.findViewById<View>(R.id.errorMessage) != null) {
                container.removeViewAt(i)
            }
        }
    }
    
    /**
     * Get error title for display
     */
    private fun getErrorTitle(errorType: String): String {
        // The title depends only on the category; "unknown_error" and unmatched types both show
        // "Error".
        return when (errorType) {
            "network_error" -> "Connection Error"
            "api_error" -> "Service Error"
            "authentication_error" -> "Authentication Error"
            "playback_error" -> "Playback Error"
            "ui_error" -> "Display Error"
            "storage_error" -> "Storage Error"
            "streaming_error" -> "Streaming Error"
            "unknown_error" -> "Error"
            else -> "Error"
        }
    }
    
    /**
     * Start auto-retry countdown
     */
    private fun startAutoRetryCountdown(
        errorCard: View,
        progressBar: ProgressBar,
        countdownText: TextView,
        onRetry: () -> Unit
    ) {
        // The countdown views become visible only when auto-retry is on.
        progressBar.visibility = View.VISIBLE
        countdownText.visibility = View.VISIBLE
        
        // The countdown runs five ticks one second apart. The text shows 5, 4, 3, 2, 1, and the
        // sixth run, about five seconds after the first, performs the retry.
        val maxCountdown = 5
        var countdown = maxCountdown
        
        // Set up progress bar
        progressBar.max = maxCountdown
        // The bar starts full and drains as the countdown falls; it is never set to 0, because the
        // retry branch hides the card instead.
        progressBar.progress = countdown
        
        // Use Handler for countdown
        val handler = Handler(Looper.getMainLooper())
        // countdown is a captured var shared by every run of this runnable, so reposting it
        // resumes from the current value rather than restarting at 5.
        val runnable = object : Runnable {
            override fun run() {
                // Trace: on the run with countdown = 1, the text shows 1 and countdown becomes 0,
                // so the next run takes the else branch. If the card was hidden by a button,
                // neither branch runs and no further tick is posted.
                if (countdown > 0 && errorCard.visibility == View.VISIBLE) {
                    countdownText.text = "Retrying in ${countdown} seconds..."
                    progressBar.progress = countdown
                    countdown--
                    handler.postDelayed(this, 1000)
                } else if (errorCard.visibility == View.VISIBLE) {
                    // Time to retry
                    onRetry()
                    // Hiding the card after the automatic retry ends the countdown, and the retry
                    // button can no longer be pressed.
                    errorCard.visibility = View.GONE
                }
            }
        }
        
        // The first tick is posted before the card is attached. When showInlineErrorCard adds the
        // card to an attached container, the attach listener replaces that pending tick with a new
        // one.
        handler.post(runnable)
        
        // The countdown pauses while the card is detached and picks up again if it is reattached.
        errorCard.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing before reposting keeps a single pending copy of the runnable; two
                // copies would each decrement countdown, making it run twice as fast.
                handler.removeCallbacks(runnable)
                handler.post(runnable)
            }
            
            override fun onViewDetachedFromWindow(v: View) {
                // Detaching drops the pending tick but keeps countdown, so a later attach resumes
                // from the same number. A card already hidden stays stopped, because the runnable
                // checks visibility.
                handler.removeCallbacks(runnable)
            }
        })
    }
    
    /**
     * Add smooth entrance animation to error card
     */
    private fun addErrorCardAnimation(errorCard: View) {
        // Start with alpha 0 and scale 0.9
        errorCard.alpha = 0f
        // The card starts slightly shrunk and fully transparent, and the 300 ms animation below
        // brings it to normal size and full opacity.
        errorCard.scaleX = 0.9f
        errorCard.scaleY = 0.9f
        
        // Animate to full visibility
        errorCard.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300)
            .start()
    }
    
    /**
     * Create a network status indicator
     */
    fun createNetworkIndicator(context: Context, isConnected: Boolean): View {
        // The indicator is inflated without a parent; the caller attaches it.
        val indicator = LayoutInflater.from(context).inflate(R.layout.network_indicator, null)
        // networkIcon and networkStatus must exist in network_indicator, or the !! throws.
        val iconView = indicator.findViewById<ImageView>(R.id.networkIcon)!!
        val statusText = indicator.findViewById<TextView>(R.id.networkStatus)!!
        
        // Context.getColor(int) needs API level 23 or higher; the framework holo colors give green
        // for connected and red for disconnected.
        if (isConnected) {
            iconView.setImageResource(R.drawable.ic_wifi)
            iconView.setColorFilter(context.getColor(android.R.color.holo_green_light))
            statusText.text = "Connected"
            statusText.setTextColor(context.getColor(android.R.color.holo_green_light))
        } else {
            // The disconnected state reuses the ic_auth_error drawable rather than a separate
            // network icon.
            iconView.setImageResource(R.drawable.ic_auth_error)
            iconView.setColorFilter(context.getColor(android.R.color.holo_red_light))
            statusText.text = "Disconnected"
            statusText.setTextColor(context.getColor(android.R.color.holo_red_light))
        }
        
        // The indicator is returned unattached, and its state is fixed when it is built; to show a
        // new connection state, call this again with the other isConnected value.
        return indicator
    }
}
