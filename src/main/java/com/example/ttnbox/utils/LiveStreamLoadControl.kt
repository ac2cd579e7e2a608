/*
 * Builds an ExoPlayer DefaultLoadControl for live playback. The nested Builder holds buffer
 * settings with short defaults, and build() passes them to the private constructor along with a
 * new DefaultAllocator. shouldStartPlayback is overridden so playback begins once any media is
 * buffered, regardless of the start thresholds.
 */
package com.example.ttnbox.utils

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaPeriodId
import com.google.android.exoplayer2.upstream.DefaultAllocator

/**
 * Custom LoadControl with buffer settings for live streaming content
 */
class LiveStreamLoadControl private constructor(
    minBufferMs: Int,
    maxBufferMs: Int,
    bufferForPlaybackMs: Int,
    bufferForPlaybackAfterRebufferMs: Int,
    targetBufferBytes: Int,
    prioritizeTimeOverSizeThresholds: Boolean,
    backBuffer: Int,
    retainBackBufferFromKeyframe: Boolean,
    allocator: DefaultAllocator
) : DefaultLoadControl(
    allocator,
    minBufferMs,
    maxBufferMs,
    bufferForPlaybackMs,
    bufferForPlaybackAfterRebufferMs,
    targetBufferBytes,
    prioritizeTimeOverSizeThresholds,
    backBuffer,
    retainBackBufferFromKeyframe
) {

    /**
     * Builder for creating LiveStreamLoadControl instances
     */
    class Builder {
        private var minBufferMs = 2000   // 2 seconds minimum buffer
        private var maxBufferMs = 10000  // 10 seconds maximum buffer
        private var bufferForPlaybackMs = 150  // Start playback after 150ms
        private var bufferForPlaybackAfterRebufferMs = 200  // Resume after rebuffering
        /**
         * -1 leaves the byte target to DefaultLoadControl, which then derives it from the
         * renderers' track types.
         */
        private var targetBufferBytes = -1
        /**
         * With time prioritized, buffering continues until the minimum buffer duration is reached
         * even after the byte target is hit.
         */
        private var prioritizeTimeOverSizeThresholds = true
        /**
         * A zero back buffer discards media behind the playhead, so seeking backwards has to load
         * it again.
         */
        private var backBuffer = 0  // No back buffer
        private var retainBackBufferFromKeyframe = false

        /**
         * Setters return this so calls can be chained. Each setter overwrites only its own fields
         * and leaves the defaults above in place for the rest.
         */
        fun setBufferDurationsMs(
            minBufferMs: Int,
            maxBufferMs: Int,
            bufferForPlaybackMs: Int,
            bufferForPlaybackAfterRebufferMs: Int
        ): Builder {
            this.minBufferMs = minBufferMs
            this.maxBufferMs = maxBufferMs
            this.bufferForPlaybackMs = bufferForPlaybackMs
            this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs
            return this
        }

        fun setTargetBufferBytes(targetBufferBytes: Int): Builder {
            this.targetBufferBytes = targetBufferBytes
            return this
        }

        fun setPrioritizeTimeOverSizeThresholds(prioritizeTimeOverSizeThresholds: Boolean): Builder {
            this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds
            return this
        }

        fun setBackBuffer(backBuffer: Int, retainBackBufferFromKeyframe: Boolean): Builder {
            this.backBuffer = backBuffer
            this.retainBackBufferFromKeyframe = retainBackBufferFromKeyframe
            return this
        }

        fun build(): LiveStreamLoadControl {
            // Every build() creates its own allocator with trim-on-reset and 64 KiB segments, so
            // no two instances share one allocator.
            return LiveStreamLoadControl(
                allocator = DefaultAllocator(true, 65536),
                minBufferMs = minBufferMs,
                maxBufferMs = maxBufferMs,
                bufferForPlaybackMs = bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs,
                targetBufferBytes = targetBufferBytes,
                prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds,
                backBuffer = backBuffer,
                retainBackBufferFromKeyframe = retainBackBufferFromKeyframe
            )
        }
    }

    override fun shouldStartPlayback(
        timeline: Timeline,
        mediaPeriodId: MediaPeriodId,
        bufferedDurationUs: Long,
        playbackSpeed: Float,
        rebuffering: Boolean,
        targetLiveOffsetUs: Long
    ): Boolean {
        // Start as soon as any media is buffered
        return bufferedDurationUs > 0
    }
}
