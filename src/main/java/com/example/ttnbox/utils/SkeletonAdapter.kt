package com.example.ttnbox.utils

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.ttnbox.R

/**
 * Placeholder rows for a list that is still loading (LoadingStateManager.showSkeletonLoading):
 * [setItemCount] plain rows with the skeleton_placeholder background, which is what the shimmer
 * looks for. The caller notifies the change after setting the count.
 */
class SkeletonAdapter : RecyclerView.Adapter<SkeletonAdapter.ViewHolder>() {

    private var count = 0

    fun setItemCount(count: Int) {
        this.count = count
    }

    override fun getItemCount(): Int = count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = View(parent.context).apply {
            setBackgroundResource(R.drawable.skeleton_placeholder)
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (48 * resources.displayMetrics.density).toInt()
            )
        }
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = Unit

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
