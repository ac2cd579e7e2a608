/*
 * Content-type function returning null for every grouped EPG entry, giving all entries one type.
 */
package com.example.ttnbox.ui.screens

internal object EpgNullContentType : Function1<GroupedEpgEntry, String?> {
    override fun invoke(it: GroupedEpgEntry): String? {
        return null
    }
}
