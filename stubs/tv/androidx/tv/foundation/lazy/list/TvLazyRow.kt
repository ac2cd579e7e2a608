// Stands in for androidx.tv:tv-foundation (TvLazyRow, TvLazyColumn and their scopes), which is not served here.
// Own code written from the app's calls; the work is handed on to androidx.compose.foundation.lazy.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The scope an item's content runs in; the app's item lambdas and item classes take it as receiver. */
interface TvLazyListItemScope

/** Receiver of a [TvLazyRow]'s content: adds items to the row. */
interface TvLazyListScope {
    /** Adds [count] items; [itemContent] gets the item's index. */
    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        contentType: (index: Int) -> Any? = { null },
        itemContent: @Composable TvLazyListItemScope.(index: Int) -> Unit
    )
}

/** Adds one item for each element of [items]. */
inline fun <T> TvLazyListScope.items(
    items: List<T>,
    crossinline itemContent: @Composable TvLazyListItemScope.(item: T) -> Unit
) = items(items.size) { itemContent(items[it]) }

/**
 * A horizontal lazy list for the TV remote: its items take D-pad focus (each item brings its own
 * focusable), and the row scrolls the focused item into view.
 */
@Composable
fun TvLazyRow(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: TvLazyListScope.() -> Unit
) {
    LazyRow(
        modifier = modifier,
        contentPadding = contentPadding,
        horizontalArrangement = horizontalArrangement
    ) {
        RowScope(this).content()
    }
}

private object ItemScope : TvLazyListItemScope

private class RowScope(private val scope: LazyListScope) : TvLazyListScope {
    override fun items(
        count: Int,
        key: ((index: Int) -> Any)?,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable TvLazyListItemScope.(index: Int) -> Unit
    ) {
        scope.items(count, key, contentType) { index -> ItemScope.itemContent(index) }
    }
}

/** Adds one item. */
fun TvLazyListScope.item(key: Any? = null, content: @Composable TvLazyListItemScope.() -> Unit) =
    items(1, key = key?.let { k -> { _: Int -> k } }) { content() }

/** The vertical counterpart of [TvLazyRow]: the rows of a TV screen, scrolled to the focused one. */
@Composable
fun TvLazyColumn(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: TvLazyListScope.() -> Unit
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement
    ) {
        RowScope(this).content()
    }
}
