/*
 * Captures the full argument set of homeScreenContent1 so the call can be run again later with
 * only a Composer and an int.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Each field is held unchanged and passed by position, so the order must match
 * homeScreenContent1's parameter list. rowsA, rowsB and rowsC share the type List<*>, so swapping
 * them would still compile.
 */
class HomeScreenLambda1(private val items: List<*>,
                        private val selectedIndex: Int,
                        private val selectedIds: Set<*>,
                        private val favoriteIds: Set<*>,
                        private val rowsA: List<*>,
                        private val rowsB: List<*>,
                        private val rowsC: List<*>,
                        private val onItemClick: Function1<*, *>,
                        private val itemContent: Function2<*, *, *>,
                        private val onAction: Function1<*, *>,
                        private val actionContent: Function2<*, *, *>,
                        private val modifier: Modifier,
                        private val changed: Int,
                        private val changed1: Int,
                        private val changed2: Int) : (Composer, Int) -> Any? {
    /**
     * Each call re-invokes homeScreenContent1 with the stored values plus the supplied composer
     * and force, and returns whatever it returns.
     */
    override fun invoke(composer: Composer, force: Int): Any? {
      return homeScreenContent1(items, selectedIndex, selectedIds, favoriteIds, rowsA, rowsB, rowsC, onItemClick,
          itemContent, onAction, actionContent, modifier, changed, changed1, changed2, composer, force)
    }
  }
