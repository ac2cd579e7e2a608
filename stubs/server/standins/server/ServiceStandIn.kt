/*
 * Stand-in for the IPTV service the app talks to (the real one also sends remote commands to
 * devices, so it is not rebuilt): a plain HTTP server on the JDK's com.sun.net.httpserver and Gson,
 * on the loopback interface only. It serves the endpoints of data/remote/ApiService.kt and the
 * device authentication of auth/AuthenticationManager.kt, from stubs/server/catalog.json (see
 * Catalog.kt), keeps registered devices, tokens, favourites, My List, read notifications and
 * queued commands in memory, records what devices send, and serves a small HLS test stream
 * (stubs/server/media), solid-colour PNG posters and WebVTT subtitles of the episodes.
 *
 * Run alone: main(port), see README.md. Admin endpoints (no token): POST/GET /admin/commands,
 * GET/DELETE /admin/records[?kind=], GET /admin/requests.
 */
package standins.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.Instant
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

class ServiceStandIn(port: Int = 0, private val dir: File = defaultDir()) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}"
    private val data = JsonParser.parseString(File(dir, "catalog.json").readText()).asJsonObject
    private val catalog = Catalog(data, baseUrl)
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()

    /** A device: from catalog.json "devices" (its state: locked, not linked, pinned fingerprint, rate limited) or registered. */
    private class Device(val id: Int, val mac: String, val subscriberId: Int?, o: JsonObject? = null) {
        val locked = o?.get("locked")?.asBoolean == true
        val rateLimited = o?.get("rate_limited")?.asBoolean == true
        val retryAfter = o?.int("retry_after") ?: 300
        val pinnedFingerprint = o?.str("fingerprint")
        var fingerprint = pinnedFingerprint
        var publicKey: PublicKey? = null
        var lastVerified: String? = null
        val status get() = if (locked) "locked" else if (subscriberId == null) "pending" else "active"
    }

    private class Pending(val mac: String, val expires: Instant)
    private class Session(val subscriberId: Int, val mac: String)

    private val deviceIds = AtomicInteger()
    private val devices = ConcurrentHashMap<String, Device>().apply {
        data.list("devices").forEach { val mac = it.str("mac")!!.uppercase(); put(mac, Device(deviceIds.incrementAndGet(), mac, it.int("subscriber_id"), it)) }
    }
    private val onboardingTokens = ConcurrentHashMap<String, Pending>()
    private val nonces = ConcurrentHashMap<String, Pair<Pending, String>>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val version = data.getAsJsonObject("version")
    private val subscribers = data.list("subscribers").associateBy { it.int("id")!! }
    private val favorites = ConcurrentHashMap<Int, MutableSet<Int>>()
    private val myList = ConcurrentHashMap<Int, MutableSet<Int>>()
    private val readNotifications = ConcurrentHashMap<Int, MutableSet<Int>>()
    private val commandIds = AtomicInteger()
    private val commands = CopyOnWriteArrayList<Map<String, Any?>>()
    private val records = CopyOnWriteArrayList<Map<String, Any?>>()
    private val requests = CopyOnWriteArrayList<String>()
    private val ids = AtomicInteger()

    private class Reply(val status: Int, val body: Any?)
    private class Raw(val type: String, val length: Long, val write: (OutputStream) -> Unit)
    private class Call(val ex: HttpExchange, val groups: List<String>, val session: Session?) {
        val bytes: ByteArray by lazy { ex.requestBody.readBytes() }
        val body: JsonObject by lazy {
            runCatching { JsonParser.parseString(String(bytes)).asJsonObject }.getOrElse { JsonObject() }
        }
        val query: Map<String, String> = ex.requestURI.rawQuery?.split("&")?.filter { "=" in it }
            ?.associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") } ?: emptyMap()
        fun id(i: Int = 0) = groups[i].toInt()
        val subscriber get() = session!!.subscriberId
    }

    private class Route(val method: String, val path: Regex, val auth: Boolean, val handler: (Call) -> Any?)
    private val routes = mutableListOf<Route>()
    private fun get(path: String, auth: Boolean = true, h: (Call) -> Any?) { routes += Route("GET", Regex(path), auth, h) }
    private fun post(path: String, auth: Boolean = true, h: (Call) -> Any?) { routes += Route("POST", Regex(path), auth, h) }
    private fun put(path: String, h: (Call) -> Any?) { routes += Route("PUT", Regex(path), true, h) }
    private fun delete(path: String, auth: Boolean = true, h: (Call) -> Any?) { routes += Route("DELETE", Regex(path), auth, h) }
    private fun error(status: Int, message: String, vararg extra: Pair<String, Any?>) = Reply(status, mapOf("message" to message, *extra))

    init {
        deviceAuth()
        catalogRoutes()
        subscriberRoutes()
        deviceReports()
        adminAndFiles()
        server.executor = Executors.newCachedThreadPool { Thread(it, "service-stand-in").apply { isDaemon = true } }
        server.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        if (!path.startsWith("/admin/")) requests += "${ex.requestMethod} ${ex.requestURI}"
        // A failing service: the system property standins.server.fail (a regex) makes matching paths answer 500.
        if (System.getProperty("standins.server.fail")?.let { Regex(it).containsMatchIn(path) } == true) return send(ex, 500, mapOf("message" to "Server Error"))
        val route = routes.firstOrNull { it.method == ex.requestMethod && it.path.matches(path) }
            ?: return send(ex, 404, mapOf("message" to "Not found"))
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val session = token?.let { sessions[it] }
        if (route.auth && session == null) return send(ex, 401, mapOf("message" to "Unauthenticated."))
        val out = try {
            route.handler(Call(ex, route.path.matchEntire(path)!!.groupValues.drop(1), session))
        } catch (e: Exception) {
            Reply(500, mapOf("message" to "Stand-in error: $e"))
        }
        when (out) {
            is Reply -> send(ex, out.status, out.body)
            is Raw -> {
                ex.responseHeaders.set("Content-Type", out.type)
                ex.sendResponseHeaders(200, out.length)
                ex.responseBody.use(out.write)
            }
            else -> send(ex, 200, out)
        }
    }

    private fun send(ex: HttpExchange, status: Int, body: Any?) {
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun newToken() = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    // ---- device authentication (AuthenticationManager) ----

    /** The refusal a device's state gives at challenge and authenticate, or null. */
    private fun refusal(d: Device, fingerprint: String?): Reply? = when {
        d.fingerprint != fingerprint -> error(409, "Device fingerprint mismatch", "error" to "fingerprint_mismatch")
        d.subscriberId == null -> error(428, "Device not linked to a subscriber", "error" to "device_not_linked")
        d.locked -> error(423, "Device locked", "error" to "device_locked", "retry_after" to d.retryAfter)
        else -> null
    }

    private fun deviceAuth() {
        post("/api/v1/device/request-onboarding-token", auth = false) { c ->
            val mac = c.body.str("mac_address")?.uppercase() ?: return@post error(422, "mac_address is required")
            val d = devices[mac]
            if (d != null && d.rateLimited) return@post error(429, "Too many requests", "error" to "rate_limited", "retry_after" to d.retryAfter)
            val token = newToken()
            val expires = Instant.now().plusSeconds(600)
            onboardingTokens[token] = Pending(mac, expires)
            Reply(201, mapOf("message" to "Onboarding token issued", "token" to token, "expires_at" to expires.toString(), "expires_in_days" to 1))
        }
        post("/api/v1/device/register", auth = false) { c ->
            val mac = c.body.str("mac_address")?.uppercase()
            val pending = c.body.str("onboarding_token")?.let { onboardingTokens.remove(it) }
            if (pending == null || pending.mac != mac || pending.expires < Instant.now()) return@post error(401, "Invalid or expired onboarding token")
            val key = runCatching {
                val pem = c.body.str("public_key")!!.replace(Regex("-----[A-Z ]+-----|\\s"), "")
                KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(pem)))
            }.getOrNull() ?: return@post error(422, "Invalid public key")
            val d = devices.getOrPut(mac) { Device(deviceIds.incrementAndGet(), mac, data.getAsJsonObject("new_devices").int("subscriber_id")) }
            d.publicKey = key
            d.fingerprint = d.pinnedFingerprint ?: c.body.str("device_fingerprint")
            Reply(201, mapOf("message" to "Device registered",
                "device" to mapOf("id" to d.id, "mac_address" to mac, "status" to d.status, "subscriber_id" to d.subscriberId)))
        }
        post("/api/v1/device/challenge", auth = false) { c ->
            val d = devices[c.body.str("mac_address")?.uppercase()]
            if (d?.publicKey == null) return@post error(404, "Device not registered")
            refusal(d, c.body.str("device_fingerprint"))?.let { return@post it }
            val id = UUID.randomUUID().toString()
            val nonce = newToken()
            val expires = Instant.now().plusSeconds(300)
            nonces[id] = Pending(d.mac, expires) to nonce
            mapOf("nonce_id" to id, "nonce" to nonce, "expires_at" to expires.toString(), "expires_in" to 300)
        }
        post("/api/v1/authenticate", auth = false) { c ->
            val mac = c.body.str("mac_address")?.uppercase()
            val (pending, nonce) = c.body.str("nonce_id")?.let { nonces.remove(it) } ?: return@post error(401, "Invalid or expired challenge")
            if (pending.mac != mac || pending.expires < Instant.now()) return@post error(401, "Invalid or expired challenge")
            val d = devices[mac] ?: return@post error(404, "Device not registered")
            refusal(d, c.body.str("device_fingerprint"))?.let { return@post it }
            val valid = runCatching {
                Signature.getInstance("SHA256withECDSA").run {
                    initVerify(d.publicKey)
                    update(nonce.toByteArray())
                    verify(Base64.getDecoder().decode(c.body.str("signature")))
                }
            }.getOrDefault(false)
            if (!valid) return@post error(401, "Invalid signature")
            val sub = subscribers.getValue(d.subscriberId!!)
            if (sub.int("is_active") != 1 || LocalDate.parse(sub.str("subscription_end_date")) < LocalDate.now()) {
                return@post error(403, "Subscription expired", "error" to "subscription_expired")
            }
            val token = newToken()
            sessions[token] = Session(sub.int("id")!!, d.mac)
            d.lastVerified = Instant.now().toString()
            mapOf("message" to "Authenticated", "token" to token, "subscriber" to profile(sub),
                "device" to mapOf("mac_address" to d.mac, "status" to d.status, "last_verified_at" to d.lastVerified))
        }
    }

    private fun profile(sub: JsonObject) = listOf("id", "name", "email", "subscription_end_date", "is_active").associateWith { sub[it] }

    // ---- catalogue ----

    private fun catalogRoutes() = with(catalog) {
        get("/api/v1/categories") { categoriesJson() }
        get("/api/v1/channels") { channels.map(::channelJson) }
        get("/api/v1/categories/(\\d+)/channels") { c ->
            val cat = category(c.id()) ?: return@get error(404, "Category not found")
            mapOf("category" to cat.str("name"), "channels" to channels.filter { it.int("category_id") == c.id() }.map(::channelJson))
        }
        get("/api/v1/channel/(\\d+)") { c -> listOfNotNull(channel(c.id())).map(::channelInfo) }
        post("/api/v1/generate-stream") { c ->
            val id = c.body.int("channel_id")
            if (id == null || channel(id) == null) error(404, "Channel not found") else mapOf("stream_url" to stream("channel", id))
        }
        get("/api/v1/epg/dvr-enabled-channels") { dvr() }
        get("/api/v1/featured") { featured() }
        get("/api/v1/home") { page("home") }
        get("/api/v1/movies-page") { page("movies") }
        get("/api/v1/series-page") { page("series") }
        get("/api/v1/catchup-page") { catchupPage() }
        get("/api/v1/genres") { genresJson() }
        // One path, four client shapes: no query = List<Movie>, only page = MovieResponse, filters = List<MovieResponse>.
        get("/api/v1/movies") { c ->
            val q = c.query
            val list = movies.filter { m ->
                (q["language_id"] == null || m.int("language_id").toString() == q["language_id"]) &&
                    (q["genre_id"] == null || m.getAsJsonArray("genres").any { it.asString == q["genre_id"] }) &&
                    (q["year"] == null || m.int("year").toString() == q["year"]) &&
                    (q["director"] == null || m.str("director") == q["director"]) &&
                    (q["actor"] == null || m.str("actors")!!.contains(q["actor"]!!))
            }
            val page = q["page"]?.toIntOrNull() ?: 1
            when {
                q.isEmpty() -> list.map(::movieJson)
                q.keys == setOf("page") -> moviesPage(list, page)
                else -> listOf(moviesPage(list, page))
            }
        }
        get("/api/v1/movies/(\\d+)") { c -> movie(c.id())?.let { mapOf("success" to true, "data" to movieJson(it)) } ?: error(404, "Movie not found") }
        post("/api/v1/movies/stream") { c ->
            val id = c.body.int("movie_id") ?: c.body.int("id") ?: 0
            if (movie(id) == null) error(404, "Movie not found") else mapOf("stream_url" to stream("movie", id))
        }
        get("/api/v1/movies/languages") { languagesJson() }
        get("/api/v1/movies/years") { movies.mapNotNull { it.int("year")?.toString() }.distinct().sortedDescending() }
        get("/api/v1/movies/directors") { movies.mapNotNull { it.str("director") }.distinct() }
        get("/api/v1/movies/actors") { movies.flatMap { it.str("actors")!!.split(", ") }.distinct() }
        get("/api/v1/series/(\\d+)") { c ->
            series.find { it.int("id") == c.id() }?.let { mapOf("success" to true, "data" to seriesDetails(it)) } ?: error(404, "Series not found")
        }
        post("/api/v1/series/generate-stream") { c ->
            val id = c.body.int("episode_id") ?: c.body.int("id") ?: 0
            mapOf("success" to true, "data" to mapOf("stream_url" to stream("episode", id)), "message" to "Stream generated")
        }
        get("/api/v1/tv-shows") { tvShowsPage() }
        get("/api/v1/tv-shows/search") { c ->
            val q = c.query["q"].orEmpty()
            mapOf("success" to true, "data" to tvShows.filter { q.isNotBlank() && it.str("name")!!.contains(q, true) }.map(::tvShowItem))
        }
        get("/api/v1/tv-shows/genres") { mapOf("success" to true, "data" to tvShowGenres()) }
        get("/api/v1/tv-shows/by-genre/(\\d+)") { c ->
            val list = tvShowsOfGenre(c.id())
            mapOf("success" to true, "data" to list.map(::tvShowItem),
                "pagination" to mapOf("current_page" to 1, "last_page" to 1, "per_page" to (c.query["per_page"]?.toIntOrNull() ?: 20), "total" to list.size))
        }
        get("/api/v1/tv-shows/(\\d+)") { c ->
            tvShows.find { it.int("id") == c.id() }?.let { mapOf("success" to true, "data" to tvShowDetails(it)) } ?: error(404, "Show not found")
        }
        get("/api/v1/tv-shows/(\\d+)/seasons/(\\d+)/episodes") { c ->
            tvShowSeasonEpisodes(c.id(0), c.id(1))?.let { mapOf("success" to true, "data" to it) } ?: error(404, "Season not found")
        }
        get("/api/v1/tv-shows/episodes/(\\d+)") { c ->
            tvShowEpisode(c.id())?.let { mapOf("success" to true, "data" to it) } ?: error(404, "Episode not found")
        }
        post("/api/v1/tv-shows/episodes/(\\d+)/stream") { c ->
            if (tvShowEpisode(c.id()) == null) error(404, "Episode not found", "success" to false)
            else mapOf("success" to true, "data" to mapOf("stream_url" to stream("episode", c.id()), "subtitles" to tvShowEpisode(c.id())!!["subtitles"]), "message" to "Stream generated")
        }
        get("/api/v1/event-categories") { eventCategories() }
        get("/api/v1/events/(\\d+)") { c -> events(c.id()) }
        post("/api/v1/events/generate-stream") { c -> mapOf("stream_url" to stream("event", c.body.int("event_id") ?: c.body.int("id") ?: 0)) }
        get("/api/v1/subscriber/search") { c -> mapOf("success" to true, "data" to search(c.query["q"].orEmpty())) }
        // VersionCheckResponse: data (VersionCheck, latest_version as the version name) only when newer than current_version.
        get("/api/v1/stb/version-check") { c ->
            val newer = version.int("latest_version")!! > (c.query["current_version"]?.toIntOrNull() ?: 0)
            mapOf("success" to true, "data" to if (newer) mapOf("latest_version" to version.str("latest_version_name")) else null)
        }
    }

    // ---- per subscriber: profile, favourites, My List, notifications ----

    private fun memberSet(map: MutableMap<Int, MutableSet<Int>>, sub: Int, initial: String) = map.getOrPut(sub) {
        java.util.Collections.synchronizedSet(LinkedHashSet(subscribers[sub]?.getAsJsonArray(initial)?.map { it.asInt } ?: emptyList()))
    }

    private fun subscriberRoutes() {
        get("/api/v1/subscriber/profile") { c -> profile(subscribers.getValue(c.subscriber)) }
        get("/api/v1/subscriber/favorites") { c ->
            mapOf("channels" to memberSet(favorites, c.subscriber, "favorite_channels").mapNotNull { catalog.channel(it) }.map { mapOf("id" to it.int("id"), "name" to it.str("name")) },
                "movies" to memberSet(myList, c.subscriber, "my_list").mapNotNull { catalog.movie(it) }.map { mapOf("id" to it.int("id"), "name" to it.str("name")) })
        }
        post("/api/v1/subscriber/favorites/channels") { c ->
            val id = c.body.int("channel_id")
            if (id == null || catalog.channel(id) == null) return@post error(404, "Channel not found")
            val set = memberSet(favorites, c.subscriber, "favorite_channels").apply { add(id) }
            mapOf("message" to "Channel added to favorites", "favorite_channels" to set.toList())
        }
        delete("/api/v1/subscriber/favorites/channels/(\\d+)") { c ->
            val set = memberSet(favorites, c.subscriber, "favorite_channels").apply { remove(c.id()) }
            mapOf("message" to "Channel removed from favorites", "favorite_channels" to set.toList())
        }
        get("/api/v1/subscriber/my-list/movies") { c ->
            mapOf("data" to memberSet(myList, c.subscriber, "my_list").mapNotNull { catalog.movie(it) }.map(catalog::movieJson))
        }
        post("/api/v1/subscriber/my-list/movies") { c ->
            val m = c.body.int("movie_id")?.let { catalog.movie(it) } ?: return@post error(404, "Movie not found")
            memberSet(myList, c.subscriber, "my_list").add(m.int("id")!!)
            Reply(201, catalog.movieJson(m))
        }
        delete("/api/v1/subscriber/my-list/movies/(\\d+)") { c ->
            val removed = memberSet(myList, c.subscriber, "my_list").remove(c.id())
            mapOf("success" to removed, "message" to if (removed) "Removed from My List" else "Not in My List")
        }
        get("/api/v1/notifications") { c ->
            val read = readNotifications[c.subscriber].orEmpty()
            catalog.notifications.map { n -> n.keySet().associateWith { n[it] } + ("is_read" to (n.int("id") in read)) }
        }
        put("/api/v1/notifications/(\\d+)/read") { c ->
            if (catalog.notifications.none { it.int("id") == c.id() }) return@put error(404, "Notification not found")
            readNotifications.getOrPut(c.subscriber) { ConcurrentHashMap.newKeySet() }.add(c.id())
            mapOf("success" to true, "message" to "Notification marked as read", "id" to c.id())
        }
    }

    // ---- what devices send: recorded for a run or test to read back (GET /admin/records) ----

    private fun record(kind: String, c: Call, body: Any?) {
        records += mapOf("kind" to kind, "at" to Instant.now().toString(), "subscriber_id" to c.session?.subscriberId,
            "mac" to c.session?.mac, "body" to body)
    }

    private fun deviceReports() {
        post("/api/v1/stb/device/heartbeat") { c ->
            record("heartbeat", c, c.body)
            val device = c.body.str("device_id")?.uppercase()
            val due = synchronized(commands) {
                commands.filter { it["device_id"] == "*" || it["device_id"] == device }.also { commands.removeAll(it.toSet()) }
            }
            mapOf("success" to true, "subscriber_id" to c.subscriber, "health_score" to 100.0,
                "pending_commands" to due.map { it - "device_id" })
        }
        post("/api/v1/stb/device/command-response") { c ->
            record("command_response", c, c.body)
            mapOf("success" to true, "message" to "Command response recorded")
        }
        post("/api/v1/stb/device/error-report") { c ->
            record("error_report", c, c.body)
            mapOf("success" to true, "message" to "Error report recorded")
        }
        post("/api/v1/stb/metrics") { c ->
            record("metrics", c, c.body)
            val start = c.body.getAsJsonObject("metrics")?.getAsJsonObject("viewing")?.str("action") == "start"
            mapOf("success" to true, "message" to "Metrics recorded", "viewing_id" to if (start) ids.incrementAndGet() else null)
        }
        post("/api/v1/debug/upload") { c ->
            val boundary = c.ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            if (boundary.isNullOrEmpty()) return@post error(400, "multipart/form-data expected", "success" to false)
            val parts = String(c.bytes, Charsets.ISO_8859_1).split("--$boundary").drop(1).dropLast(1).associate { part ->
                val head = part.substringBefore("\r\n\r\n")
                val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: "?"
                val content = String(part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
                val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                name to if (file != null) mapOf("filename" to file, "content" to content) else content
            }
            record("upload", c, parts)
            mapOf("success" to true, "message" to "Upload received", "file_id" to "upload-${ids.incrementAndGet()}")
        }
    }

    // ---- admin, media, posters, speed test ----

    private fun adminAndFiles() {
        post("/admin/commands", auth = false) { c ->
            val b = c.body
            val cmd = mapOf(
                "command_id" to commandIds.incrementAndGet(), "device_id" to (b.str("device_id")?.uppercase() ?: "*"),
                "command_type" to b.str("command_type"), "priority" to (b.str("priority") ?: "high"),
                "command_data" to (b.getAsJsonObject("command_data") ?: JsonObject())
            )
            commands += cmd
            cmd
        }
        get("/admin/commands", auth = false) { commands }
        get("/admin/records", auth = false) { c -> records.filter { c.query["kind"] == null || it["kind"] == c.query["kind"] } }
        delete("/admin/records", auth = false) { records.clear(); requests.clear(); mapOf("message" to "Cleared") }
        get("/admin/requests", auth = false) { requests }
        get("/hls/([A-Za-z0-9_-]+\\.(?:m3u8|ts))", auth = false) { c ->
            val f = File(dir, "media/${c.groups[0]}")
            if (!f.isFile) return@get error(404, "Not found")
            Raw(if (f.name.endsWith(".ts")) "video/mp2t" else "application/vnd.apple.mpegurl", f.length()) { it.write(f.readBytes()) }
        }
        get("/subs/([A-Za-z0-9_-]+)\\.vtt", auth = false) { c ->
            val vtt = "WEBVTT\n\n00:00.000 --> 00:05.000\n${c.groups[0]}\n".toByteArray()
            Raw("text/vtt", vtt.size.toLong()) { it.write(vtt) }
        }
        get("/img/([A-Za-z0-9_-]+)\\.png", auth = false) { c ->
            val name = c.groups[0]
            val (w, h) = when {
                name.startsWith("banner") -> 640 to 360
                name.startsWith("logo") -> 128 to 128
                name.startsWith("thumb") -> 320 to 180
                else -> 200 to 300
            }
            val png = png(w, h, name.hashCode())
            Raw("image/png", png.size.toLong()) { it.write(png) }
        }
        // Paced at SPEEDTEST_RATE bytes/s like a network link: the app's test counts only what arrives after its first 2 s.
        get("/speedtest/download", auth = false) { c ->
            val n = (c.query["bytes"]?.toLongOrNull() ?: 1_000_000L).coerceIn(1, 200_000_000)
            Raw("application/octet-stream", n) { out ->
                val chunk = ByteArray(65536)
                val start = System.nanoTime()
                var left = n
                while (left > 0) {
                    val k = minOf(left, chunk.size.toLong()).toInt(); out.write(chunk, 0, k); left -= k
                    Thread.sleep(maxOf(0L, (n - left) * 1000 / SPEEDTEST_RATE - (System.nanoTime() - start) / 1_000_000))
                }
            }
        }
    }

    /** A solid-colour RGB PNG, the colour taken from [seed]. */
    private fun png(w: Int, h: Int, seed: Int): ByteArray {
        val row = ByteArray(1 + w * 3)
        for (x in 0 until w) for (k in 0..2) row[1 + x * 3 + k] = (64 + (seed shr (k * 8) and 0xbf)).toByte()
        val pixels = ByteArrayOutputStream().also { b -> DeflaterOutputStream(b).use { z -> repeat(h) { z.write(row) } } }.toByteArray()
        val out = ByteArrayOutputStream()
        val dout = DataOutputStream(out)
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            val crc = CRC32().apply { update(type.toByteArray()); update(body) }
            dout.writeInt(body.size); dout.write(type.toByteArray()); dout.write(body); dout.writeInt(crc.value.toInt())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", pixels)
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    companion object {
        private var shared: ServiceStandIn? = null

        /** Bytes per second of /speedtest/download (20 Mbps). */
        const val SPEEDTEST_RATE = 2_500_000L

        /** The folder with catalog.json and media/: -Dstandins.server.dir, else stubs/server of the project. */
        fun defaultDir(): File {
            System.getProperty("standins.server.dir")?.let { return File(it) }
            val fromCwd = File("stubs/server")
            if (fromCwd.isDirectory) return fromCwd
            // target/test-classes -> project root
            val classes = File(ServiceStandIn::class.java.protectionDomain.codeSource.location.toURI())
            return File(classes.parentFile.parentFile, "stubs/server")
        }

        /** Starts one stand-in for this JVM on a free loopback port (once) and returns its base URL. */
        @JvmStatic
        @Synchronized
        fun shared(): String = (shared ?: ServiceStandIn().start().also { shared = it }).baseUrl

        /** Runs the stand-in alone: `main [port]` (default 8080), until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val s = ServiceStandIn(args.firstOrNull()?.toInt() ?: 8080).start()
            println("IPTV service stand-in on ${s.baseUrl} (data: ${s.dir.absolutePath})")
            CountDownLatch(1).await()
        }
    }
}
