package com.example.ttnbox

import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

// ==============================================
// FUNCIONES SUSPEND (DEBEN ESTAR EN UNA CORRUTINA)
// ==============================================

/**
 * ✅ Carga toda la data de la Home en PARALELO.
 */
internal suspend fun MainActivity.loadAllHomeData(scope: CoroutineScope) {
    // Launch all jobs in parallel
    val channelsJob = scope.async {
        channelsJob()
    }
    
    val moviesPageJob = scope.async {
        // ✅ Cargar página de Películas
        fetchMoviesPageAsync()
    }
    
    val seriesPageJob = scope.async {
        // ✅ Cargar página de Series
        fetchSeriesPageAsync()
    }

    val tvShowsPageJob = scope.async {
        // ✅ Cargar página de TV Shows
        fetchTvShowsPageAsync()
    }
    
    // ✅ UI Job on Main thread
    withContext(Dispatchers.Main) {
        // Every job has already started, so this start-of-load UI update runs while the four loads
        // are still in progress.
        loadAllHomeDataStart()
    }
    
    // Wait for all background jobs to complete
    awaitAll(channelsJob, moviesPageJob, seriesPageJob, tvShowsPageJob)
    
    // Sizes are read only after awaitAll returns, so they reflect all four finished loads.
    MetricsManager.d("MainActivity", "Background data loaded: Channels=${_channels.size}, Movies grids=${_moviesPageGrids.size}, Series grids=${_seriesPageGrids.size}, TV Shows grids=${_tvShowsPageGrids.size}")
    
    // ✅ Final UI update on Main thread
    withContext(Dispatchers.Main) {
       // Reached only if no job failed, because awaitAll throws the first failure instead.
       loadAllHomeDataEnd()
    }
}
