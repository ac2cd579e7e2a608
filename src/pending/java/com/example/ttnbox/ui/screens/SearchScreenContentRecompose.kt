/*
 * Holds every argument of one searchScreenContent call in read-only fields, so the call can be
 * made again later through invoke with a composer supplied at that time. Since the class is a
 * (Composer, Int) -> Unit, an instance can be passed wherever that function type is expected.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.example.ttnbox.data.model.UnifiedSearchData

/** Calls searchScreenContent with the captured arguments and the given composer. */
class SearchScreenContentRecompose(
    val firstList: List<*>,
    val secondList: List<*>,
    val thirdList: List<*>,
    val fourthList: List<*>,
    val onAction: Function0<*>,
    val firstCallback: Function1<*, *>,
    val secondCallback: Function1<*, *>,
    val thirdCallback: Function1<*, *>,
    val cardCallback: Function3<*, *, *, *>,
    val fourthCallback: Function1<*, *>,
    val fifthCallback: Function1<*, *>,
    val sixthCallback: Function1<*, *>,
    val searchData: UnifiedSearchData,
    val flag: Boolean,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {
    /**
     * The fields are forwarded in constructor order, and the caller's composer and changedFlags
     * are appended last. The stored changed, changed1 and defaults values are passed on as
     * captured.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        searchScreenContent(firstList, secondList, thirdList, fourthList, onAction, firstCallback, secondCallback, thirdCallback, cardCallback, fourthCallback, fifthCallback, sixthCallback, searchData, flag, modifier, changed, changed1, defaults, composer, changedFlags)
    }
}
