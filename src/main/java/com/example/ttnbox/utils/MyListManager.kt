/*
 * Keeps the set of movie IDs in the user's "My List" as app-wide state, caches it in
 * SharedPreferences and syncs it with the server through ApiService. initialize has to run first.
 * It stores the application context, builds the API client, loads the cached IDs and then starts a
 * fetch whose result replaces them. toggleMyList picks add or remove from the current set, calls
 * the API on an IO coroutine and changes the set and the cache only after success. A second ID set
 * marks movies with a call in flight, so repeated toggles are ignored. toggleMyList and
 * refreshMyList do nothing until a context is stored.
 */
package com.example.ttnbox.utils

import android.content.Context
import com.example.ttnbox.data.model.AddToMyListRequest
import com.example.ttnbox.data.remote.ApiService
import com.example.ttnbox.network.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * MyListManager - Singleton Global für "Meine Liste" Features
 * 
 * Verwaltet die "Meine Liste" State über die gesamte App hinweg.
 * 
 * Features:
 * - Globaler State (StateFlow)
 * - API-Calls (Add/Remove)
 * - Loading States
 * 
 * Verwendung:
 * ```
 * // In Composable
 * val myListIds by MyListManager.myListIds.collectAsState()
 * val isInMyList = movieId in myListIds
 * 
 * // Toggle
 * MyListManager.toggleMyList(movieId) { inList, message ->
 *     // Optional: Feedback anzeigen
 * }
 * ```
 */
object MyListManager {

    private const val TAG = "MyListManager"
    private const val PREFS_NAME = "MyListPrefs"
    private const val KEY_MY_LIST_IDS = "my_list_movie_ids"
    
    /**
     * Both stay null until initialize runs, and the methods below bail out early while they are
     * null.
     */
    private var context: Context? = null
    private var apiService: ApiService? = null
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later launches still
     * run. Callbacks passed to toggleMyList are therefore invoked on an IO thread, not the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    // =====================================================
    // STATE FLOWS
    // =====================================================
    
    private val _myListIds = MutableStateFlow<Set<Int>>(emptySet())
    /**
     * Writers always replace the whole set with a new one, so collectors receive a fresh value on
     * each change.
     */
    val myListIds: StateFlow<Set<Int>> = _myListIds.asStateFlow()
    
    // Loading state für einzelne Movies
    private val _loadingIds = MutableStateFlow<Set<Int>>(emptySet())
    /**
     * A movie ID is added when a toggle starts and removed in that toggle's finally block.
     */
    val loadingIds: StateFlow<Set<Int>> = _loadingIds.asStateFlow()
    
    // =====================================================
    // INITIALISIERUNG
    // =====================================================
    
    /**
     * Initialisiert den MyListManager.
     * 
     * @param context Application Context
     */
    fun initialize(context: Context) {
        // Holding the application context rather than the given one keeps this long-lived object
        // from retaining an Activity.
        this.context = context.applicationContext
        this.apiService = NetworkManager.getRetrofit(context, NativeConfig.getApiUrl())
            .create(ApiService::class.java)
        
        // Lade gecachte IDs
        loadCachedIds()
        
        // Lade von API
        refreshMyList()
    }
    
    // =====================================================
    // PUBLIC API
    // =====================================================
    
    /**
     * Prüft ob ein Movie in der List ist.
     */
    fun isInMyList(movieId: Int): Boolean {
        // This is a snapshot, so it still shows the old membership while a toggle for that movie
        // is pending.
        return movieId in _myListIds.value
    }
    
    /**
     * Prüft ob ein Movie gerade geladen wird (Add/Remove).
     */
    fun isLoading(movieId: Int): Boolean {
        return movieId in _loadingIds.value
    }
    
    /**
     * Toggelt Movie in My List (Add oder Remove).
     * Der lokale State wird erst nach erfolgreicher API-Antwort geändert.
     * 
     * @param movieId Die Movie-ID
     * @param onResult Callback mit neuem Status (in Liste ja/nein) und Meldung
     */
    fun toggleMyList(movieId: Int, onResult: (Boolean, String) -> Unit = { _, _ -> }) {
        // Returning here happens before the ID is marked as loading, so nothing is left to clean
        // up and onResult is not called.
        val ctx = context ?: return
        
        // Prüfe ob bereits am Laden, und markiere als "loading"
        if (movieId in _loadingIds.getAndUpdate { it + movieId }) {
            MetricsManager.d(TAG, "Movie $movieId is already being processed")
            return
        }
        
        scope.launch {
            try {
                val authToken = getAuthToken(ctx)
                if (authToken == null) {
                    MetricsManager.w(TAG, "No auth token available")
                    onResult(false, "Not authenticated")
                    return@launch
                }
                
                // This return skips onResult, but the finally block still clears the loading mark.
                val api = apiService ?: return@launch
                
                // The direction is chosen from the set as it is when the coroutine runs, not when
                // the user tapped.
                if (isInMyList(movieId)) {
                    // REMOVE: Film ist in Liste -> Entfernen
                    MetricsManager.d(TAG, "Removing movie $movieId from My List")
                    
                    val response = api.removeMovieFromMyList(authToken, movieId)
                    // Removal needs both an HTTP success and a success flag in the body, while
                    // adding below checks only the HTTP status.
                    if (response.isSuccessful && response.body()?.success == true) {
                        _myListIds.update { it - movieId }
                        saveCachedIds()
                        MetricsManager.d(TAG, "Movie $movieId removed from My List")
                        onResult(false, "Removed from My List")
                    } else {
                        MetricsManager.e(TAG, "Failed to remove: ${response.code()}")
                        // true here means the movie is still in the list.
                        onResult(true, "Failed to remove")
                    }
                } else {
                    // ADD: Film nicht in Liste -> Hinzufügen
                    MetricsManager.d(TAG, "Adding movie $movieId to My List")
                    
                    val response = api.addMovieToMyList(authToken, AddToMyListRequest(movieId))
                    if (response.isSuccessful) {
                        _myListIds.update { it + movieId }
                        saveCachedIds()
                        MetricsManager.d(TAG, "Movie $movieId added to My List")
                        onResult(true, "Added to My List")
                    } else {
                        MetricsManager.e(TAG, "Failed to add: ${response.code()}")
                        onResult(false, "Failed to add")
                    }
                }
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Error toggling My List", e)
                // Reports membership as the set currently holds it.
                onResult(isInMyList(movieId), "Error: ${e.message}")
            } finally {
                // Entferne von "loading"
                _loadingIds.update { it - movieId }
            }
        }
    }
    
    /**
     * Aktualisiert die My List von der API.
     */
    fun refreshMyList() {
        val ctx = context ?: return
        
        scope.launch {
            try {
                // Without a token or client, the cached set is kept unchanged.
                val authToken = getAuthToken(ctx) ?: return@launch
                val api = apiService ?: return@launch
                
                MetricsManager.d(TAG, "Fetching My List from API")
                
                val response = api.getMyListMovies(authToken)
                if (response.isSuccessful) {
                    // A successful response with a null body becomes an empty list, which clears
                    // both the set and the cache.
                    val movies = response.body()?.movies ?: emptyList()
                    // This replaces the whole set, so IDs known only locally are dropped.
                    _myListIds.value = movies.map { it.id }.toSet()
                    saveCachedIds()
                    MetricsManager.d(TAG, "My List loaded: ${_myListIds.value.size} movies")
                } else {
                    MetricsManager.w(TAG, "Failed to fetch My List: ${response.code()}")
                }
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Error fetching My List", e)
            }
        }
    }
    
    // =====================================================
    // PRIVATE HELPERS
    // =====================================================
    
    private fun loadCachedIds() {
        val ctx = context ?: return
        val prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key and an empty saved list both give "", and both leave the current set as it
        // is.
        val idsString = prefs.getString(KEY_MY_LIST_IDS, "") ?: ""
        if (idsString.isNotEmpty()) {
            // Pieces that don't parse are dropped, so "12,abc,7" loads as {12, 7}.
            val ids = idsString.split(",").mapNotNull { it.toIntOrNull() }.toSet()
            _myListIds.value = ids
            MetricsManager.d(TAG, "Loaded ${ids.size} cached My List IDs")
        }
    }
    
    private fun saveCachedIds() {
        val ctx = context ?: return
        val prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Produces the comma format that loadCachedIds reads, e.g. {3, 9} becomes "3,9" and an
        // empty set becomes "".
        val idsString = _myListIds.value.joinToString(",")
        // apply writes in the background and reports no result.
        prefs.edit().putString(KEY_MY_LIST_IDS, idsString).apply()
    }
    
    /**
     * Reads the token from a separate preferences file and adds the "Bearer " prefix if it is
     * missing, so "abc" becomes "Bearer abc". A null or empty token returns null, which callers
     * treat as not signed in.
     */
    private fun getAuthToken(context: Context): String? {
        val prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        val token = prefs.getString("auth_token", null)
        return if (!token.isNullOrEmpty()) {
            if (token.startsWith("Bearer ")) token else "Bearer $token"
        } else {
            null
        }
    }
}
