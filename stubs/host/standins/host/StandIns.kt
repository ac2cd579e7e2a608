/*
 * The host's part under Robolectric (Robolectric is the app's host here), shared by the tests and
 * the start: it stands in for what a device and its network give the app. StandIns.start()
 * registers the "AndroidKeyStore" provider (stubs/keystore), starts the IPTV service stand-in
 * (stubs/server) on a free loopback port once per JVM, sets the system property ttnbox.api.url to
 * it (read by the native config library stand-in, stubs/secureconfig), points the app's speed test
 * at it (ttnbox.speedtest.urls, ttnbox.speedtest.ping), binds that library to the calling
 * Robolectric sandbox, and registers the device's video and audio decoders with Robolectric's
 * media codec shadows (a device has them; Robolectric has none), so ExoPlayer can play the
 * service's HLS test stream (H.264 video, AAC audio). The other functions are the service's admin
 * endpoints.
 */
package standins.host

import android.app.ActivityManager
import android.os.Environment
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.security.Provider
import java.security.Security
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

object StandIns {

    const val API_URL_PROPERTY = "ttnbox.api.url"

    /** MACs with a state in stubs/server/catalog.json ("devices"); any other MAC registers as an active device. */
    const val MAC_LOCKED = "02:00:00:00:00:23"
    const val MAC_NOT_LINKED = "02:00:00:00:00:28"
    const val MAC_SUBSCRIPTION_EXPIRED = "02:00:00:00:00:03"
    const val MAC_FINGERPRINT_MISMATCH = "02:00:00:00:00:09"
    const val MAC_RATE_LIMITED = "02:00:00:00:00:29"

    private var nativeBound = false
    private var decodersFor: Any? = null

    /**
     * Makes the stand-ins ready and returns the service's base URL (no trailing slash). Safe to
     * call from every test. Classes that must be one per JVM (provider, server) are loaded by the
     * system class loader, not by the Robolectric sandbox that runs the caller. When
     * ttnbox.api.url is already set (e.g. -Dttnbox.api.url= a stand-in run alone), no server is
     * started and that one is used.
     */
    @JvmStatic
    @Synchronized
    fun start(): String {
        val system = ClassLoader.getSystemClassLoader()
        synchronized(Security::class.java) {
            if (Security.getProvider("AndroidKeyStore") == null) {
                Security.addProvider(system.loadClass("standins.keystore.AndroidKeyStoreProvider").getConstructor().newInstance() as Provider)
            }
        }
        val url = System.getProperty(API_URL_PROPERTY)
            ?: (system.loadClass("standins.server.ServiceStandIn").getMethod("shared").invoke(null) as String)
                .also { System.setProperty(API_URL_PROPERTY, it) }
        // The app's speed test (utils/SpeedTestManager) downloads from and pings the service stand-in.
        if (System.getProperty("ttnbox.speedtest.urls") == null) System.setProperty("ttnbox.speedtest.urls", "$url/speedtest/download?bytes=7500000")
        if (System.getProperty("ttnbox.speedtest.ping") == null) System.setProperty("ttnbox.speedtest.ping", java.net.URI(url).let { "${it.host}:${it.port}" })
        bindNativeLibrary()
        registerDecoders()
        // A device's data partition (1,000,000 blocks, 400,000 free): Robolectric's StatFs reports
        // 0 blocks, which makes MetricsManager's storage usage NaN, and Gson refuses to send that.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 400_000, 400_000)
        // A device's RAM (512 MB, half of it free): Robolectric reports 0, which makes MetricsManager's
        // memory usage NaN, and Gson refuses that batch. 512 MB keeps the app's memory tiers (low RAM,
        // TINY buffer) that a total of 0 gives.
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 512L shl 20; availMem = 256L shl 20 })
        return url
    }

    /**
     * A device's decoders for the test stream: H.264 (baseline to high profile, up to level 5.1)
     * and AAC. The video decoder copies its input to its output (the player only counts and drops
     * the frames without a surface); the audio decoder gives 1024 samples of silence per AAC frame,
     * as 16-bit PCM, the sink's format. Robolectric forgets them after each test (each has its own
     * application), so start() registers them once per test.
     */
    private fun registerDecoders() {
        val application = RuntimeEnvironment.getApplication()
        if (decodersFor === application) return
        decodersFor = application
        val avcLevels = listOf(
            CodecProfileLevel.AVCProfileConstrainedBaseline, CodecProfileLevel.AVCProfileBaseline,
            CodecProfileLevel.AVCProfileMain, CodecProfileLevel.AVCProfileHigh
        ).map { CodecProfileLevel().apply { profile = it; level = CodecProfileLevel.AVCLevel51 } }
        decoder("standin.video.avc", MediaFormat.MIMETYPE_VIDEO_AVC, avcLevels, intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible)) { input, output ->
            output.put(input)
        }
        decoder("standin.audio.aac", MediaFormat.MIMETYPE_AUDIO_AAC, emptyList(), intArrayOf(), AacSilence())
    }

    private class AacSilence : ShadowMediaCodec.CodecConfig.Codec {
        private var channels = 2
        override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
            channels = if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) else 2
        }
        override fun process(input: ByteBuffer, output: ByteBuffer) {
            if (!input.hasRemaining()) return
            input.position(input.limit())
            output.put(ByteArray(1024 * 2 * channels))
        }
    }

    private fun decoder(name: String, mime: String, levels: List<CodecProfileLevel>, colors: IntArray, codec: ShadowMediaCodec.CodecConfig.Codec) {
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) })
            .setIsEncoder(false).setProfileLevels(levels.toTypedArray()).setColorFormats(colors).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(caps).build())
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(200_000, 200_000, codec))
    }

    /**
     * Loads libsecureconfig.so from java.library.path into this sandbox's class loader, where
     * utils/NativeConfig's System.loadLibrary then finds it. The JDK lets one class loader hold a
     * native library; a second Robolectric sandbox in the same JVM would make NativeConfig fall back
     * to its built-in address, so that is refused here instead.
     */
    private fun bindNativeLibrary() {
        if (nativeBound) return
        val lib = System.getProperty("java.library.path").split(File.pathSeparator)
            .map { File(it, System.mapLibraryName("secureconfig")) }.firstOrNull { it.isFile }
            ?: throw IllegalStateException("libsecureconfig.so is not on java.library.path: build with ./build.sh")
        try {
            System.load(lib.absolutePath)
        } catch (e: UnsatisfiedLinkError) {
            throw IllegalStateException(
                "The native config stand-in is held by another Robolectric sandbox of this JVM; " +
                    "tests that reach NativeConfig must share one sandbox configuration", e
            )
        }
        nativeBound = true
    }

    /** Queues a remote command for the device [mac] (null: the next device that sends a heartbeat); returns its command_id. */
    @JvmStatic
    @JvmOverloads
    fun queueCommand(type: String, data: Map<String, Any?> = emptyMap(), mac: String? = null, priority: String = "high"): Int {
        val body = mapOf("command_type" to type, "priority" to priority, "device_id" to mac, "command_data" to data)
        return JsonParser.parseString(admin("POST", "/admin/commands", Gson().toJson(body))).asJsonObject["command_id"].asInt
    }

    /**
     * What devices sent: records of [kind] "heartbeat", "command_response", "metrics",
     * "error_report" or "upload" (null: all), each {kind, at, subscriber_id, mac, body}.
     */
    @JvmStatic
    @JvmOverloads
    fun records(kind: String? = null): JsonArray =
        JsonParser.parseString(admin("GET", "/admin/records" + (kind?.let { "?kind=$it" } ?: ""))).asJsonArray

    /** The app's requests to the service so far, as "METHOD /path?query" strings. */
    @JvmStatic
    fun requests(): List<String> = JsonParser.parseString(admin("GET", "/admin/requests")).asJsonArray.map { it.asString }

    /** Forgets the records and the request log. */
    @JvmStatic
    fun clearRecords() {
        admin("DELETE", "/admin/records")
    }

    private fun admin(method: String, path: String, body: String? = null): String {
        val conn = URL(start() + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        if (body != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        return conn.inputStream.use { String(it.readBytes()) }.also { conn.disconnect() }
    }
}
