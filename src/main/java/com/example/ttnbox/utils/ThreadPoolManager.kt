/*
 * Lazily creates and hands out three shared executors (a two-thread fixed pool, a single-thread
 * scheduled executor and a four-thread fixed pool), then stops them together. Each getter builds
 * its pool on first use, or again once that pool has been shut down, and clears the shared
 * isShutdown flag when it does. shutdownAll runs at most once per flag cycle: it sets the flag
 * atomically, then stops the pools one after another with bounded waits, moving to shutdownNow
 * when a wait runs out. forceShutdownAll stops all three without waiting. A caller that kept a
 * reference across a shutdown holds a stopped executor and must call the getter again to get a
 * fresh one.
 */
package com.example.ttnbox.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Менеджер пулов потоков
 */
object ThreadPoolManager {
    
    /**
     * Each field stays null until its getter first runs. The shutdown methods leave the stopped
     * instance in place rather than nulling it, so the getters spot it through its isShutdown and
     * replace it.
     */
    private var databaseExecutor: ThreadPoolExecutor? = null
    private var performanceExecutor: ScheduledExecutorService? = null
    private var networkExecutor: ThreadPoolExecutor? = null
    /**
     * Set by shutdownAll and forceShutdownAll; reset to false whenever a getter creates a new pool.
     */
    private val isShutdown = AtomicBoolean(false)
    
    /**
     * Получить пул потоков для операций с базой данных
     * Лимит: 2 потока
     */
    fun getDatabaseExecutor(): ThreadPoolExecutor {
        // The outer check skips the lock when a live pool already exists. The recheck inside
        // synchronized keeps two threads that both saw no pool from each creating one.
        if (databaseExecutor == null || databaseExecutor?.isShutdown == true) {
            synchronized(this) {
                if (databaseExecutor == null || databaseExecutor?.isShutdown == true) {
                    // The cast gives access to activeCount, completedTaskCount and queue, which
                    // getThreadPoolStats reads.
                    databaseExecutor = Executors.newFixedThreadPool(2) as ThreadPoolExecutor
                    // The flag is shared by all three pools, so creating any single pool re-arms
                    // shutdownAll for all of them.
                    isShutdown.set(false)
                    MetricsManager.d("ThreadPoolManager", "Created database executor")
                }
            }
        }
        return databaseExecutor ?: throw IllegalStateException("Database executor not initialized")
    }
    
    /**
     * Получить пул потоков для операций с производительностью
     * Лимит: 1 поток
     */
    fun getPerformanceExecutor(): ScheduledExecutorService {
        if (performanceExecutor == null || performanceExecutor?.isShutdown == true) {
            synchronized(this) {
                if (performanceExecutor == null || performanceExecutor?.isShutdown == true) {
                    performanceExecutor = Executors.newSingleThreadScheduledExecutor()
                    isShutdown.set(false)
                    MetricsManager.d("ThreadPoolManager", "Created performance executor")
                }
            }
        }
        return performanceExecutor ?: throw IllegalStateException("Performance executor not initialized")
    }
    
    /**
     * Получить пул потоков для сетевых операций
     * Лимит: 4 потока
     */
    fun getNetworkExecutor(): ThreadPoolExecutor {
        if (networkExecutor == null || networkExecutor?.isShutdown == true) {
            synchronized(this) {
                if (networkExecutor == null || networkExecutor?.isShutdown == true) {
                    networkExecutor = Executors.newFixedThreadPool(4) as ThreadPoolExecutor
                    isShutdown.set(false)
                    MetricsManager.d("ThreadPoolManager", "Created network executor")
                }
            }
        }
        return networkExecutor ?: throw IllegalStateException("Network executor not initialized")
    }
    
    /**
     * Корректно завершить все пулы потоков
     */
    fun shutdownAll() {
        // compareAndSet makes a repeated or concurrent call return at once without touching the
        // pools until a getter resets the flag. For example, shutdownAll, then getNetworkExecutor,
        // then shutdownAll again passes every pool through the steps a second time; for pools that
        // are already terminated, shutdown and awaitTermination return promptly.
        if (isShutdown.compareAndSet(false, true)) {
            MetricsManager.d("ThreadPoolManager", "Shutting down all thread pools...")
            
            // Завершаем database executor
            databaseExecutor?.let { executor ->
                try {
                    MetricsManager.d("ThreadPoolManager", "Shutting down database executor...")
                    executor.shutdown()
                    // The worst case for this pool is 5 s waiting for queued and running tasks,
                    // plus 2 s after shutdownNow interrupts them. Adding the 2+1 and 3+1 budgets
                    // below, one call can block its caller for up to 14 s.
                    if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                        MetricsManager.w("ThreadPoolManager", "Database executor did not terminate gracefully, forcing shutdown")
                        executor.shutdownNow()
                        // Ждем еще немного после принудительного завершения
                        if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
                            MetricsManager.e("ThreadPoolManager", "Database executor could not be terminated")
                        }
                    }
                    MetricsManager.d("ThreadPoolManager", "Database executor shutdown completed")
                } catch (e: InterruptedException) {
                    MetricsManager.e("ThreadPoolManager", "Database executor shutdown interrupted", e)
                    // When the waiting thread is interrupted, the pool is stopped immediately and
                    // the interrupt status is restored so code up the stack still sees it. The
                    // remaining pools are still processed afterwards.
                    executor.shutdownNow()
                    Thread.currentThread().interrupt()
                } catch (e: Exception) {
                    // Any other failure is only logged, so one pool's error does not stop the next
                    // pool from being shut down.
                    MetricsManager.e("ThreadPoolManager", "Error during database executor shutdown", e)
                }
            }
            
            // Завершаем performance executor
            performanceExecutor?.let { executor ->
                try {
                    MetricsManager.d("ThreadPoolManager", "Shutting down performance executor...")
                    executor.shutdown()
                    if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
                        MetricsManager.w("ThreadPoolManager", "Performance executor did not terminate gracefully, forcing shutdown")
                        executor.shutdownNow()
                        // Ждем еще немного после принудительного завершения
                        if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                            MetricsManager.e("ThreadPoolManager", "Performance executor could not be terminated")
                        }
                    }
                    MetricsManager.d("ThreadPoolManager", "Performance executor shutdown completed")
                } catch (e: InterruptedException) {
                    MetricsManager.e("ThreadPoolManager", "Performance executor shutdown interrupted", e)
                    executor.shutdownNow()
                    Thread.currentThread().interrupt()
                } catch (e: Exception) {
                    MetricsManager.e("ThreadPoolManager", "Error during performance executor shutdown", e)
                }
            }
            
            // Завершаем network executor
            networkExecutor?.let { executor ->
                try {
                    MetricsManager.d("ThreadPoolManager", "Shutting down network executor...")
                    executor.shutdown()
                    if (!executor.awaitTermination(3, TimeUnit.SECONDS)) {
                        MetricsManager.w("ThreadPoolManager", "Network executor did not terminate gracefully, forcing shutdown")
                        executor.shutdownNow()
                        // Ждем еще немного после принудительного завершения
                        if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                            MetricsManager.e("ThreadPoolManager", "Network executor could not be terminated")
                        }
                    }
                    MetricsManager.d("ThreadPoolManager", "Network executor shutdown completed")
                } catch (e: InterruptedException) {
                    MetricsManager.e("ThreadPoolManager", "Network executor shutdown interrupted", e)
                    executor.shutdownNow()
                    Thread.currentThread().interrupt()
                } catch (e: Exception) {
                    MetricsManager.e("ThreadPoolManager", "Error during network executor shutdown", e)
                }
            }
            
            MetricsManager.d("ThreadPoolManager", "All thread pools shutdown completed")
        }
    }
    
    /**
     * Получить информацию о состоянии пулов
     */
    fun getThreadPoolStats(): String {
        // Only pools that were created add a line, so the result is an empty string when none
        // exists. The final trim removes the trailing newline.
        val stats = StringBuilder()
        
        databaseExecutor?.let { executor ->
            stats.append("Database Executor - Active: ${executor.activeCount}, ")
            stats.append("Completed: ${executor.completedTaskCount}, ")
            stats.append("Queue: ${executor.queue.size}\n")
        }
        
        // ScheduledExecutorService exposes no task counters, so this pool reports only its
        // shutdown and terminated state.
        performanceExecutor?.let { executor ->
            stats.append("Performance Executor - Shutdown: ${executor.isShutdown}, ")
            stats.append("Terminated: ${executor.isTerminated}\n")
        }
        
        networkExecutor?.let { executor ->
            stats.append("Network Executor - Active: ${executor.activeCount}, ")
            stats.append("Completed: ${executor.completedTaskCount}, ")
            stats.append("Queue: ${executor.queue.size}\n")
        }
        
        return stats.toString().trim()
    }
    
    /**
     * Проверить, завершены ли все пулы потоков
     */
    fun isAllShutdown(): Boolean {
        // A pool that was never created counts as shut down through the true default. Executor
        // isShutdown becomes true as soon as shutdown is requested, so this can return true while
        // tasks are still finishing.
        return isShutdown.get() && 
               (databaseExecutor?.isShutdown ?: true) &&
               (performanceExecutor?.isShutdown ?: true) &&
               (networkExecutor?.isShutdown ?: true)
    }
    
    /**
     * Принудительно завершить все пулы потоков
     */
    fun forceShutdownAll() {
        // Unlike shutdownAll, this ignores the flag, so it also runs after shutdownAll or
        // repeatedly. shutdownNow interrupts running tasks, and the queued tasks it returns are
        // dropped here.
        MetricsManager.w("ThreadPoolManager", "Force shutting down all thread pools...")
        
        databaseExecutor?.shutdownNow()
        performanceExecutor?.shutdownNow()
        networkExecutor?.shutdownNow()
        
        // The flag is set only after all three calls, which makes a later shutdownAll do nothing
        // until a getter creates a new pool.
        isShutdown.set(true)
        MetricsManager.w("ThreadPoolManager", "Force shutdown completed")
    }
}
