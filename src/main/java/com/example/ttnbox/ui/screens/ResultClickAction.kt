/*
 * Click action that hands its stored result to onItemClick when invoked.
 */
package com.example.ttnbox.ui.screens

class ResultClickAction(val onItemClick: (SearchResultItem) -> Unit, val result: SearchResultItem) : () -> Unit {
    override fun invoke() = onItemClick(result)
}
