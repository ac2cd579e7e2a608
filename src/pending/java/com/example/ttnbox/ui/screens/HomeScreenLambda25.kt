/*
 * Holds every argument of homeScreenContent25 so the call can be repeated later from just a
 * Composer and an int, in the same way as HomeScreenLambda1.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * The constructor order sets the call order: items through onBack feed the content call, then
 * modifier and the three changed values. None of them is checked here.
 */
class HomeScreenLambda25(private val items: List<*>,
                         private val keys: List<*>,
                         private val titles: List<*>,
                         private val subtitles: List<*>,
                         private val onSelect: Function1<*, *>,
                         private val onDismiss: Function0<*>,
                         private val header: Function2<*, *, *>,
                         private val onRetry: Function0<*>,
                         private val onMore: Function0<*>,
                         private val footer: Function2<*, *, *>,
                         private val onAction: Function1<*, *>,
                         private val onLoadMore: Function0<*>,
                         private val selectedIndex: Int,
                         private val onBack: Function0<*>,
                         private val modifier: Modifier,
                         private val changed: Int,
                         private val changed1: Int,
                         private val changed2: Int) : (Composer, Int) -> Any? {
    /**
     * Each invocation delegates to homeScreenContent25, appending the given composer and force
     * after the stored values, and returns its result unchanged.
     */
    override fun invoke(composer: Composer, force: Int): Any? {
      return homeScreenContent25(items, keys, titles, subtitles, onSelect, onDismiss, header, onRetry, onMore,
          footer, onAction, onLoadMore, selectedIndex, onBack, modifier, changed, changed1, changed2, composer, force)
    }
  }
