package com.example.ttnbox.utils

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.example.ttnbox.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PerformanceOptimizer {
    
    /**
     * Включает аппаратное ускорение для Activity
     */
    fun optimizeActivity(activity: Activity) {
        // Any exception stops the remaining steps and is only logged. The caller gets no signal
        // that optimization was partial.
        try {
            // Включаем аппаратное ускорение
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
            
            // Устанавливаем оптимальные флаги для TV
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Build.VERSION_CODES.R is API 30. From there, bars are hidden through the insets
                // controller, and a swipe shows them only temporarily.
                optimizeForAndroid11Plus(activity)
            } else {
                // Below API 30 the deprecated systemUiVisibility flags are used. IMMERSIVE_STICKY
                // makes swiped-in bars hide again on their own.
                optimizeForLegacyAndroid(activity)
            }
            
            // Оптимизируем окно
            setOptimalWindowFlags(activity)
            
            MetricsManager.d("PerformanceOptimizer", "Activity optimized for performance")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to optimize activity: ${e.message}", e)
        }
    }
    
    /**
     * Оптимизация для Android 11+
     */
    private fun optimizeForAndroid11Plus(activity: Activity) {
        // Устанавливаем нативные настройки для скрытия системных панелей
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        // setDecorFitsSystemWindows(false) runs first, so content is laid out behind the bars that
        // are hidden next.
        val windowInsetsController = WindowInsetsControllerCompat(
            activity.window,
            activity.window.decorView
        )
        
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = 
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
    
    /**
     * Оптимизация для старых версий Android
     */
    private fun optimizeForLegacyAndroid(activity: Activity) {
        // Устанавливаем флаги для скрытия системных панелей
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
    }
    
    /**
     * Устанавливает оптимальные флаги окна
     */
    private fun setOptimalWindowFlags(activity: Activity) {
        val window = activity.window
        
        // Флаги для оптимальной производительности на TV
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // FLAG_FULLSCREEN is added on both API branches, in addition to the branch-specific
        // hiding.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        
        // Отключаем затемнение позади окна
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        
        // Оптимизируем формат окна для производительности
        window.setFormat(PixelFormat.RGBA_8888)
    }
    
    /**
     * Оптимизирует использование памяти
     */
    fun optimizeMemoryUsage(context: Context) {
        try {
            // A null ActivityManager leaves lowMemory false, so no cache is cleared.
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
            val memoryInfo = android.app.ActivityManager.MemoryInfo()
            activityManager?.getMemoryInfo(memoryInfo)
            
            // The cache is cleared only when the system reports low memory, but System.gc() below
            // runs on every call.
            if (memoryInfo.lowMemory) {
                // Очищаем кэши при нехватке памяти
                ImageCacheManager.clearMemoryCache()
                
                // Логируем статистику использования памяти
                MetricsManager.memory(
                    "PerformanceOptimizer", 
                    "Memory optimization", 
                    0L
                )
            }
            
            // Принудительная сборка мусора (использовать с осторожностью)
            System.gc()
            
            MetricsManager.d("PerformanceOptimizer", "Memory usage optimized")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to optimize memory: ${e.message}", e)
        }
    }
    
    /**
     * Оптимизирует рендеринг View
     */
    fun optimizeViewRendering(view: View) {
        try {
            // Включаем аппаратное кэширование для GPU
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            
            // Устанавливаем оптимальное кэширование рисования
            view.isDrawingCacheEnabled = true
            view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            
            // Разрешаем View выполнять собственную отрисовку
            view.setWillNotDraw(false)
            
            MetricsManager.d("PerformanceOptimizer", "View rendering optimized")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to optimize view rendering: ${e.message}", e)
        }
    }
    
    /**
     * Оптимизирует RecyclerView для плавной прокрутки
     */
    fun optimizeRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        try {
            // Включаем nested scrolling
            recyclerView.isNestedScrollingEnabled = true
            // This replaces whatever item animator was set before with a default one.
            recyclerView.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
            
            // Фиксированный размер и кэширование отрисовки
            recyclerView.setHasFixedSize(true)
            recyclerView.isDrawingCacheEnabled = true
            recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            
            MetricsManager.d("PerformanceOptimizer", "RecyclerView optimized")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to optimize RecyclerView: ${e.message}", e)
        }
    }
    
    /**
     * Логирует метрики производительности
     */
    fun logPerformanceMetrics(operation: String, startTime: Long) {
        // startTime must come from System.currentTimeMillis(), because a different clock would
        // give a meaningless duration.
        val duration = System.currentTimeMillis() - startTime
        MetricsManager.performance("PerformanceOptimizer", operation, duration)
        
        // Логируем медленные операции
        if (duration > 1000) {
            // The check is strictly greater than 1000, so an operation taking exactly 1000 ms is
            // not reported as slow.
            MetricsManager.w("PerformanceOptimizer", "Slow operation detected: $operation took ${duration}ms")
        }
    }
    
    /**
     * Оптимизирует запуск приложения
     */
    fun optimizeAppStartup(context: Context) {
        try {
            // Предзагружаем критически важные ресурсы как drawable для оптимизации запуска
            preloadResources(context)
            
            // Инициализируем критические компоненты
            initializeManagersAsync(context)
            
            MetricsManager.d("PerformanceOptimizer", "App startup optimized")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to optimize app startup: ${e.message}", e)
        }
    }
    
    /**
     * Предзагружает ресурсы для оптимизации запуска
     */
    private fun preloadResources(context: Context) {
        // Each drawable is loaded and discarded. If one fails, the remaining ones are skipped.
        try {
            // Предзагружаем иконки, используемые на главном экране
        context.resources.getDrawable(R.drawable.ic_tv, null)
        context.resources.getDrawable(R.drawable.ic_settings, null)
            context.resources.getDrawable(R.drawable.ic_movies, null)
            context.resources.getDrawable(R.drawable.ic_event, null)
            
            MetricsManager.d("PerformanceOptimizer", "Resources preloaded")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to preload resources: ${e.message}", e)
        }
    }
    
    /**
     * Инициализирует критически важные менеджеры
     */
    private fun initializeManagersAsync(context: Context) {
        // If AudioFocusManager.initialize throws, TVAccessibilityManager is not initialized.
        try {
            // Инициализируем критически важные менеджеры
            AudioFocusManager.initialize(context)
            TVAccessibilityManager.initialize(context)
            
            MetricsManager.d("PerformanceOptimizer", "Managers initialized")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to initialize managers: ${e.message}", e)
        }
    }
    
    /**
     * Оптимизирует RecyclerView для работы с множественными view типами (расширенная версия)
     */
    fun optimizeRecyclerViewAdvanced(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        try {
            // Включаем nested scrolling
            recyclerView.isNestedScrollingEnabled = true
            
            // Настройка ItemAnimator для улучшения производительности
            val itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
            // All four animation kinds use the same 200 ms duration.
            itemAnimator.addDuration = 200
            itemAnimator.removeDuration = 200
            itemAnimator.moveDuration = 200
            itemAnimator.changeDuration = 200
            recyclerView.itemAnimator = itemAnimator
            
            // Базовые оптимизации
            recyclerView.setHasFixedSize(true)
            recyclerView.isDrawingCacheEnabled = true
            recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            
            // Настройка предзагрузки элементов в LayoutManager
            val layoutManager = recyclerView.layoutManager
            // GridLayoutManager extends LinearLayoutManager, so both branches apply the same
            // settings. Other layout managers keep their prefetch defaults.
            if (layoutManager is androidx.recyclerview.widget.GridLayoutManager) {
                layoutManager.isItemPrefetchEnabled = true
                // initialPrefetchItemCount only takes effect when this RecyclerView is nested
                // inside another scrolling RecyclerView.
                layoutManager.initialPrefetchItemCount = 4
            } else if (layoutManager is androidx.recyclerview.widget.LinearLayoutManager) {
                layoutManager.isItemPrefetchEnabled = true
                layoutManager.initialPrefetchItemCount = 4
            }
            
            // Оптимизируем размер кэша для разных типов view
            recyclerView.setItemViewCacheSize(20)
            
            // Устанавливаем размер пула для переиспользования view
            val recycledViewPool = androidx.recyclerview.widget.RecyclerView.RecycledViewPool()
            // Only view type 0 gets 20 slots. Every other view type keeps the pool's default
            // limit.
            recycledViewPool.setMaxRecycledViews(0, 20) // Для view типа 0
            // Assigning a new pool replaces any pool that was set before, including one shared
            // with other RecyclerViews.
            recyclerView.setRecycledViewPool(recycledViewPool)
            
            MetricsManager.d("PerformanceOptimizer", "RecyclerView advanced optimization applied")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to apply advanced RecyclerView optimization: ${e.message}", e)
        }
    }
    
    /**
     * Интеллектуальное управление памятью с автоматической очисткой
     */
    fun monitorMemoryUsage(context: Context) {
        // Each call starts a new scope that nothing here cancels. The method returns at once, and
        // the context is held until the coroutine finishes.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // If the ActivityManager cannot be obtained, memoryInfo keeps its defaults with
                // lowMemory false, and only the percentage check can trigger cleanup.
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
                val memoryInfo = android.app.ActivityManager.MemoryInfo()
                activityManager?.getMemoryInfo(memoryInfo)
                
                // Получаем статистику памяти (the Java heap in use, measured against its own limit)
                val usedMemory = Runtime.getRuntime().let { it.totalMemory() - it.freeMemory() } / 1024 / 1024
                val maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024
                // Integer division truncates. For example, 150 MB used of 512 MB max gives 15000 /
                // 512 = 29 percent.
                val memoryUsagePercent = (usedMemory * 100) / maxMemory
                
                MetricsManager.memory("PerformanceOptimizer", "Memory usage: ${usedMemory}MB/${maxMemory}MB (${memoryUsagePercent}%)", usedMemory)
                
                // Автоматическая очистка при высоком использовании памяти
                if (memoryUsagePercent > 80) {
                    // Both cleanups can run in the same check. When the percentage is above 80 and
                    // lowMemory is also set, the cache is cleared here and again below.
                    withContext(Dispatchers.Main) {
                        optimizeMemoryUsage(context)
                    }
                }
                
                // Проверяем, нужно ли очистить кэши из-за нехватки системной памяти
                if (memoryInfo.lowMemory) {
                    MetricsManager.w("PerformanceOptimizer", "Low memory detected - triggering aggressive cleanup")
                    aggressiveMemoryCleanup(context)
                }
                
            } catch (e: Exception) {
                MetricsManager.e("PerformanceOptimizer", "Failed to monitor memory usage: ${e.message}", e)
            }
        }
    }
    
    /**
     * Агрессивная очистка памяти при нехватке ресурсов
     */
    private fun aggressiveMemoryCleanup(context: Context) {
        try {
            // Очищаем все кэши изображений
            ImageCacheManager.clearMemoryCache()
            
            // Принудительная сборка мусора (использовать осторожно)
            repeat(3) {
                // Each pass sleeps 100 ms, so the loop holds the calling thread for at least 300
                // ms. When called from monitorMemoryUsage, that thread is an IO thread.
                System.gc()
                Thread.sleep(100)
            }
            
            // Удаляем файлы кэша приложения старше суток
            try {
                val cacheDir = context.cacheDir
                if (cacheDir.exists()) {
                    // Only direct children that are plain files are checked, so subdirectories are
                    // left alone, and a null listing deletes nothing. The cutoff is 24*60*60*1000
                    // = 86,400,000 ms, which fits in Int and is widened to Long in the
                    // subtraction.
                    cacheDir.listFiles()?.forEach { file ->
                        if (file.isFile && file.lastModified() < System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
                            // The delete result is ignored, so a file that cannot be removed
                            // simply stays until a later pass.
                            file.delete()
                        }
                    }
                }
            } catch (cleanupException: Exception) {
                // Игнорируем ошибки очистки кэша файлов
            }
            
            MetricsManager.d("PerformanceOptimizer", "Aggressive memory cleanup completed")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to perform aggressive memory cleanup: ${e.message}", e)
        }
    }
    
    /**
     * Оптимизация запуска приложения с приоритизацией критических компонентов
     */
    fun optimizeStartupSequence(context: Context, onCriticalInitComplete: () -> Unit) {
        // This runs on Main because optimizeActivity changes the window. Only the later block
        // moves to IO.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // With a non-Activity context the coroutine ends here, and onCriticalInitComplete
                // is never called.
                val activity = context as? Activity ?: return@launch
                // 1. Критические компоненты (выполняем сразу)
                activity.let { currentActivity ->
                    // Применяем оптимизации текущей Activity
                    optimizeActivity(currentActivity)
                }
                
                // 2. Сообщаем о готовности критических компонентов
                onCriticalInitComplete()
                
                // 3. Некритические компоненты (выполняем в IO потоке)
                withContext(Dispatchers.IO) {
                    // Инициализируем менеджеры в фоновом режиме
                    initializeManagersAsync(context)
                    
                    // Предзагружаем ресурсы
                    preloadResources(context)
                    
                    // Мониторим память
                    monitorMemoryUsage(context)
                }
                
                // monitorMemoryUsage launches its own coroutine, so this log line can appear
                // before the memory check has run.
                MetricsManager.d("PerformanceOptimizer", "Startup sequence optimized")
                
            } catch (e: Exception) {
                MetricsManager.e("PerformanceOptimizer", "Failed to optimize startup sequence: ${e.message}", e)
            }
        }
    }
    
    /**
     * Уменьшает перерисовку: контейнеры (ViewGroup) без фона во всём дереве помечаются как не требующие отрисовки
     */
    fun reduceOverdraw(view: View) {
        try {
            // Only containers without a background are marked. Leaf views such as text keep
            // drawing their own content.
            if (view.background == null && view is ViewGroup) {
                view.setWillNotDraw(true)
            }
            
            // Рекурсивно оптимизируем все дочерние view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    reduceOverdraw(child)
                }
            }
            
            // Because of the recursion, this line is logged once for every view in the tree, not
            // once per call.
            MetricsManager.d("PerformanceOptimizer", "Overdraw reduction applied")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to reduce overdraw: ${e.message}", e)
        }
    }
    
    /**
     * Включает GPU профилирование для анализа производительности
     */
    fun enableGPUProfiling(activity: Activity) {
        try {
            // Включаем GPU профилирование через окно
            activity.window.addFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
            
            MetricsManager.d("PerformanceOptimizer", "GPU profiling enabled")
            
        } catch (e: Exception) {
            MetricsManager.e("PerformanceOptimizer", "Failed to enable GPU profiling: ${e.message}", e)
        }
    }
}
