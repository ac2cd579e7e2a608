/*
 * Declares the Retrofit contract for the app's backend, where each suspend method stands for one
 * HTTP call under api/v1 and Retrofit builds the implementation at runtime from the annotations.
 * Only authenticate goes without an Authorization parameter, so the caller must supply that header
 * value on every other call; Retrofit sends the string exactly as given. Each method returns a
 * Response wrapper, so an HTTP error status comes back as a value with a null body, while network
 * failures throw from the suspended call. Some paths, such as api/v1/movies, are declared more
 * than once with different query sets and return types.
 */
package com.example.ttnbox.data.remote

import com.example.ttnbox.data.model.AddChannelFavoriteRequest
import com.example.ttnbox.data.model.AddToMyListRequest
import com.example.ttnbox.data.model.ApiResponse
import com.example.ttnbox.data.model.AuthResponse
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelInfoResponse
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.ChannelsResponse
import com.example.ttnbox.data.model.CommandResponseApiResponse
import com.example.ttnbox.data.model.CommandResponseRequest
import com.example.ttnbox.data.model.DebugUploadResponse
import com.example.ttnbox.data.model.DvrChannel
import com.example.ttnbox.data.model.ErrorReportRequest
import com.example.ttnbox.data.model.EventCategoryResponse
import com.example.ttnbox.data.model.EventResponse
import com.example.ttnbox.data.model.FavoritesResponse
import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.data.model.Genre
import com.example.ttnbox.data.model.HeartbeatRequest
import com.example.ttnbox.data.model.HeartbeatResponse
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.data.model.LanguageResponse
import com.example.ttnbox.data.model.MarkReadResponse
import com.example.ttnbox.data.model.MetricsRequest
import com.example.ttnbox.data.model.MetricsResponse
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.MovieDetailsResponse
import com.example.ttnbox.data.model.MovieResponse
import com.example.ttnbox.data.model.MyListMoviesResponse
import com.example.ttnbox.data.model.NotificationItem
import com.example.ttnbox.data.model.RemoveFromMyListResponse
import com.example.ttnbox.data.model.SeriesDetailsResponse
import com.example.ttnbox.data.model.SeriesStreamResponse
import com.example.ttnbox.data.model.StreamResponse
import com.example.ttnbox.data.model.SubscriberProfileResponse
import com.example.ttnbox.data.model.TvShowDetailsResponse
import com.example.ttnbox.data.model.TvShowEpisodeDetailsResponse
import com.example.ttnbox.data.model.TvShowEpisodesResponse
import com.example.ttnbox.data.model.TvShowGenresResponse
import com.example.ttnbox.data.model.TvShowSearchResponse
import com.example.ttnbox.data.model.TvShowStreamResponse
import com.example.ttnbox.data.model.TvShowsByGenreResponse
import com.example.ttnbox.data.model.TvShowsPageResponse
import com.example.ttnbox.data.model.UnifiedSearchResponse
import com.example.ttnbox.data.model.VersionCheckResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Only the annotations and parameter types shape each request; method names are free, so renaming
 * a method never changes what is sent.
 */
interface ApiService {

    // MAC-based authentication — no token required
    @POST("api/v1/authenticate")
    suspend fun authenticate(@Body macAddress: Map<String, String>): Response<AuthResponse>


    // Home page endpoints
    @GET("api/v1/categories")
    suspend fun getCategories(@Header("Authorization") token: String): Response<List<CategoryResponse>>

    /**
     * The body is parsed as an array of arrays, so a caller has to flatten or index into the outer
     * list before it can reach a single Genre.
     */
    @GET("api/v1/genres")
    suspend fun getGenres(@Header("Authorization") token: String): Response<List<List<Genre>>>

    /**
     * The movies page, home, series page and catchup page calls all parse into HomePageResponse,
     * so a change to that model changes how all four replies are read.
     */
    @GET("api/v1/movies-page")
    suspend fun getMoviesPage(@Header("Authorization") token: String): Response<HomePageResponse>

    @GET("api/v1/home")
    suspend fun getHomePage(@Header("Authorization") token: String): Response<HomePageResponse>

    @GET("api/v1/series-page")
    suspend fun getSeriesPage(@Header("Authorization") token: String): Response<HomePageResponse>

    /**
     * Unlike its neighbours, this page has its own response type, so its layout can differ from
     * the HomePageResponse pages.
     */
    @GET("api/v1/tv-shows")
    suspend fun getTvShowsPage(@Header("Authorization") token: String): Response<TvShowsPageResponse>

    @GET("api/v1/catchup-page")
    suspend fun getCatchupPage(@Header("Authorization") token: String): Response<HomePageResponse>

    // Movie screen endpoints
    @GET("api/v1/movies")
    suspend fun getMoviesByLanguage(
        @Header("Authorization") token: String,
        @Query("language_id") languageId: Int,
        @Query("genre_id") genreId: Int?,
        @Query("page") page: Int
    ): Response<List<MovieResponse>>

    /**
     * Uses the same api/v1/movies path as the language-filtered call above but sends only page,
     * and expects the body as one MovieResponse object rather than a list.
     */
    @GET("api/v1/movies")
    suspend fun getMovies(
        @Header("Authorization") token: String,
        @Query("page") page: Int
    ): Response<MovieResponse>

    /**
     * The id is placed into the path, so movieId 42 requests api/v1/movies/42.
     */
    @GET("api/v1/movies/{id}")
    suspend fun getMovieById(
        @Header("Authorization") token: String,
        @Path("id") movieId: Int
    ): Response<MovieDetailsResponse>

    /**
     * The map is serialized by the converter set on the Retrofit instance; its keys are chosen by
     * the caller, and the Int value type means only numeric fields fit in this body.
     */
    @POST("api/v1/movies/stream")
    suspend fun getMovieStream(
        @Header("Authorization") token: String,
        @Body requestBody: Map<String, Int>
    ): Response<StreamResponse>

    // TV Series screen endpoints
    @POST("api/v1/series/generate-stream")
    suspend fun generateEpisodeStream(
        @Header("Authorization") token: String,
        @Body request: Map<String, Int>
    ): Response<SeriesStreamResponse>

    /**
     * Same pattern as the movie lookup: seriesId 7 requests api/v1/series/7.
     */
    @GET("api/v1/series/{id}")
    suspend fun getSeriesDetails(
        @Header("Authorization") token: String,
        @Path("id") seriesId: Int
    ): Response<SeriesDetailsResponse>

    // MovieSearch endpoints
    @GET("api/v1/movies/languages")
    suspend fun getLanguages(@Header("Authorization") token: String): Response<List<List<LanguageResponse>>>

    /**
     * Years arrive as strings, while the filtered movie call takes year as Int?, so a chosen year
     * such as "2020" must be parsed before it is passed back.
     */
    @GET("api/v1/movies/years")
    suspend fun getMovieYears(@Header("Authorization") token: String): Response<List<String>>

    /**
     * Director names are plain strings that can go back unchanged as the director query of the
     * filtered movie call.
     */
    @GET("api/v1/movies/directors")
    suspend fun getMovieDirectors(@Header("Authorization") token: String): Response<List<String>>

    /**
     * Actor names likewise feed the actor query of the filtered movie call.
     */
    @GET("api/v1/movies/actors")
    suspend fun getMovieActors(@Header("Authorization") token: String): Response<List<String>>

    /**
     * Retrofit leaves a query parameter out when its value is null, so languageId 3, year 2020,
     * page 1 and the rest null give api/v1/movies?language_id=3&year=2020&page=1; page is non-null
     * and is always sent.
     */
    @GET("api/v1/movies")
    suspend fun getMoviesWithFilters(
        @Header("Authorization") token: String,
        @Query("language_id") languageId: Int?,
        @Query("genre_id") genreId: Int?,
        @Query("year") year: Int?,
        @Query("director") director: String?,
        @Query("actor") actor: String?,
        @Query("page") page: Int
    ): Response<List<MovieResponse>>

    // TV Shows endpoints
    @GET("api/v1/tv-shows/{id}")
    suspend fun getTvShowDetails(
        @Header("Authorization") token: String,
        @Path("id") showId: Int
    ): Response<TvShowDetailsResponse>

    /**
     * The query text is URL-encoded by Retrofit, and an empty string is still sent as an empty q
     * value instead of being dropped.
     */
    @GET("api/v1/tv-shows/search")
    suspend fun searchTvShows(
        @Header("Authorization") token: String,
        @Query("q") query: String
    ): Response<TvShowSearchResponse>

    /**
     * The only input is the header, so the genre list is the same for every call with a given
     * token.
     */
    @GET("api/v1/tv-shows/genres")
    suspend fun getTvShowGenres(
        @Header("Authorization") token: String
    ): Response<TvShowGenresResponse>

    /**
     * The Kotlin defaults fill in values the caller leaves out, so both query keys are always
     * present; calling with just a token and genreId 5 sends by-genre/5?page=1&per_page=20.
     */
    @GET("api/v1/tv-shows/by-genre/{genreId}")
    suspend fun getTvShowsByGenre(
        @Header("Authorization") token: String,
        @Path("genreId") genreId: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<TvShowsByGenreResponse>

    /**
     * The path values are matched by name, not by position, so the order of showId and seasonId in
     * the signature does not affect the URL.
     */
    @GET("api/v1/tv-shows/{showId}/seasons/{seasonId}/episodes")
    suspend fun getTvShowSeasonEpisodes(
        @Header("Authorization") token: String,
        @Path("showId") showId: Int,
        @Path("seasonId") seasonId: Int
    ): Response<TvShowEpisodesResponse>

    /**
     * Episode details are fetched by episode id alone; no show or season id is needed here.
     */
    @GET("api/v1/tv-shows/episodes/{episodeId}")
    suspend fun getTvShowEpisodeDetails(
        @Header("Authorization") token: String,
        @Path("episodeId") episodeId: Int
    ): Response<TvShowEpisodeDetailsResponse>

    /**
     * This POST has no body parameter, so the episode id in the path is the only input the server
     * gets besides the header.
     */
    @POST("api/v1/tv-shows/episodes/{episodeId}/stream")
    suspend fun generateTvShowEpisodeStream(
        @Header("Authorization") token: String,
        @Path("episodeId") episodeId: Int
    ): Response<TvShowStreamResponse>

    /**
     * Uses the same map-body pattern as the movie and event stream calls, and all three parse into
     * StreamResponse.
     */
    @POST("api/v1/generate-stream")
    suspend fun generateStream(
        @Header("Authorization") token: String,
        @Body channelRequest: Map<String, Int>
    ): Response<StreamResponse>

    /**
     * Returns a bare list, while the per-category call below wraps its channels in
     * ChannelsResponse, so the two replies are read differently.
     */
    @GET("api/v1/channels")
    suspend fun getChannels(@Header("Authorization") token: String): Response<List<ChannelResponse>>

    /**
     * categoryId 4 requests api/v1/categories/4/channels.
     */
    @GET("api/v1/categories/{id}/channels")
    suspend fun getChannelsByCategory(
        @Header("Authorization") token: String,
        @Path("id") categoryId: Int
    ): Response<ChannelsResponse>

    /**
     * The parameter is named authToken here, but it fills the same Authorization header as token
     * does elsewhere.
     */
    @GET("api/v1/featured")
    suspend fun getFeaturedContent(@Header("Authorization") authToken: String): Response<List<FeaturedContentResponse>>

    // Subscriber profile
    @GET("api/v1/subscriber/profile")
    suspend fun getSubscriberProfile(
        @Header("Authorization") token: String
    ): Response<SubscriberProfileResponse>

    /**
     * A single channel id is sent, yet the body is parsed as a list, so the caller has to pick an
     * element out of it.
     */
    @GET("api/v1/channel/{channelId}")
    suspend fun getChannelInfo(
        @Header("Authorization") authToken: String,
        @Path("channelId") channelId: Int
    ): Response<List<ChannelInfoResponse>>

    // Events screen endpoints
    @GET("api/v1/event-categories")
    suspend fun getEventCategories(
        @Header("Authorization") authToken: String
    ): Response<List<EventCategoryResponse>>

    /**
     * categoryId fills the path segment, so events for category 2 come from api/v1/events/2.
     */
    @GET("api/v1/events/{categoryId}")
    suspend fun getEventsForCategory(
        @Header("Authorization") authToken: String,
        @Path("categoryId") categoryId: Int
    ): Response<List<EventResponse>>

    /**
     * The body keys are set by the caller, and the value type limits them to integers.
     */
    @POST("api/v1/events/generate-stream")
    suspend fun generateEventStream(
        @Header("Authorization") authToken: String,
        @Body body: Map<String, Int>
    ): Response<StreamResponse>

    // ── Unified search ─────────────────────────────────────────────────────────
    @GET("api/v1/subscriber/search")
    suspend fun unifiedSearch(
        @Header("Authorization") token: String,
        @Query("q") query: String = ""
    ): Response<UnifiedSearchResponse>

    // ── Movies list ────────────────────────────────────────────────────────────
    @GET("api/v1/movies")
    suspend fun getMoviesList(
        @Header("Authorization") token: String
    ): Response<List<Movie>>

    // ── My List ────────────────────────────────────────────────────────────────
    @GET("api/v1/subscriber/my-list/movies")
    suspend fun getMyListMovies(
        @Header("Authorization") token: String
    ): Response<MyListMoviesResponse>

    /**
     * On success the reply is parsed as a Movie, letting the caller use what the server returns
     * without fetching the list again.
     */
    @POST("api/v1/subscriber/my-list/movies")
    suspend fun addMovieToMyList(
        @Header("Authorization") token: String,
        @Body request: AddToMyListRequest
    ): Response<Movie>

    /**
     * DELETE carries no body; the movie to remove is identified only by the id in the path.
     */
    @DELETE("api/v1/subscriber/my-list/movies/{movieId}")
    suspend fun removeMovieFromMyList(
        @Header("Authorization") token: String,
        @Path("movieId") movieId: Int
    ): Response<RemoveFromMyListResponse>

    // ── Favorites ──────────────────────────────────────────────────────────────
    @GET("api/v1/subscriber/favorites")
    suspend fun getFavorites(@Header("Authorization") authToken: String): Response<FavoritesResponse>

    /**
     * Adding and removing a channel favorite both parse into the shared ApiResponse type.
     */
    @POST("api/v1/subscriber/favorites/channels")
    suspend fun addChannelToFavorites(
        @Header("Authorization") authToken: String,
        @Body request: AddChannelFavoriteRequest
    ): Response<ApiResponse>

    @DELETE("api/v1/subscriber/favorites/channels/{channel_id}")
    suspend fun removeChannelFromFavorites(
        @Header("Authorization") authToken: String,
        @Path("channel_id") channelId: Int
    ): Response<ApiResponse>

    // ── EPG DVR ───────────────────────────────────────────────────────────────
    @GET("api/v1/epg/dvr-enabled-channels")
    suspend fun getDvrEnabledChannels(
        @Header("Authorization") authToken: String
    ): Response<Map<String, Map<String, DvrChannel>>>

    // ── Notifications ──────────────────────────────────────────────────────────
    @GET("api/v1/notifications")
    suspend fun getNotifications(@Header("Authorization") authToken: String): Response<List<NotificationItem>>

    /**
     * This PUT has no body parameter; the notification id in the path is the only request data.
     */
    @PUT("api/v1/notifications/{id}/read")
    suspend fun markNotificationAsRead(
        @Header("Authorization") authToken: String,
        @Path("id") notificationId: Int
    ): Response<MarkReadResponse>

    // ── Version check ──────────────────────────────────────────────────────────
    @GET("api/v1/stb/version-check")
    suspend fun checkForUpdate(
        @Header("Authorization") authToken: String,
        @Query("current_version") currentVersion: Int,
        @Query("platform") platform: String = "android"
    ): Response<VersionCheckResponse>

    // ── Multi-device protocol ────────────────────────────────────────────────

    /**
     * Device-initiated heartbeat.
     */
    @POST("api/v1/stb/device/heartbeat")
    suspend fun sendHeartbeat(
        @Header("Authorization") authToken: String,
        @Body request: HeartbeatRequest
    ): Response<HeartbeatResponse>

    /**
     * Reports the result of an executed command.
     */
    @POST("api/v1/stb/device/command-response")
    suspend fun sendCommandResponse(
        @Header("Authorization") authToken: String,
        @Body request: CommandResponseRequest
    ): Response<CommandResponseApiResponse>

    /**
     * Reports a device error to the platform.
     */
    @POST("api/v1/stb/device/error-report")
    suspend fun sendErrorReport(
        @Header("Authorization") authToken: String,
        @Body request: ErrorReportRequest
    ): Response<Unit>

    // ── Debug settings ──────────────────────────────────────────────────────────

    /**
     * Sends the collected device metrics to the platform.
     */
    @POST("api/v1/stb/metrics")
    suspend fun sendMetrics(
        @Header("Authorization") authToken: String,
        @Body request: MetricsRequest
    ): Response<MetricsResponse>

    /**
     * Uploads a debug file as multipart/form-data to the platform.
     * The file part carries its own name, so the annotation has none.
     */
    @Multipart
    @POST("api/v1/debug/upload")
    suspend fun uploadDebugFile(
        @Header("Authorization") authToken: String,
        @Part file: MultipartBody.Part,
        @Part("device_id")   deviceId: RequestBody,
        @Part("title")       title: RequestBody,
        @Part("message")     message: RequestBody,
        @Part("app_version") appVersion: RequestBody,
        @Part("device_model") deviceModel: RequestBody,
        @Part("os_version")  osVersion: RequestBody,
        @Part("subscriber_id") subscriberId: RequestBody,
        @Part("category")    category: RequestBody,
        @Part("log_level")   logLevel: RequestBody,
        @Part("metadata")    metadata: RequestBody,
        @Part("occurred_at") occurredAt: RequestBody
    ): Response<DebugUploadResponse>
}
