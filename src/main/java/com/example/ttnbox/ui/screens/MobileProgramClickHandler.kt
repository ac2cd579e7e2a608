/*
 * No-argument callback that forwards its stored DvrProgram to onProgramClick when invoked.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.DvrProgram

private class MobileProgramClickHandler(
    private val onProgramClick: (DvrProgram) -> Unit,
    private val program: DvrProgram
) : Function0<Unit> {

    override fun invoke() {
        onProgramClick(program)
    }
}
