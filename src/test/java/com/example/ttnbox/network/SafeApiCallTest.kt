/*
 * Runs SafeApiCall.execute against a MockWebServer through a Retrofit ApiService with a Gson
 * converter, queueing one canned response per expected request. The server starts when the test
 * object is built and shuts down after each test. JUnit builds a new instance per test, so each
 * test has its own server and request count. Assertions check both the ApiResult case and how many
 * requests reached the server, which shows how often a call was retried.
 */
package com.example.ttnbox.network

import com.example.ttnbox.data.remote.ApiService
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.test.runTest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** How SafeApiCall turns HTTP answers and failures into the four ApiResult cases. */
@RunWith(RobolectricTestRunner::class)
class SafeApiCallTest {
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder().baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)

    @After
    fun stop() = server.shutdown()

    /**
     * Queues one response. The server answers requests strictly in queue order.
     */
    private fun reply(code: Int, body: String = "") = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    @Test
    fun `maps answers, retrying only server errors`() = runTest {
        reply(200, """{"stream_url":"http://127.0.0.1/a.m3u8"}""")
        val ok = SafeApiCall.execute { api.generateStream("Bearer t", mapOf("channel_id" to 1)) }
        assertEquals("http://127.0.0.1/a.m3u8", (ok as ApiResult.Success).data.stream_url)
        assertEquals("Bearer t", server.takeRequest().getHeader("Authorization"))

        // A 503 followed by a 200 ends in Success, so the server error was retried and the next
        // answer was used.
        reply(503); reply(200, """{"stream_url":"u"}""")
        assertTrue(SafeApiCall.execute { api.generateStream("Bearer t", emptyMap()) } is ApiResult.Success)

        reply(404)
        assertTrue(SafeApiCall.execute { api.generateStream("Bearer t", emptyMap()) } is ApiResult.Error)
        // A 204 answer carries no body and ends as Error, not Success, even though its code is
        // 2xx.
        reply(204)
        assertTrue(SafeApiCall.execute { api.generateStream("Bearer t", emptyMap()) } is ApiResult.Error)
        repeat(2) { reply(500) }
        // The last argument limits this call to two requests. Both queued 500s are used, and the
        // result is Error.
        val failed = SafeApiCall.execute({ api.generateStream("Bearer t", emptyMap()) }, null, null, 2)
        assertTrue(failed is ApiResult.Error)
        // The total is 1 for the first success, 2 for 503 then 200, 1 each for 404 and 204, and 2
        // for the 500s, which makes 7. Any extra retry would raise it.
        assertEquals(7, server.requestCount)
    }

    @Test
    fun `a refused token surfaces at once as TokenExpired`() = runTest {
        reply(401); reply(200, """{"stream_url":"u"}""")
        val result = SafeApiCall.execute { api.generateStream("Bearer old", emptyMap()) }
        assertTrue(result is ApiResult.TokenExpired)
        // Only one request was made and the queued 200 was never taken, so a 401 isn't retried.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun `unknown host is a network error, other IO failures are retried`() = runTest {
        assertTrue(SafeApiCall.execute<Unit> { throw UnknownHostException("no dns") } is ApiResult.NetworkError)
        var attempts = 0
        // Without the attempts argument, an IOException is tried three times, and the Error keeps
        // the last exception.
        val result = SafeApiCall.execute<Unit> { attempts++; throw IOException("reset") }
        assertEquals(3, attempts)
        assertEquals("reset", (result as ApiResult.Error).exception.message)
    }
}
