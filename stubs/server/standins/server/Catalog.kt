/*
 * Part of the stand-in for the IPTV service (see ServiceStandIn.kt): the catalogue read from
 * stubs/server/catalog.json, shaped as the JSON the app's models in data/model read. Image and
 * stream URLs point at the stand-in itself; programme times are made around the current time.
 */
package standins.server

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

internal fun JsonObject.int(key: String): Int? = get(key)?.takeIf { !it.isJsonNull }?.asInt
internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
internal fun JsonObject.list(key: String): List<JsonObject> =
    getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()
internal fun JsonObject.strings(key: String): List<String> =
    getAsJsonArray(key)?.map { it.asString } ?: emptyList()

internal class Catalog(private val data: JsonObject, private val base: String) {
    val channels = data.list("channels")
    val movies = data.list("movies")
    val series = data.list("series")
    val tvShows = data.list("tv_shows")
    val notifications = data.list("notifications")
    private val categories = data.list("categories")
    private val languages = data.list("languages")
    private val genres = data.list("genres")
    private val zone = ZoneId.systemDefault()
    private val stamp = "2024-01-01T00:00:00Z"

    fun img(name: String) = "$base/img/$name.png"
    fun stream(kind: String, id: Int) = "$base/hls/stream.m3u8?$kind=$id"
    fun channel(id: Int) = channels.find { it.int("id") == id }
    fun movie(id: Int) = movies.find { it.int("id") == id }
    fun category(id: Int?) = categories.find { it.int("id") == id }

    private fun hhmm(epoch: Long) = DateTimeFormatter.ofPattern("HH:mm").format(Instant.ofEpochSecond(epoch).atZone(zone))

    /** One programme slot of channel [c] starting at [start] (epoch seconds), [hours] long. */
    private fun program(c: JsonObject, start: Long, hours: Int, dvr: Boolean = false): Map<String, Any?> {
        val id = c.int("id")!!
        val titles = c.strings("programs")
        val slot = start / 3600
        val title = titles[((start / (hours * 3600) + id) % titles.size).toInt()]
        val end = start + hours * 3600L
        val pid = id * 1_000_000 + (slot % 1_000_000).toInt()
        return mapOf(
            "id" to pid, "title" to title, "description" to "$title on ${c.str("name")}",
            "start_time" to hhmm(start), "end_time" to hhmm(end),
            "start_timestamp" to start, "end_timestamp" to end, "image" to img("thumb-program-$pid")
        ) + if (dvr) mapOf("duration" to hours * 3600, "stream_url" to stream("catchup", pid)) else emptyMap()
    }

    fun channelJson(c: JsonObject): Map<String, Any?> {
        val id = c.int("id")!!
        val hour = Instant.now().epochSecond / 3600 * 3600
        return mapOf(
            "id" to id, "name" to c.str("name"), "source_url" to stream("channel", id),
            "logo" to img("logo-channel-$id"), "language" to c.str("language"),
            "created_at" to stamp, "updated_at" to stamp, "category_id" to c.int("category_id"),
            "order_number" to id, "is_hd" to c["is_hd"], "is_active" to true, "is_featured" to c["is_featured"],
            "current_program" to program(c, hour, 1),
            "upcoming_schedule" to (1..3).map { program(c, hour + it * 3600L, 1) }
        )
    }

    fun channelInfo(c: JsonObject) = channelJson(c).let { ch ->
        ch + mapOf(
            "epg_channel_id" to "ch${ch["id"]}", "is_own_channel" to false, "stream_url" to ch["source_url"],
            "current_program" to (ch["current_program"] as Map<*, *>)["title"]
        ) - "upcoming_schedule"
    }

    /** Finished 2-hour programmes of the DVR channels, yesterday and today, by date then channel name. */
    fun dvr(): Map<String, Map<String, Any>> {
        val now = Instant.now().epochSecond
        val today = LocalDate.now(zone)
        return listOf(today.minusDays(1), today).associate { day ->
            val from = day.atStartOfDay(zone).toEpochSecond()
            day.toString() to channels.filter { it["has_dvr"].asBoolean }.associate { c ->
                c.str("name")!! to mapOf(
                    "logo" to img("logo-channel-${c.int("id")}"),
                    "programs" to (0 until 12).map { from + it * 7200L }.filter { it + 7200 <= now }
                        .map { program(c, it, 2, dvr = true) }
                )
            }
        }
    }

    fun language(id: Int?) = languages.find { it.int("id") == id }

    fun movieJson(m: JsonObject): Map<String, Any?> {
        val id = m.int("id")!!
        val lang = language(m.int("language_id"))
        return mapOf(
            "id" to id, "name" to m.str("name"), "description" to m.str("description"), "year" to m.int("year"),
            "poster" to img("poster-movie-$id"), "banner" to img("banner-movie-$id"),
            "director" to m.str("director"), "actors" to m.str("actors"), "source_uri" to stream("movie", id),
            "subtitles" to emptyMap<String, String>(), "language_id" to lang?.int("id"),
            "created_at" to stamp, "updated_at" to stamp,
            "language" to lang?.let { mapOf("id" to it.int("id"), "name" to it.str("name"), "created_at" to stamp, "updated_at" to stamp) },
            "genres" to m.getAsJsonArray("genres").map { g ->
                val gid = g.asInt
                mapOf("id" to gid, "name" to genres.find { it.int("id") == gid }?.str("name"),
                    "created_at" to stamp, "updated_at" to stamp, "pivot" to mapOf("movie_id" to id, "genre_id" to gid))
            },
            "imdb_rating" to m["imdb_rating"], "duration" to m.int("duration")
        )
    }

    fun moviesPage(list: List<JsonObject>, page: Int) = mapOf(
        "current_page" to page, "data" to if (page <= 1) list.map(::movieJson) else emptyList(),
        "last_page" to 1, "total" to list.size
    )

    fun categoriesJson() = categories.map { mapOf("id" to it.int("id"), "name" to it.str("name")) }
    fun languagesJson() = listOf(languages.map { mapOf("id" to it.int("id"), "name" to it.str("name"), "created_at" to stamp, "updated_at" to stamp) })
    fun genresJson() = listOf(genres.map { mapOf("id" to it.int("id"), "name" to it.str("name")) })

    // Seasons are lists of episode titles; ids: season = show*10+n, episode = show*100+n*10+e.
    private fun seasons(s: JsonObject) = s.getAsJsonArray("seasons").map { it.asJsonArray.map { t -> t.asString } }
    private fun episodeCount(s: JsonObject) = seasons(s).sumOf { it.size }

    private fun episode(s: JsonObject, n: Int, e: Int, title: String, tvShow: Boolean): Map<String, Any?> {
        val sid = s.int("id")!!
        val id = sid * 100 + n * 10 + e
        val common = mapOf(
            "id" to id, "episode_number" to e, "name" to title,
            "description" to "${s.str("name")}, season $n, episode $e.", "duration" to 24,
            "thumbnail" to img("thumb-episode-$id"), "air_date" to "${s.int("year")}-0$n-1$e", "subtitles" to mapOf("en" to "$base/subs/episode-$id-en.vtt")
        )
        return common + if (tvShow) mapOf("episode_code" to "S0${n}E0$e")
        else mapOf("series_id" to sid, "season_id" to sid * 10 + n, "view_count" to 0)
    }

    private fun seasonJson(s: JsonObject, n: Int, titles: List<String>, tvShow: Boolean) = mapOf(
        "id" to s.int("id")!! * 10 + n, "season_number" to n, "name" to "Season $n",
        "description" to "Season $n of ${s.str("name")}", "poster" to img("poster-season-${s.int("id")}-$n"),
        "episode_count" to titles.size, "air_date" to "${s.int("year")}-0$n-10",
        "episodes" to titles.mapIndexed { i, t -> episode(s, n, i + 1, t, tvShow) }
    )

    fun seriesDetails(s: JsonObject) = mapOf(
        "id" to s.int("id"), "name" to s.str("name"), "description" to s.str("description"), "year" to s.int("year"),
        "poster" to img("poster-series-${s.int("id")}"), "banner" to img("banner-series-${s.int("id")}"),
        "imdb_rating" to s["imdb_rating"], "actors" to s.str("actors"),
        "total_seasons" to seasons(s).size, "total_episodes" to episodeCount(s),
        "seasons" to seasons(s).mapIndexed { i, t -> seasonJson(s, i + 1, t, tvShow = false) }
    )

    fun tvShowDetails(s: JsonObject) = tvShowItem(s) + mapOf(
        "director" to s.str("director"), "actors" to s.str("actors"), "language" to s.str("language"),
        "total_episodes" to episodeCount(s),
        "seasons" to seasons(s).mapIndexed { i, t -> seasonJson(s, i + 1, t, tvShow = true) }
    )

    /** TvShowHeroItem / TvShowGridItem (genres as strings). */
    fun tvShowItem(s: JsonObject) = mapOf(
        "id" to s.int("id"), "name" to s.str("name"), "description" to s.str("description"),
        "poster" to img("poster-tvshow-${s.int("id")}"), "banner" to img("banner-tvshow-${s.int("id")}"),
        "year" to s.int("year"), "imdb_rating" to s["imdb_rating"], "total_seasons" to seasons(s).size,
        "channel" to s.str("channel"), "genre" to s.strings("genres").firstOrNull(), "genres" to s.strings("genres"),
        "air_time" to s.str("air_time"), "content_type" to "tv_show"
    )

    fun tvShowSeasonEpisodes(showId: Int, seasonId: Int) = tvShows.find { it.int("id") == showId }?.let { s ->
        seasons(s).getOrNull(seasonId - showId * 10 - 1)?.let { titles -> seasonJson(s, seasonId - showId * 10, titles, true)["episodes"] }
    }

    fun tvShowEpisode(episodeId: Int): Map<String, Any?>? {
        val s = tvShows.find { it.int("id") == episodeId / 100 } ?: return null
        val n = episodeId % 100 / 10
        val title = seasons(s).getOrNull(n - 1)?.getOrNull(episodeId % 10 - 1) ?: return null
        return episode(s, n, episodeId % 10, title, tvShow = true) + mapOf(
            "season" to mapOf("id" to s.int("id")!! * 10 + n, "season_number" to n, "name" to "Season $n"),
            "tv_show" to mapOf("id" to s.int("id"), "name" to s.str("name"), "poster" to img("poster-tvshow-${s.int("id")}"))
        )
    }

    /** A HeroItem / GridItem for a page reference "movie:3", "series:1", "tv_show:2" or "channel:1". */
    fun item(ref: String): Map<String, Any?> {
        val (kind, idText) = ref.split(":")
        val id = idText.toInt()
        fun named(list: List<JsonObject>) = list.first { it.int("id") == id }
        val type = kind.replace("_", "")
        val common = mapOf("id" to id, "content_id" to id, "content_type" to kind)
        val o = when (kind) {
            "channel" -> named(channels).let { c ->
                return common + mapOf(
                    "name" to c.str("name"), "title" to c.str("name"), "logo" to img("logo-channel-$id"),
                    "image_url" to img("logo-channel-$id"), "category" to category(c.int("category_id"))?.let { mapOf("id" to it.int("id"), "name" to it.str("name")) },
                    "category_id" to c.int("category_id"), "is_hd" to c["is_hd"], "has_dvr" to c["has_dvr"], "is_featured" to c["is_featured"]
                )
            }
            "movie" -> named(movies)
            "series" -> named(series)
            else -> named(tvShows)
        }
        val lang = language(o.int("language_id"))
        return common + mapOf(
            "name" to o.str("name"), "title" to o.str("name"), "description" to o.str("description"),
            "poster" to img("poster-$type-$id"), "banner" to img("banner-$type-$id"),
            "image_url" to img("poster-$type-$id"), "banner_url" to img("banner-$type-$id"),
            "year" to o.int("year"), "imdb_rating" to o["imdb_rating"], "duration" to o.int("duration"),
            "language" to lang?.let { mapOf("id" to it.int("id"), "name" to it.str("name"), "code" to it.str("code")) },
            "genres" to (o.getAsJsonArray("genres")?.map { g ->
                if (g.isJsonPrimitive && g.asJsonPrimitive.isNumber) mapOf("id" to g.asInt, "name" to genres.find { it.int("id") == g.asInt }?.str("name"))
                else mapOf("name" to g.asString)
            } ?: emptyList()),
            "total_seasons" to o.getAsJsonArray("seasons")?.size(), "total_episodes" to if (kind == "movie") null else episodeCount(o)
        )
    }

    /** HomePageResponse for a page of catalog.json ("home", "movies", "series"). */
    fun page(name: String): Map<String, Any?> {
        val p = data.getAsJsonObject("pages").getAsJsonObject(name)
        return mapOf(
            "hero" to mapOf("type" to "carousel", "items" to p.strings("hero").map(::item)),
            "grids" to p.list("grids").map { g ->
                val items = g.strings("items").map(::item)
                mapOf("id" to g.str("id"), "title" to g.str("title"), "type" to "row", "items" to items, "total" to items.size, "has_more" to false)
            }
        )
    }

    fun tvShowsPage(): Map<String, Any?> {
        val p = data.getAsJsonObject("pages").getAsJsonObject("tv_shows")
        fun show(ref: String) = tvShowItem(tvShows.first { it.int("id") == ref.substringAfter(":").toInt() })
        return mapOf("success" to true, "data" to mapOf(
            "hero" to mapOf("type" to "carousel", "items" to p.strings("hero").map(::show)),
            "grids" to p.list("grids").map { g -> mapOf("id" to g.str("id"), "title" to g.str("title"), "type" to "row", "items" to g.strings("items").map(::show)) }
        ))
    }

    /** Catch-up page: the latest finished programmes of each DVR channel. */
    fun catchupPage(): Map<String, Any?> {
        val byChannel = channels.filter { it["has_dvr"].asBoolean }.map { c ->
            c to dvr().values.flatMap { (it[c.str("name")] as Map<*, *>)["programs"] as List<*> }.map { it as Map<*, *> }.takeLast(6).reversed()
        }
        fun gridItem(c: JsonObject, p: Map<*, *>) = mapOf(
            "id" to p["id"], "title" to p["title"], "name" to p["title"], "description" to p["description"],
            "thumbnail" to p["image"], "image" to p["image"], "duration" to p["duration"], "program_id" to p["id"].toString(),
            "channel" to mapOf("id" to c.int("id"), "name" to c.str("name"), "logo" to img("logo-channel-${c.int("id")}")),
            "content_type" to "catchup"
        )
        return mapOf(
            "hero" to mapOf("type" to "carousel", "items" to byChannel.mapNotNull { (c, ps) ->
                ps.firstOrNull()?.let { gridItem(c, it) + mapOf("image_url" to it["image"], "content_id" to it["id"]) }
            }),
            "grids" to byChannel.map { (c, ps) ->
                mapOf("id" to "catchup-${c.int("id")}", "title" to c.str("name"), "type" to "catchup", "items" to ps.map { gridItem(c, it) }, "total" to ps.size, "has_more" to false)
            }
        )
    }

    fun featured() = data.getAsJsonObject("pages").getAsJsonObject("home").strings("hero").mapIndexed { i, ref ->
        val it = item(ref)
        mapOf(
            "id" to i + 1, "title" to it["title"], "description" to it["description"], "image_url" to it["image_url"],
            "banner_url" to it["banner_url"], "content_type" to it["content_type"], "content_id" to it["id"],
            "content_title" to it["title"], "priority" to i + 1, "action_type" to "play", "action_url" to "",
            "metadata" to emptyMap<String, Any>(), "featured_until" to "2099-12-31T00:00:00Z", "created_at" to stamp
        )
    }

    fun eventCategories() = data.list("event_categories").map { mapOf("id" to it.int("id"), "name" to it.str("name"), "created_at" to stamp, "updated_at" to stamp) }
    fun events(categoryId: Int) = data.list("events").filter { it.int("event_category_id") == categoryId }.map {
        mapOf("id" to it.int("id"), "name" to it.str("name"), "description" to it.str("description"),
            "image" to img("poster-event-${it.int("id")}"), "source_uri" to stream("event", it.int("id")!!), "event_category_id" to categoryId)
    }

    /** UnifiedSearchResponse.data: names containing [q], case-insensitive; nothing for a blank query. */
    fun search(q: String): Map<String, Any?> {
        fun hit(o: JsonObject) = q.isNotBlank() && o.str("name")!!.contains(q.trim(), ignoreCase = true)
        fun show(o: JsonObject, type: String) = mapOf(
            "id" to o.int("id"), "name" to o.str("name"), "poster" to img("poster-${type.replace("_", "")}-${o.int("id")}"),
            "year" to o.int("year"), "total_seasons" to o.getAsJsonArray("seasons").size(), "imdb_rating" to o["imdb_rating"], "content_type" to type
        )
        return mapOf(
            "channels" to channels.filter(::hit).map {
                mapOf("id" to it.int("id"), "name" to it.str("name"), "short_name" to it.str("name"), "logo" to img("logo-channel-${it.int("id")}"),
                    "language" to it.str("language"), "category_id" to it.int("category_id"), "is_hd" to it["is_hd"], "is_premium" to false, "content_type" to "channel")
            },
            "movies" to movies.filter(::hit).map {
                mapOf("id" to it.int("id"), "name" to it.str("name"), "poster" to img("poster-movie-${it.int("id")}"), "year" to it.int("year"),
                    "duration" to it.int("duration"), "imdb_rating" to it["imdb_rating"], "content_type" to "movie")
            },
            "series" to series.filter(::hit).map { show(it, "series") },
            "tv_shows" to tvShows.filter(::hit).map { show(it, "tv_show") }
        )
    }

    fun tvShowGenres() = tvShows.flatMap { it.strings("genres") }.distinct().mapIndexed { i, g ->
        mapOf("id" to i + 1, "name" to g, "show_count" to tvShows.count { g in it.strings("genres") })
    }

    fun tvShowsOfGenre(genreId: Int): List<JsonObject> {
        val name = tvShowGenres().getOrNull(genreId - 1)?.get("name") ?: return emptyList()
        return tvShows.filter { name in it.strings("genres") }
    }
}
