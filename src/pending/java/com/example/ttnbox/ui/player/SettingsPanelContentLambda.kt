/*
 * Keeps the arguments of one settingsPanelContent call: the panel, its options, the selected
 * option and aspect ratio, the three callbacks, the modifier and the masks. On each invocation it
 * repeats the call with the composer and integer it is given and returns that call's result.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Restart lambda that re-invokes settingsPanelContent with its captured arguments.
class SettingsPanelContentLambda(
    val panel: SettingsPanel,
    val options: List<*>,
    val selectedOption: String,
    val aspectRatio: AspectRatioOption,
    val onOptionSelected: Function1<*, *>,
    val onAspectRatioSelected: Function1<*, *>,
    val onBack: Function0<*>,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, force: Int): Any? {
        return settingsPanelContent(
            panel, options, selectedOption, aspectRatio, onOptionSelected, onAspectRatioSelected, onBack,
            modifier, changed, defaults, composer, force
        )
    }
}
