/*
 * Forms one error report for Gson serialization under snake_case keys, nesting an ErrorContext;
 * every field except stackTrace is non-null. Type, code, severity and timestamp are plain strings
 * whose format nothing here checks.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class ErrorReportRequest(
    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("error_type")
    val errorType: String,

    @SerializedName("error_code")
    val errorCode: String,

    @SerializedName("error_message")
    val errorMessage: String,

    @SerializedName("severity")
    val severity: String,

    @SerializedName("context")
    val context: ErrorContext,

    @SerializedName("stack_trace")
    val stackTrace: String?,

    @SerializedName("timestamp")
    val timestamp: String
)
