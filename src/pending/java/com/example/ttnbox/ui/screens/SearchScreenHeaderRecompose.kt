/*
 * Keeps one searchScreenHeader call's arguments, from the query text and its change callback
 * through the six lists and callbacks, in read-only fields. Invoking the instance as a (Composer,
 * Int) -> Unit repeats that call.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Calls searchScreenHeader with the captured arguments and the given composer. */
class SearchScreenHeaderRecompose(
    val query: String,
    val onQueryChange: Function1<*, *>,
    val onAction: Function0<*>,
    val firstList: List<*>,
    val secondList: List<*>,
    val thirdList: List<*>,
    val fourthList: List<*>,
    val fifthList: List<*>,
    val sixthList: List<*>,
    val firstCallback: Function1<*, *>,
    val secondCallback: Function1<*, *>,
    val thirdCallback: Function1<*, *>,
    val cardCallback: Function3<*, *, *, *>,
    val fourthCallback: Function1<*, *>,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {
    /**
     * Each invocation passes the same captured values, and only the composer and changedFlags come
     * from the caller. They are added after defaults, at the end of the argument list.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        searchScreenHeader(query, onQueryChange, onAction, firstList, secondList, thirdList, fourthList, fifthList, sixthList, firstCallback, secondCallback, thirdCallback, cardCallback, fourthCallback, modifier, changed, changed1, defaults, composer, changedFlags)
    }
}
