/*
 * No-argument callback that forwards its stored program to onProgramClick when invoked.
 */
package com.example.ttnbox.ui.screens

private class LegacyProgramClickHandler(
    private val onProgramClick: (CatchupProgram) -> Unit,
    private val program: CatchupProgram
) : Function0<Unit> {

    override fun invoke() {
        onProgramClick(program)
    }
}
