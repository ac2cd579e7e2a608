package com.example.ttnbox.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * No-op interceptor that passes every request straight through
 */
class StethoInterceptor : Interceptor {
    
    /**
     * Forwards the request unchanged, so adding it never alters responses.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // Simply pass through
        return chain.proceed(chain.request())
    }
}
