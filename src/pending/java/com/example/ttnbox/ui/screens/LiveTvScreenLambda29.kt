/*
 * Stores every argument of one liveTvBody29 call, covering channels, grouped EPG entries,
 * selection state and callbacks, so the call can be repeated unchanged. The three captured changed
 * values are forwarded as given. The composer and force value of each later run are added last.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.EpgProgramResponse

// Restart lambda that re-invokes [liveTvBody29] with the captured arguments.
internal class LiveTvScreenLambda29(
    private val channels: List<ChannelResponse>,
    private val epgEntries: List<GroupedEpgEntry>,
    private val response: ChannelResponse?,
    private val title: String,
    private val selectedIndex: Int?,
    private val selectedIds: Set<Int>,
    private val onSelect: (Int) -> Unit,
    private val onLongPress: (Int) -> Unit,
    private val onFocus: (Int) -> Unit,
    private val onItemChange: (ChannelResponse, EpgProgramResponse) -> Unit,
    private val onBack: () -> Unit,
    private val onRetry: () -> Unit,
    private val isLoading: Boolean,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Order must match liveTvBody29 exactly. onSelect, onLongPress and onFocus share the type
     * (Int) -> Unit, and onBack and onRetry share () -> Unit. A swap among them compiles silently.
     * response may be null and is forwarded as is.
     */
    override fun invoke(composer: Composer, force: Int) {
        liveTvBody29(
            channels,
            epgEntries,
            response,
            title,
            selectedIndex,
            selectedIds,
            onSelect,
            onLongPress,
            onFocus,
            onItemChange,
            onBack,
            onRetry,
            isLoading,
            modifier,
            changed,
            changed1,
            changed2,
            composer,
            force
        )
    }
}
