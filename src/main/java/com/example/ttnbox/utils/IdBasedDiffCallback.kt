/*
 * Tells DiffUtil how two list snapshots relate: items are the same entity when getId returns equal
 * values for them, and unchanged only when equals() also holds.
 */
package com.example.ttnbox.utils

import androidx.recyclerview.widget.DiffUtil

/**
 * Generic DiffUtil Callback for RecyclerView adapters
 * Matches items by their IDs and compares contents by equality
 */
class IdBasedDiffCallback<T : Any>(
    private val oldItems: List<T>,
    private val newItems: List<T>,
    private val getId: (T) -> Any
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return getId(oldItem) == getId(newItem)
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        // An item that keeps its ID but differs by equals() is reported as changed, not removed
        // and re-inserted.
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
