/*
 * Switches a screen among four mutually exclusive states (loading, content, empty and error) by
 * setting the visibility of a progress bar, a list of content views and optional empty and error
 * panels. The RecyclerView variants wrap the list in a one-element content list and delegate to
 * the general methods. Factory methods build a hidden progress bar and inflated empty and error
 * panels that the caller must attach itself. Skeleton loading puts a SkeletonAdapter on the list
 * and, after layout, pulses the alpha of views whose background matches skeleton_placeholder. Each
 * animator is stored as a view tag, so hideSkeletonLoading can cancel it before the real adapter
 * is installed.
 */
package com.example.ttnbox.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.ttnbox.R

/**
 * A stateless singleton that changes only the views passed in, so, like any Android view code, it
 * must be called on the main thread.
 */
object LoadingStateManager {
    
    /**
     * Shows loading state and hides content
     */
    fun showLoading(
        loadingIndicator: ProgressBar,
        contentViews: List<View> = emptyList(),
        emptyStateView: View? = null,
        errorView: View? = null
    ) {
        // Show loading indicator
        loadingIndicator.visibility = View.VISIBLE
        
        // Hide content views
        contentViews.forEach { it.visibility = View.GONE }
        
        // Hide empty and error states
        emptyStateView?.visibility = View.GONE
        // Safe calls let a screen without an empty or error panel pass nothing for it; the panel
        // is then just skipped.
        errorView?.visibility = View.GONE
        
        MetricsManager.d("LoadingStateManager", "Loading state shown")
    }
    
    /**
     * Shows content and hides loading/error states
     */
    fun showContent(
        loadingIndicator: ProgressBar,
        contentViews: List<View> = emptyList(),
        emptyStateView: View? = null,
        errorView: View? = null
    ) {
        // Hide loading indicator
        loadingIndicator.visibility = View.GONE
        
        // Show content views
        contentViews.forEach { it.visibility = View.VISIBLE }
        
        // Hide empty and error states
        emptyStateView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        
        MetricsManager.d("LoadingStateManager", "Content state shown")
    }
    
    /**
     * Shows empty state and hides loading/content/error states
     */
    fun showEmptyState(
        loadingIndicator: ProgressBar,
        emptyStateView: View,
        contentViews: List<View> = emptyList(),
        errorView: View? = null,
        emptyMessage: String? = null
    ) {
        // Hide loading indicator
        loadingIndicator.visibility = View.GONE
        
        // Show empty state
        emptyStateView.visibility = View.VISIBLE
        
        // Hide content views
        contentViews.forEach { it.visibility = View.GONE }
        
        // Hide error state
        errorView?.visibility = View.GONE
        
        // Update empty message if provided
        emptyMessage?.let { message ->
            emptyStateView.findViewById<TextView>(R.id.emptyMessage)?.text = message
        }
        
        // At this point the empty panel is the only visible one of the four; a null emptyMessage,
        // or a panel without R.id.emptyMessage, keeps the text the panel already had.
        MetricsManager.d("LoadingStateManager", "Empty state shown")
    }
    
    /**
     * Shows error state and hides loading/content/empty states
     */
    fun showErrorState(
        loadingIndicator: ProgressBar,
        errorView: View,
        contentViews: List<View> = emptyList(),
        emptyStateView: View? = null,
        errorMessage: String,
        showRetryButton: Boolean = true,
        onRetryClick: (() -> Unit)? = null
    ) {
        // Hide loading indicator
        loadingIndicator.visibility = View.GONE
        
        // Show error state
        errorView.visibility = View.VISIBLE
        
        // Hide content views
        contentViews.forEach { it.visibility = View.GONE }
        
        // Hide empty state
        emptyStateView?.visibility = View.GONE
        
        // Update error message
        errorView.findViewById<TextView>(R.id.errorMessage)?.text = errorMessage
        
        // Setup retry button
        val retryButton = errorView.findViewById<View>(R.id.retryButton)
        // The button appears only when it is requested and the panel really contains
        // R.id.retryButton; a null onRetryClick still gives a visible button whose click does
        // nothing.
        if (showRetryButton && retryButton != null) {
            retryButton.visibility = View.VISIBLE
            // setOnClickListener replaces the previous listener, so repeated error states do not
            // stack retry callbacks.
            retryButton.setOnClickListener {
                onRetryClick?.invoke()
            }
        } else {
            // Covers both showRetryButton == false and a panel with no retry button, in which case
            // the safe call does nothing.
            retryButton?.visibility = View.GONE
        }
        
        // The full error message text is part of the string passed to MetricsManager.d.
        MetricsManager.d("LoadingStateManager", "Error state shown: $errorMessage")
    }
    
    /**
     * Shows loading state for RecyclerView
     */
    fun showRecyclerViewLoading(
        loadingIndicator: ProgressBar,
        recyclerView: RecyclerView,
        emptyStateView: View? = null,
        errorView: View? = null
    ) {
        // The list is the only content view, so it is hidden while the progress bar shows.
        showLoading(
            loadingIndicator = loadingIndicator,
            contentViews = listOf(recyclerView),
            emptyStateView = emptyStateView,
            errorView = errorView
        )
    }
    
    /**
     * Shows content for RecyclerView
     */
    fun showRecyclerViewContent(
        loadingIndicator: ProgressBar,
        recyclerView: RecyclerView,
        emptyStateView: View? = null,
        errorView: View? = null
    ) {
        showContent(
            loadingIndicator = loadingIndicator,
            contentViews = listOf(recyclerView),
            emptyStateView = emptyStateView,
            errorView = errorView
        )
    }
    
    /**
     * Shows empty state for RecyclerView
     */
    fun showRecyclerViewEmpty(
        loadingIndicator: ProgressBar,
        recyclerView: RecyclerView,
        emptyStateView: View,
        errorView: View? = null,
        emptyMessage: String? = null
    ) {
        showEmptyState(
            loadingIndicator = loadingIndicator,
            emptyStateView = emptyStateView,
            contentViews = listOf(recyclerView),
            errorView = errorView,
            emptyMessage = emptyMessage
        )
    }
    
    /**
     * Shows error state for RecyclerView
     */
    fun showRecyclerViewError(
        loadingIndicator: ProgressBar,
        recyclerView: RecyclerView,
        errorView: View,
        emptyStateView: View? = null,
        errorMessage: String,
        onRetryClick: (() -> Unit)? = null
    ) {
        // showRetryButton is not passed, so it defaults to true and the retry button shows
        // whenever the panel has one.
        showErrorState(
            loadingIndicator = loadingIndicator,
            errorView = errorView,
            contentViews = listOf(recyclerView),
            emptyStateView = emptyStateView,
            errorMessage = errorMessage,
            onRetryClick = onRetryClick
        )
    }
    
    /**
     * Creates a hidden loading indicator
     */
    fun createLoadingIndicator(context: Context): ProgressBar {
        // The caller must add this bar to a layout; until showLoading runs it stays GONE and takes
        // no space.
        return ProgressBar(context).apply {
            id = R.id.loadingIndicator
            visibility = View.GONE // Start hidden
        }
    }
    
    /**
     * Creates an empty state view
     */
    fun createEmptyStateView(context: Context, message: String, iconResId: Int = R.drawable.ic_event): View {
        val layoutInflater = android.view.LayoutInflater.from(context)
        // With a null parent, the layout params of the root in the XML are not applied, and the
        // view is not attached anywhere.
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_state, null)
        
        emptyView.findViewById<TextView>(R.id.emptyMessage)?.text = message
        // iconResId falls back to R.drawable.ic_event when the caller gives none.
        emptyView.findViewById<android.widget.ImageView>(R.id.emptyIcon)?.setImageResource(iconResId)
        
        return emptyView
    }
    
    /**
     * Creates an error state view
     */
    fun createErrorStateView(
        context: Context,
        message: String,
        showRetryButton: Boolean = true,
        onRetryClick: (() -> Unit)? = null
    ): View {
        val layoutInflater = android.view.LayoutInflater.from(context)
        val errorView = layoutInflater.inflate(R.layout.layout_error_state, null)
        
        errorView.findViewById<TextView>(R.id.errorMessage)?.text = message
        
        val retryButton = errorView.findViewById<View>(R.id.retryButton)
        // Same retry rule as showErrorState: the button shows only if requested and present in the
        // inflated layout.
        if (showRetryButton && retryButton != null) {
            retryButton.visibility = View.VISIBLE
            retryButton.setOnClickListener {
                onRetryClick?.invoke()
            }
        } else {
            retryButton?.visibility = View.GONE
        }
        
        return errorView
    }
    
    /**
     * Shows skeleton loading for RecyclerView
     */
    fun showSkeletonLoading(
        recyclerView: RecyclerView,
        skeletonAdapter: SkeletonAdapter,
        itemCount: Int = 6
    ) {
        // The skeleton rows live inside the list itself, so the list is made visible; the progress
        // bar and panels are left as they are.
        recyclerView.visibility = View.VISIBLE
        recyclerView.adapter = skeletonAdapter
        skeletonAdapter.setItemCount(itemCount)
        // Asks the list to rebind every row after setItemCount has changed the count.
        skeletonAdapter.notifyDataSetChanged()
        
        // Start shimmer animation once the skeleton rows have been laid out
        recyclerView.post {
            // The posted block runs after the pending layout, when the skeleton rows exist as
            // children. If another adapter was set before it runs (for example by
            // hideSkeletonLoading), the shimmer is skipped so real rows are not pulsed.
            if (recyclerView.adapter === skeletonAdapter) {
                startShimmerAnimation(recyclerView)
            }
        }
        
        MetricsManager.d("LoadingStateManager", "Skeleton loading shown with $itemCount items")
    }
    
    /**
     * Hides skeleton loading and shows real content
     */
    fun hideSkeletonLoading(
        recyclerView: RecyclerView,
        contentAdapter: RecyclerView.Adapter<*>
    ) {
        // Stop shimmer animation
        stopShimmerAnimation(recyclerView)
        
        // Set real content adapter
        recyclerView.adapter = contentAdapter
        
        MetricsManager.d("LoadingStateManager", "Skeleton loading hidden, content shown")
    }
    
    /**
     * Starts shimmer animation for skeleton views
     */
    private fun startShimmerAnimation(recyclerView: RecyclerView) {
        // Only the children attached right now are scanned. With itemCount 6 but room for 4 rows
        // on screen, only those 4 rows' placeholders pulse, and rows bound later get no animator.
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            
            // Find skeleton placeholder views and animate them
            val skeletonViews = mutableListOf<View>()
            findShimmerViews(child, skeletonViews)
            
            skeletonViews.forEach { view ->
                val animator = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 0.8f).apply {
                    // Alpha rises from 0.3 to 0.8 over 1000 ms, then REVERSE runs it back down, so
                    // one full pulse takes 2000 ms and repeats forever.
                    duration = 1000
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.REVERSE
                    interpolator = AccelerateDecelerateInterpolator()
                }
                // Kept on the view, so that stopShimmerAnimation can end this infinite animator.
                view.setTag(R.id.skeletonShimmer, animator)
                animator.start()
            }
        }
    }
    
    /**
     * Stops shimmer animation
     */
    private fun stopShimmerAnimation(recyclerView: RecyclerView) {
        // This works only while the skeleton rows are still the attached children, which is why
        // hideSkeletonLoading calls it before swapping the adapter.
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            
            val skeletonViews = mutableListOf<View>()
            findShimmerViews(child, skeletonViews)
            
            skeletonViews.forEach { view ->
                (view.getTag(R.id.skeletonShimmer) as? ObjectAnimator)?.cancel()
                // cancel leaves the view at whatever alpha the pulse had reached (for example
                // 0.55), so full opacity is restored explicitly.
                view.alpha = 1f
            }
        }
    }
    
    /**
     * Finds views that should have shimmer effect
     */
    private fun findShimmerViews(view: View, shimmerViews: MutableList<View>) {
        // Check if this view has skeleton background
        val constantState = view.background?.constantState
        // A view counts as a placeholder when its background's constant state equals that of a
        // freshly loaded skeleton_placeholder drawable, which is loaded once for each visited
        // view. A view with no background never matches and falls through to the ViewGroup branch.
        if (constantState != null && constantState == view.context.getDrawable(R.drawable.skeleton_placeholder)?.constantState) {
            // A matched view is not searched further, so placeholders nested inside another
            // placeholder are not collected separately.
            shimmerViews.add(view)
        } else if (view is android.view.ViewGroup) {
            // Recursively check child views
            for (i in 0 until view.childCount) {
                // Depth-first, so the list of found views follows layout order.
                findShimmerViews(view.getChildAt(i), shimmerViews)
            }
        }
    }
    
    /**
     * Shows loading state and logs a progress message
     */
    fun showLoadingWithMessage(
        loadingIndicator: ProgressBar,
        progressMessage: String,
        contentViews: List<View> = emptyList()
    ) {
        // Unlike showLoading, this leaves the empty and error panels untouched; progressMessage
        // appears only in the strings passed to MetricsManager.d, not on screen.
        loadingIndicator.visibility = View.VISIBLE
        contentViews.forEach { it.visibility = View.GONE }
        
        MetricsManager.d("LoadingStateManager", "Loading with message: $progressMessage")
        
        MetricsManager.d("LoadingStateManager", "Loading with message shown: $progressMessage")
    }
    
    /**
     * Logs a timeout indicator for long operations
     */
    fun showTimeoutIndicator(
        loadingIndicator: ProgressBar,
        timeoutMessage: String = "This is taking longer than expected..."
    ) {
        // Only passes the message to MetricsManager.d; no view is changed here.
        MetricsManager.d("LoadingStateManager", "Timeout indicator: $timeoutMessage")
        MetricsManager.d("LoadingStateManager", "Timeout indicator shown")
    }
}
