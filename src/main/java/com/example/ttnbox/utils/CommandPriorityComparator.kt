/*
 * Ranks pending commands by their priority label, in ascending order, so critical comes before
 * high, then medium, then low.
 */
package com.example.ttnbox.utils

import com.example.ttnbox.data.model.PendingCommand

class CommandPriorityComparator : Comparator<PendingCommand> {
    override fun compare(a: PendingCommand, b: PendingCommand): Int {
        val priorityOrder = mapOf(
            "critical" to 0,
            "high" to 1,
            "medium" to 2,
            "low" to 3
        )

        // Unknown labels, including "High" written in another case, rank 4 and so sort after low.
        val aPriority = priorityOrder[a.priority] ?: 4
        val bPriority = priorityOrder[b.priority] ?: 4
        return aPriority.compareTo(bPriority)
    }
}
