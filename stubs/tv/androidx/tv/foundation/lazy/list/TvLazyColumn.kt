// Stands in for androidx.tv:tv-foundation's TvLazyColumn, which is not served here (the app's TV
// content pages lay their TvLazyListItemScope items out in one). Own code written from the app's
// calls; the work is handed on to androidx.compose.foundation.lazy.LazyColumn.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A vertical lazy list for the TV remote; the focused item is scrolled into view. */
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
        ColumnScope(this).content()
    }
}

private object ColumnItemScope : TvLazyListItemScope

private class ColumnScope(private val scope: LazyListScope) : TvLazyListScope {
    override fun items(
        count: Int,
        key: ((index: Int) -> Any)?,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable TvLazyListItemScope.(index: Int) -> Unit
    ) {
        scope.items(count, key, contentType) { index -> ColumnItemScope.itemContent(index) }
    }
}
