package com.example.ttnbox.utils

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom RecyclerView that provides better D-pad navigation for grid layouts
 */
class FocusAwareRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    
    /**
     * Used for all row and column arithmetic below. It stays 4 unless a GridLayoutManager is
     * already set when the view is attached.
     */
    private var spanCount = 4 // Default span count
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        
        // Get the span count from the layout manager
        val layoutManager = this.layoutManager
        // Read once per attach, so later changes to the manager's span count are not seen here.
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
    }
    
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val isDpad = when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> true
            else -> false
        }
        // A focused child receives key events before this view, so D-pad presses are routed here first.
        if (isDpad && event.action == KeyEvent.ACTION_DOWN && onKeyDown(event.keyCode, event)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
    
    /**
     * Only the four D-pad directions are intercepted. Returning false leaves the key unhandled
     * here, and all other keys go to RecyclerView.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                handleDownNavigation()
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                handleUpNavigation()
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                handleLeftNavigation()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                handleRightNavigation()
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
    
    private fun handleDownNavigation(): Boolean {
        val focusedChild = findFocus()
        // getPosition needs a direct child of this RecyclerView, so focus on a view nested inside
        // an item view is not handled.
        if (focusedChild != null && focusedChild.parent == this) {
            val layoutManager = this.layoutManager as? GridLayoutManager
                ?: return false
                
            val currentPosition = layoutManager.getPosition(focusedChild)
            val itemCount = layoutManager.itemCount
            // Rows and columns come from plain position arithmetic, which matches the grid only
            // when every item takes one span. With spanCount 4 and itemCount 10, maxRow is 2.
            // Position 5 (row 1) targets 9, but position 6 targets 10, which is out of range, so
            // the method returns false.
            val currentRow = currentPosition / spanCount
            val maxRow = (itemCount - 1) / spanCount
            
            MetricsManager.d("FocusAwareRecyclerView", "Down navigation: position=$currentPosition, row=$currentRow, maxRow=$maxRow")
            
            // Only handle navigation if we're not on the last row
            if (currentRow < maxRow) {
                // Calculate target position in next row
                val targetPosition = currentPosition + spanCount
                
                // Check if target position is valid
                if (targetPosition < itemCount) {
                    // Try to find the view at the target position
                    val targetView = layoutManager.findViewByPosition(targetPosition)
                    if (targetView != null) {
                        MetricsManager.d("FocusAwareRecyclerView", "Focusing target view at position $targetPosition")
                        targetView.requestFocus()
                        return true
                    } else {
                        // View not available, scroll to make it available and focus
                        MetricsManager.d("FocusAwareRecyclerView", "Target view not available, scrolling to position $targetPosition")
                        // scrollToPosition only schedules a layout, so the target view may not
                        // exist yet. The lookup is repeated in a posted runnable after the next
                        // pass.
                        scrollToPosition(targetPosition)
                        
                        // Try again after scrolling
                        post {
                            val scrolledTargetView = layoutManager.findViewByPosition(targetPosition)
                            if (scrolledTargetView != null) {
                                MetricsManager.d("FocusAwareRecyclerView", "Focusing scrolled target view at position $targetPosition")
                                scrolledTargetView.requestFocus()
                            } else {
                                MetricsManager.w("FocusAwareRecyclerView", "Target view still not available after scrolling to position $targetPosition")
                            }
                        }
                        // The key counts as handled even if the posted lookup later finds no view.
                        return true
                    }
                }
            }
        } else {
            MetricsManager.w("FocusAwareRecyclerView", "No current focus or focus not in RecyclerView")
        }
        
        return false
    }
    
    private fun handleUpNavigation(): Boolean {
        val focusedChild = findFocus()
        if (focusedChild != null && focusedChild.parent == this) {
            val layoutManager = this.layoutManager as? GridLayoutManager
                ?: return false
                
            val currentPosition = layoutManager.getPosition(focusedChild)
            val currentRow = currentPosition / spanCount
            
            // Move up unless we're on the first row; the key is consumed either way
            if (currentRow > 0) {
                // Calculate target position in previous row
                val targetPosition = currentPosition - spanCount
                
                // Try to find the view at the target position
                val targetView = layoutManager.findViewByPosition(targetPosition)
                if (targetView != null) {
                    targetView.requestFocus()
                    return true
                } else {
                    // View not available, scroll to make it available
                    scrollToPosition(targetPosition)
                    // Try again after scrolling
                    post {
                        val scrolledTargetView = layoutManager.findViewByPosition(targetPosition)
                        scrolledTargetView?.requestFocus()
                    }
                    return true
                }
            }
            return true
        }
        
        return false
    }
    
    private fun handleLeftNavigation(): Boolean {
        val focusedChild = findFocus()
        if (focusedChild != null && focusedChild.parent == this) {
            val layoutManager = this.layoutManager as? GridLayoutManager
                ?: return false
                
            val currentPosition = layoutManager.getPosition(focusedChild)
            // At column 0 this returns false; it never wraps to the last item of the previous row.
            val currentColumn = currentPosition % spanCount
            
            // Only handle navigation if we're not on the first column
            if (currentColumn > 0) {
                // Calculate target position in previous column
                val targetPosition = currentPosition - 1
                
                // Try to find the view at the target position
                val targetView = layoutManager.findViewByPosition(targetPosition)
                if (targetView != null) {
                    targetView.requestFocus()
                    return true
                } else {
                    // View not available, scroll to make it available
                    scrollToPosition(targetPosition)
                    // Try again after scrolling
                    post {
                        val scrolledTargetView = layoutManager.findViewByPosition(targetPosition)
                        scrolledTargetView?.requestFocus()
                    }
                    return true
                }
            }
        }
        
        return false
    }
    
    private fun handleRightNavigation(): Boolean {
        val focusedChild = findFocus()
        if (focusedChild != null && focusedChild.parent == this) {
            val layoutManager = this.layoutManager as? GridLayoutManager
                ?: return false
                
            val currentPosition = layoutManager.getPosition(focusedChild)
            val itemCount = layoutManager.itemCount
            val currentColumn = currentPosition % spanCount
            
            // Only handle navigation if we're not on the last column
            if (currentColumn < spanCount - 1 && currentPosition + 1 < itemCount) {
                // Calculate target position in next column
                val targetPosition = currentPosition + 1
                
                // Try to find the view at the target position
                val targetView = layoutManager.findViewByPosition(targetPosition)
                if (targetView != null) {
                    targetView.requestFocus()
                    return true
                } else {
                    // View not available, scroll to make it available
                    scrollToPosition(targetPosition)
                    // Try again after scrolling
                    post {
                        val scrolledTargetView = layoutManager.findViewByPosition(targetPosition)
                        scrolledTargetView?.requestFocus()
                    }
                    return true
                }
            }
        }
        
        return false
    }
}
