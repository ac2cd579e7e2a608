/*
 * Turns errors into logs, reports and brief user messages, and checks input values against rules.
 * Each handle* suspend function does three things in order: it logs the message through
 * MetricsManager.e, passes the details to the matching ErrorReportManager call, and then, unless
 * showUserFeedback is false, shows a short Toast. That Toast uses the caller's userMessage or a
 * fixed fallback text. For API errors the fallback is chosen from the HTTP status. validateInput
 * applies ValidationRule objects in sequence, and ValidationRules supplies ready-made rules plus
 * factories for length limits.
 */
package com.example.ttnbox.utils

import android.content.Context
import android.util.Patterns
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state. The only shared value is TAG, so the handlers do not depend on being
 * called in any particular order.
 */
object ErrorHandler {
    
    private const val TAG = "ErrorHandler"
    
    /**
     * Handles and reports API errors
     */
    suspend fun handleApiError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        httpCode: Int? = null,
        severity: String = "medium",
        showUserFeedback: Boolean = true,
        userMessage: String? = null,
        throwable: Throwable? = null
    ) {
        // Only errorMessage goes into the log line. errorCode, httpCode and throwable reach only
        // the report.
        MetricsManager.e(TAG, "API Error: $errorMessage")
        
        // Report the error
        ErrorReportManager.reportApiError(
            context = context,
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            httpCode = httpCode,
            throwable = throwable
        )
        
        // Show user feedback if enabled
        if (showUserFeedback) {
            // A non-null userMessage always wins. Otherwise the text comes from httpCode: 503
            // gives "Server error. Please try again later.", and null falls through to the generic
            // "Request failed" text.
            val message = userMessage ?: getDefaultApiErrorMessage(httpCode)
            // Toast must be shown on a Looper thread. Switching to Main here lets the handlers be
            // called from background dispatchers, and the function suspends until the Toast is
            // queued.
            withContext(Dispatchers.Main) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Handles and reports network errors
     */
    suspend fun handleNetworkError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "medium",
        showUserFeedback: Boolean = true,
        userMessage: String? = null,
        throwable: Throwable? = null
    ) {
        // Unlike the API handler, this one takes no httpCode, so the fallback text is fixed.
        MetricsManager.e(TAG, "Network Error: $errorMessage")
        
        // Report the error
        ErrorReportManager.reportNetworkError(
            context = context,
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable
        )
        
        // Show user feedback if enabled
        if (showUserFeedback) {
            val message = userMessage ?: "Network error. Please check your connection."
            withContext(Dispatchers.Main) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Handles and reports playback errors
     */
    suspend fun handlePlaybackError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "high",
        showUserFeedback: Boolean = true,
        userMessage: String? = null,
        streamUrl: String? = null,
        throwable: Throwable? = null
    ) {
        // Playback, authentication and streaming default to severity "high". The other handlers
        // default to "medium".
        MetricsManager.e(TAG, "Playback Error: $errorMessage")
        
        // Report the error
        ErrorReportManager.reportPlaybackError(
            context = context,
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            streamUrl = streamUrl,
            throwable = throwable
        )
        
        // Show user feedback if enabled
        if (showUserFeedback) {
            val message = userMessage ?: "Playback error. Please try again."
            withContext(Dispatchers.Main) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Handles and reports authentication errors
     */
    suspend fun handleAuthenticationError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "high",
        showUserFeedback: Boolean = true,
        userMessage: String? = null,
        throwable: Throwable? = null
    ) {
        MetricsManager.e(TAG, "Authentication Error: $errorMessage")
        
        // Report the error
        ErrorReportManager.reportAuthenticationError(
            context = context,
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable
        )
        
        // Show user feedback if enabled
        if (showUserFeedback) {
            // The fallback matches the 401 text in getDefaultApiErrorMessage, so both paths tell
            // the user the same thing.
            val message = userMessage ?: "Authentication failed. Please restart the app."
            withContext(Dispatchers.Main) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Handles and reports streaming errors
     */
    suspend fun handleStreamingError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "high",
        showUserFeedback: Boolean = true,
        userMessage: String? = null,
        streamUrl: String? = null,
        throwable: Throwable? = null
    ) {
        // Takes the same parameters as the playback handler, but the error is reported under the
        // streaming category instead.
        MetricsManager.e(TAG, "Streaming Error: $errorMessage")
        
        // Report the error
        ErrorReportManager.reportStreamingError(
            context = context,
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            streamUrl = streamUrl,
            throwable = throwable
        )
        
        // Show user feedback if enabled
        if (showUserFeedback) {
            val message = userMessage ?: "Streaming error. Please try again."
            withContext(Dispatchers.Main) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Handles and reports UI errors
     */
    suspend fun handleUiError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "medium",
        showUserFeedback: Boolean = true,
        userMessage: String? = null,
        throwable: Throwable? = null
    ) {
        // There is no dedicated report call for UI errors, so the generic reportError is used with
        // a fixed errorType of "ui_error".
        MetricsManager.e(TAG, "UI Error: $errorMessage")
        
        // Report the error
        ErrorReportManager.reportError(
            context = context,
            errorType = "ui_error",
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable
        )
        
        // Show user feedback if enabled
        if (showUserFeedback) {
            val message = userMessage ?: "UI error occurred. Please try again."
            withContext(Dispatchers.Main) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Handles and reports general errors
     */
    suspend fun handleGeneralError(
        context: Context,
        errorType: String,
        errorCode: String,
        errorMessage: String,
        severity: String = "medium",
        showUserFeedback: Boolean = true,
        userMessage: String? = null,
        throwable: Throwable? = null
    ) {
        // The caller's errorType is passed through to reportError unchanged. The log label stays
        // "General Error" whatever errorType is.
        MetricsManager.e(TAG, "General Error: $errorMessage")
        
        // Report the error
        ErrorReportManager.reportError(
            context = context,
            errorType = errorType,
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable
        )
        
        // Show user feedback if enabled
        if (showUserFeedback) {
            val message = userMessage ?: "An error occurred. Please try again."
            withContext(Dispatchers.Main) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Validates input and handles validation errors
     */
    fun validateInput(
        context: Context,
        value: Any?,
        fieldName: String,
        validationRules: List<ValidationRule>
    ): Boolean {
        // Rules run in list order and checking stops at the first failure, so later rules are
        // never evaluated. Example: value "" with fieldName "Email" and rules [NOT_NULL,
        // NOT_BLANK]. NOT_NULL passes, NOT_BLANK fails, "Email cannot be empty" is shown, and
        // false is returned. An empty rule list returns true with no Toast.
        for (rule in validationRules) {
            if (!rule.validate(value)) {
                val errorMessage = rule.getErrorMessage(fieldName)
                // Not a suspend function and there is no dispatcher switch, so the caller must
                // already be on the main thread. Validation failures are only shown to the user,
                // never logged or reported.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                return false
            }
        }
        return true
    }
    
    /**
     * Gets default error message for API errors
     */
    private fun getDefaultApiErrorMessage(httpCode: Int?): String {
        // Exact codes map to specific texts. Any code from 500 through 599 inclusive gets the
        // server text. Other codes such as 302 or 402, and null, get the generic text.
        return when (httpCode) {
            400 -> "Bad request. Please try again."
            401 -> "Authentication failed. Please restart the app."
            403 -> "Access denied. Please check your permissions."
            404 -> "Resource not found. Please try again."
            408 -> "Request timeout. Please try again."
            429 -> "Too many requests. Please wait and try again."
            in 500..599 -> "Server error. Please try again later."
            else -> "Request failed. Please try again."
        }
    }
    
    /**
     * Interface for validation rules
     */
    interface ValidationRule {
        /**
         * Should return true when the value is acceptable. validateInput calls getErrorMessage
         * only after this returns false.
         */
        fun validate(value: Any?): Boolean
        /**
         * Builds the user-facing text from the field name that validateInput passes in.
         */
        fun getErrorMessage(fieldName: String): String
    }
    
    /**
     * Common validation rules
     */
    object ValidationRules {
        val NOT_NULL = object : ValidationRule {
            // Accepts any non-null value, including an empty string or zero.
            override fun validate(value: Any?): Boolean = value != null
            override fun getErrorMessage(fieldName: String): String = "$fieldName cannot be null"
        }
        
        val NOT_BLANK = object : ValidationRule {
            // Whitespace-only strings such as "  " fail, and so does any non-String value, for
            // example an Int.
            override fun validate(value: Any?): Boolean = value is String && value.isNotBlank()
            override fun getErrorMessage(fieldName: String): String = "$fieldName cannot be empty"
        }
        
        val POSITIVE_INT = object : ValidationRule {
            // The `is Int` check means a Long such as 5L fails, as do 0 and negative values.
            override fun validate(value: Any?): Boolean = value is Int && value > 0
            override fun getErrorMessage(fieldName: String): String = "$fieldName must be a positive number"
        }
        
        val VALID_URL = object : ValidationRule {
            override fun validate(value: Any?): Boolean = 
                value is String && (value.startsWith("http://") || value.startsWith("https://"))
            override fun getErrorMessage(fieldName: String): String = "$fieldName must be a valid URL"
        }
        
        val VALID_EMAIL = object : ValidationRule {
            // Uses Android's Patterns.EMAIL_ADDRESS, and matches() requires the whole string to
            // fit the pattern, not just a substring.
            override fun validate(value: Any?): Boolean = 
                value is String && Patterns.EMAIL_ADDRESS.matcher(value).matches()
            override fun getErrorMessage(fieldName: String): String = "$fieldName must be a valid email address"
        }
        
        /**
         * A factory: calling MIN_LENGTH(3) builds a new rule that captures 3. Length counts UTF-16
         * chars, so "ab" fails and "abc" passes.
         */
        val MIN_LENGTH: (Int) -> ValidationRule = { minLength ->
            object : ValidationRule {
                override fun validate(value: Any?): Boolean = 
                    value is String && value.length >= minLength
                override fun getErrorMessage(fieldName: String): String = 
                    "$fieldName must be at least $minLength characters long"
            }
        }
        
        /**
         * The bound is inclusive: with MAX_LENGTH(5), "hello" passes. null or a non-String value
         * fails, so an optional field that is null is rejected by this rule.
         */
        val MAX_LENGTH: (Int) -> ValidationRule = { maxLength ->
            object : ValidationRule {
                override fun validate(value: Any?): Boolean = 
                    value is String && value.length <= maxLength
                override fun getErrorMessage(fieldName: String): String = 
                    "$fieldName must be no more than $maxLength characters long"
            }
        }
    }
}
