package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * 命令响应数据包装器
 */
data class CommandResponseData(
    @SerializedName("message")
    val message: String,
    
    @SerializedName("data")
    val data: Map<String, Any>?,
    
    @SerializedName("error")
    val error: String?
)
