/*
 * A live TV category with its id, display name and image URL.
 */
package com.example.ttnbox.ui.screens

internal data class LiveTvCategory(val id: Int, val name: String, val imageUrl: String) {
}
