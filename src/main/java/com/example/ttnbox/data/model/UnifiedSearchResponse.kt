/*
 * Top-level search reply: a success flag plus nullable grouped results.
 */
package com.example.ttnbox.data.model

data class UnifiedSearchResponse(
    val success: Boolean,
    val data: UnifiedSearchData?
)
