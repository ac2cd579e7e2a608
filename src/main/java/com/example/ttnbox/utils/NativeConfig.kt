package com.example.ttnbox.utils

/**
 * Native configuration wrapper using JNI
 * Provides access to native secure configuration
 */
object NativeConfig {

    private var isLoaded = false

    /**
     * This runs once, on first use of the object. A missing library leaves isLoaded false instead
     * of failing that use.
     */
    init {
        try {
            System.loadLibrary("secureconfig")
            isLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            MetricsManager.e("NativeConfig", "Failed to load native library: ${e.message}")
            isLoaded = false
        }
    }

    // Native method declarations
    external fun getBaseUrl(): String
    /**
     * This call is not guarded by isLoaded. Without the library it throws UnsatisfiedLinkError, so
     * check isNativeLoaded first.
     */
    external fun isValidConfig(): Boolean

    /**
     * Get API URL with fallback to SecureConfig
     */
    fun getApiUrl(): String {
        // Skipping the native call when the library is absent avoids UnsatisfiedLinkError, and
        // SecureConfig.getBaseUrl() is used in both fallback paths.
        return if (isLoaded) {
            try {
                getBaseUrl()
            } catch (e: Exception) {
                MetricsManager.e("NativeConfig", "Native call failed: ${e.message}")
                SecureConfig.getBaseUrl()
            }
        } else {
            SecureConfig.getBaseUrl()
        }
    }

    /**
     * Check if native library is loaded successfully
     */
    fun isNativeLoaded(): Boolean = isLoaded
}
