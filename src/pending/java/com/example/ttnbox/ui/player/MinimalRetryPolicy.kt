package com.example.ttnbox.ui.player

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * Load error policy that allows a single retry with a short fixed delay (200ms).
 */
internal class MinimalRetryPolicy : DefaultLoadErrorHandlingPolicy() {
    /**
     * Applies to every data type and replaces the default per-type minimum.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int = 1
    
    /**
     * Returning a fixed delay instead of C.TIME_UNSET makes every load error retryable, with the
     * same wait on each attempt.
     */
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return 200
    }
}
