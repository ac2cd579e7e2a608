/*
 * Sets up a TV-oriented base activity. On creation it initializes shared singletons and this
 * activity's network and token managers, switches to full screen, and sets initial focus using the
 * subclass's activityType. It then offers helpers that subclasses call: loading-state toggles,
 * error and success messages, a background runner with loading and error handling, and network and
 * token checks. It also responds to memory-pressure callbacks by trimming or clearing the image
 * cache. Subclasses customize behavior by overriding the open on…Changed and on…Occurred hooks
 * rather than the helpers themselves.
 */
package com.example.ttnbox.utils

import android.content.ComponentCallbacks2
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.ttnbox.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * BaseActivity - Lớp cơ sở cho tất cả các Activity
 * 
 * Cung cấp các tính năng chung:
 * - Network state checking
 * - Token validation
 * - Common error handling
 * - Loading state management
 * - Focus management
 * - Common UI setup
 */
abstract class BaseActivity : AppCompatActivity() {
    
    /**
     * Assigned in initializeCommonComponents during onCreate. If an earlier call in that try block
     * throws, it stays unassigned, and checkNetworkAvailable would then throw
     * UninitializedPropertyAccessException.
     */
    protected lateinit var networkStateManager: NetworkStateManager
    /**
     * Has the same lifecycle as networkStateManager. Both getAuthToken and getValidAuthToken read
     * it.
     */
    protected lateinit var tokenManager: TokenManager
    
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings. This scope is separate
     * from lifecycleScope, which executeWithLoading uses, and it lives until onDestroy cancels it.
     */
    protected val activityScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Changed only by showLoading and hideLoading. Subclasses learn of each change through
     * onLoadingStateChanged.
     */
    protected var isLoading = false
    protected var networkAvailable = true
    
    // Abstract methods that subclasses must implement
    
    protected abstract val activityType: FocusManager.ActivityType
    
    protected abstract fun initializeActivity()
    
    /**
     * Order matters: managers and singletons come first, then full screen and initial focus, which
     * reads the subclass's activityType. Each step catches its own exceptions, so a failure is
     * logged or reported without stopping onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Initialize common components
        initializeCommonComponents()
        
        // Setup common UI
        setupUI()
        
        // Setup common listeners
        setupCommonListeners()
    }
    
    /**
     * Initialize common components
     */
    private fun initializeCommonComponents() {
        // All initializers share one try block, so an exception in any of them skips the rest of
        // the list, including the manager assignments below it.
        try {
            // Initialize core managers
            AppConfigManager.initialize(this)
            GlobalErrorHandler.initialize(this)
            
            // Initialize utility managers
            networkStateManager = NetworkStateManager(this)
            tokenManager = TokenManager(this)
            
            // Initialize accessibility manager
            TVAccessibilityManager.initialize(this)
            
            // Initialize audio focus manager
            AudioFocusManager.initialize(this)
            
            // Initialize performance optimizer
            PerformanceOptimizer.optimizeMemoryUsage(this)
            
            
            MetricsManager.d("BaseActivity", "Common components initialized successfully")
        } catch (e: Exception) {
            MetricsManager.e("BaseActivity", "Failed to initialize common components: ${e.message}", e)
            // Failures here are reported with severity "high", while UI setup and operation
            // failures use "medium".
            ErrorReportManager.reportError(
                this,
                "general_error",
                "GENERAL_001",
                "Failed to initialize common components: ${e.message}",
                "high",
                e
            )
        }
    }
    
    /**
     * Setup common UI elements
     */
    private fun setupUI() {
        try {
            // Setup full screen mode
            hideSystemUI()
            
            
            // Setup focus management
            setupInitialFocus()
            
            MetricsManager.d("BaseActivity", "Common UI setup completed")
        } catch (e: Exception) {
            MetricsManager.e("BaseActivity", "Failed to setup common UI: ${e.message}", e)
            ErrorReportManager.reportError(
                this,
                "ui_error",
                "UI_001",
                "Failed to setup common UI: ${e.message}",
                "medium",
                e
            )
        }
    }
    
    /**
     * Hide system UI for full screen experience
     */
    private fun hideSystemUI() {
        try {
            // API 30 and newer use WindowInsetsController; older versions fall back to the
            // deprecated systemUiVisibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // If the window has no insets controller, nothing is hidden and nothing is logged.
                window.insetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.systemBars())
                    // When the user swipes from an edge, the bars reappear briefly and then hide
                    // again instead of staying visible.
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                // IMMERSIVE_STICKY gives older versions the same transient-on-swipe behavior as
                // the branch above.
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
            }
        } catch (e: Exception) {
            MetricsManager.w("BaseActivity", "Failed to hide system UI: ${e.message}")
        }
    }
    
    
    /**
     * Setup initial focus for TV-optimized navigation
     */
    private fun setupInitialFocus() {
        // The content root is android.R.id.content. If findViewById returns null, the !! throws
        // and the catch only logs a warning, leaving focus unset.
        try {
            // Setup focus with the default focus target
            FocusManager.setInitialFocus(
                findViewById<android.view.ViewGroup>(android.R.id.content)!!,
                activityType
            )
        } catch (e: Exception) {
            MetricsManager.w("BaseActivity", "Failed to setup initial focus: ${e.message}")
        }
    }
    
    /**
     * Setup common event listeners
     */
    private fun setupCommonListeners() {
        try {
            MetricsManager.d("BaseActivity", "Common listeners setup completed")
        } catch (e: Exception) {
            MetricsManager.e("BaseActivity", "Failed to setup common listeners: ${e.message}", e)
        }
    }
    
    /**
     * Override this method to handle network state changes
     */
    protected open fun onNetworkStateChanged(isAvailable: Boolean) {
        MetricsManager.d("BaseActivity", "Network state changed: $isAvailable")
    }
    
    /**
     * Show loading state
     */
    protected fun showLoading() {
        // The flag is set before the callback so that an override reading isLoading already sees
        // the new value.
        isLoading = true
        onLoadingStateChanged(true)
    }
    
    /**
     * Hide loading state
     */
    protected fun hideLoading() {
        // Same ordering as showLoading: the flag is cleared first, then the hook runs.
        isLoading = false
        onLoadingStateChanged(false)
    }
    
    /**
     * Override this method to handle loading state changes
     */
    protected open fun onLoadingStateChanged(isLoading: Boolean) {
        MetricsManager.d("BaseActivity", "Loading state changed: $isLoading")
    }
    
    /**
     * Show error message to user
     */
    protected fun showError(message: String, showToast: Boolean = true) {
        // Every error is logged, and onErrorOccurred runs even when showToast is false.
        MetricsManager.e("BaseActivity", "Error: $message")
        
        if (showToast) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        
        // Override this method to show custom error UI
        onErrorOccurred(message)
    }
    
    /**
     * Show success message to user
     */
    protected fun showSuccess(message: String, showToast: Boolean = true) {
        // Mirrors showError: logging and onSuccessOccurred run regardless of showToast.
        MetricsManager.d("BaseActivity", "Success: $message")
        
        if (showToast) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        
        // Override this method to show custom success UI
        onSuccessOccurred(message)
    }
    
    /**
     * Show custom toast that can be overridden by subclasses
     */
    protected open fun showCustomToast(message: String) {
        // Unlike showError and showSuccess, this method neither logs nor calls onErrorOccurred or
        // onSuccessOccurred.
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        
        // Apply custom styling (optional - can be overridden by subclasses)
        toast.view?.setBackgroundResource(R.drawable.custom_toast_background)
        
        // Style the text
        val textView = toast.view?.findViewById<android.widget.TextView>(android.R.id.message)
        // -1 is the ARGB int with every bit set, which is opaque white. When toast.view is null,
        // each styling call is skipped and the toast shows with its default look.
        textView?.setTextColor(-1) // White text
        textView?.textSize = 16f
        textView?.typeface = android.graphics.Typeface.DEFAULT_BOLD
        
        toast.show()
    }
    
    /**
     * Override this method to handle error display
     */
    protected open fun onErrorOccurred(message: String) {
        // Default implementation - subclasses can override
        MetricsManager.e("BaseActivity", "Error occurred: $message")
    }
    
    /**
     * Override this method to handle success display
     */
    protected open fun onSuccessOccurred(message: String) {
        // Default implementation - subclasses can override
        MetricsManager.d("BaseActivity", "Success occurred: $message")
    }
    
    
    /**
     * Execute operation with loading state and error handling
     */
    protected fun executeWithLoading(
        operation: suspend () -> Unit,
        onError: (String) -> Unit = { showError(it) }
    ) {
        // lifecycleScope cancels this job when the activity is destroyed. Dispatchers.IO means
        // operation runs off the main thread unless it switches context itself.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // UI state changes must happen on the main thread, so each callback to the
                // activity is wrapped in withContext(Dispatchers.Main).
                withContext(Dispatchers.Main) {
                    showLoading()
                }
                
                operation()
                
            } catch (e: Exception) {
                // For example, an exception with message "timeout" yields "Operation failed:
                // timeout", and a null message yields "Operation failed: null".
                val errorMessage = "Operation failed: ${e.message}"
                MetricsManager.e("BaseActivity", errorMessage, e)
                ErrorReportManager.reportError(
                    this@BaseActivity,
                    "general_error",
                    "GENERAL_001",
                    errorMessage,
                    "medium",
                    e
                )
                // With the default onError, the message goes to showError, so the user sees a
                // toast and onErrorOccurred runs.
                withContext(Dispatchers.Main) {
                    onError(errorMessage)
                }
            } finally {
                // The finally block runs on success and failure alike, so the showLoading above is
                // always followed by a hideLoading.
                withContext(Dispatchers.Main) {
                    hideLoading()
                }
            }
        }
    }
    
    /**
     * Check if network is available
     */
    protected fun checkNetworkAvailable(): Boolean {
        // Delegates to networkStateManager and does not read the networkAvailable field.
        return networkStateManager.isNetworkAvailable()
    }
    
    /**
     * Get valid auth token
     */
    protected suspend fun getAuthToken(): String? {
        // Both token getters make the same call, returning whatever getValidToken gives, including
        // null.
        return tokenManager.getValidToken()
    }
    
    /**
     * Get valid auth token
     */
    protected suspend fun getValidAuthToken(): String? {
        return tokenManager.getValidToken()
    }
    
    override fun onDestroy() {
        try {
            // Cancels only coroutines started in activityScope; jobs in lifecycleScope are
            // cancelled by the lifecycle itself.
            activityScope.cancel()
            
            MetricsManager.d("BaseActivity", "BaseActivity destroyed")
        } catch (e: Exception) {
            MetricsManager.e("BaseActivity", "Error during cleanup: ${e.message}", e)
        }
        
        // Cleanup runs first and is wrapped in try, so an exception there cannot keep
        // super.onDestroy from being called.
        super.onDestroy()
    }
    
    /**
     * Handle memory pressure events
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        
        try {
            // The two moderate levels only trim the image cache for the given level, while the
            // harsher levels clear it entirely. Any level not listed, such as
            // TRIM_MEMORY_UI_HIDDEN, matches no branch and does nothing.
            when (level) {
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> {
                    MetricsManager.d("BaseActivity", "Memory pressure: MODERATE - releasing some caches")
                    ImageCacheManager.trimMemory(level)
                }
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> {
                    MetricsManager.d("BaseActivity", "Memory pressure: LOW - releasing more caches")
                    ImageCacheManager.clearMemoryCache()
                }
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                    MetricsManager.d("BaseActivity", "Memory pressure: CRITICAL - releasing all caches")
                    ImageCacheManager.clearMemoryCache()
                }
                ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> {
                    MetricsManager.d("BaseActivity", "Memory pressure: BACKGROUND - releasing background caches")
                    ImageCacheManager.clearMemoryCache()
                }
                ComponentCallbacks2.TRIM_MEMORY_MODERATE -> {
                    MetricsManager.d("BaseActivity", "Memory pressure: MODERATE background - releasing moderate caches")
                    ImageCacheManager.trimMemory(level)
                }
                ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                    MetricsManager.d("BaseActivity", "Memory pressure: COMPLETE background - releasing all caches")
                    ImageCacheManager.clearMemoryCache()
                }
            }
        } catch (e: Exception) {
            MetricsManager.e("BaseActivity", "Error in onTrimMemory: ${e.message}")
        }
    }
    
    /**
     * Handle low memory events
     */
    override fun onLowMemory() {
        super.onLowMemory()
        
        // Clears the image memory cache just as the critical trim levels do. Errors are logged,
        // not rethrown.
        try {
            MetricsManager.d("BaseActivity", "Low memory warning - clearing all caches")
            ImageCacheManager.clearMemoryCache()
        } catch (e: Exception) {
            MetricsManager.e("BaseActivity", "Error in onLowMemory: ${e.message}")
        }
    }
}
