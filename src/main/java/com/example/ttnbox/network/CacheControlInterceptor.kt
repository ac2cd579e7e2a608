package com.example.ttnbox.network

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Makes the shared HTTP cache revalidate API answers: a request without its own Cache-Control is
 * sent with no-cache, so a stored answer is reused only after the server confirms it (304) and
 * channel lists, favourites or tokens are never shown stale.
 */
class CacheControlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Cache-Control") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().cacheControl(CacheControl.Builder().noCache().build()).build())
    }
}
