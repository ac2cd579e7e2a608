package com.example.ttnbox.network

/**
 * Outcome of one call made through [SafeApiCall]: the four cases its callers switch over.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    /** Any failure that is not a missing network or a refused token; [message] is for the log. */
    data class Error(val exception: Throwable, val message: String) : ApiResult<Nothing>()

    /** No connection, or the server's host could not be resolved. */
    data class NetworkError(val message: String) : ApiResult<Nothing>()

    /** The server answered 401: the stored token is no longer accepted. */
    data class TokenExpired(val message: String) : ApiResult<Nothing>()
}
