package com.example.ttnbox.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a list snapshot; every mutator builds a new list and goes through updateData.
 */
abstract class OptimizedRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> : 
    RecyclerView.Adapter<VH>() {
    
    protected var items: List<T> = emptyList()
    private var diffCallback: DiffUtil.Callback? = null
    
    fun updateData(newItems: List<T>) {
        // With no previous items there is nothing to diff against, so a full refresh is used. This
        // also applies to the first update after clearItems.
        if (items.isEmpty()) {
            items = newItems
            notifyDataSetChanged()
        } else {
            val diffCallback = createDiffCallback(items, newItems)
            // The diff is computed against the old list. items is replaced before dispatching, so
            // the adapter reports the new count while the updates are applied.
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            items = newItems
            diffResult.dispatchUpdatesTo(this)
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Always create a new ViewHolder
        return createNewViewHolder(parent, viewType)
    }
    
    override fun onBindViewHolder(holder: VH, position: Int) {
        // Positions past the end of the list are skipped instead of throwing.
        if (position < items.size) {
            bindViewHolder(holder, items[position], position)
        }
    }
    
    override fun onViewRecycled(holder: VH) {
        // Clear holder state but don't pool
        clearViewHolder(holder)
        
        // Ensure view is detached from parent
        if (holder.itemView.parent != null) {
            try {
                (holder.itemView.parent as? ViewGroup)?.removeView(holder.itemView)
            } catch (e: Exception) {
                // View already removed, ignore
            }
        }
    }
    
    override fun getItemCount(): Int = items.size
    
    protected abstract fun createDiffCallback(oldItems: List<T>, newItems: List<T>): DiffUtil.Callback
    
    protected abstract fun createNewViewHolder(parent: ViewGroup, viewType: Int): VH
    protected abstract fun bindViewHolder(holder: VH, item: T, position: Int)
    protected open fun clearViewHolder(holder: VH) {
        // Override in subclasses to clear ViewHolder state
    }
    
    /**
     * Does nothing; this adapter keeps no ViewHolder pool
     */
    fun clearViewHolderPool() {
        // No pool to clear
    }
    
    /**
     * Get current item at position
     */
    fun getItem(position: Int): T? {
        // An out-of-range position gives null.
        return if (position in items.indices) items[position] else null
    }
    
    /**
     * Get all items
     */
    fun getAllItems(): List<T> {
        return items
    }
    
    /**
     * Update item at specific position
     */
    fun updateItem(position: Int, newItem: T) {
        // An invalid position is ignored without any notification.
        if (position in items.indices) {
            val updatedItems = items.toMutableList()
            updatedItems[position] = newItem
            updateData(updatedItems)
        }
    }
    
    /**
     * Add item to the list
     */
    fun addItem(item: T) {
        val updatedItems = items.toMutableList()
        updatedItems.add(item)
        updateData(updatedItems)
    }
    
    /**
     * Remove item from the list
     */
    fun removeItem(position: Int) {
        // An invalid position leaves the list unchanged.
        if (position in items.indices) {
            val updatedItems = items.toMutableList()
            updatedItems.removeAt(position)
            updateData(updatedItems)
        }
    }
    
    /**
     * Clear all items
     */
    fun clearItems() {
        updateData(emptyList())
    }
}
