package com.example.ttnbox.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom RecyclerView with view caching, drawing cache
 * and view recycling disabled
 */
class SafeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        // Disable view caching
        setItemViewCacheSize(0)
        // Disable drawing cache
        setDrawingCacheEnabled(false)
        // Item changes may affect the RecyclerView size
        setHasFixedSize(false)
        // Disable nested scrolling
        isNestedScrollingEnabled = false
        // Pool that never keeps or hands out recycled views
        setRecycledViewPool(object : RecycledViewPool() {
            // Every scrapped holder is dropped, so no holder state carries over from one item to
            // another.
            override fun putRecycledView(scrap: ViewHolder) {
                // Don't recycle views
                return
            }
            
            // Returning null makes the adapter create a fresh holder for every item that comes
            // into view.
            override fun getRecycledView(viewType: Int): ViewHolder? {
                // Always create new views
                return null
            }
        })
    }

    /**
     * Setting the adapter to null removes its views and observer. If this view is attached again,
     * it shows no items until an adapter is set again.
     */
    override fun onDetachedFromWindow() {
        // Clear adapter before detaching
        adapter = null
        super.onDetachedFromWindow()
    }
}
