package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only level has a non-null default ("info"); other fields stay null unless set.
 */
data class DebugLogMetric(
    @SerializedName("log_level")
    val level: String = "info",
    
    @SerializedName("title")
    val title: String? = null,
    
    @SerializedName("message")
    val message: String? = null,
    
    @SerializedName("category")
    val category: String? = null,
    
    @SerializedName("metadata")
    val metadata: Map<String, Any>? = null,
    
    @SerializedName("stack_trace")
    val stackTrace: String? = null
)
