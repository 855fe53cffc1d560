/*
 * A callable `() -> Unit` that opens the settings drawer, so it can be passed wherever a lambda is
 * expected.
 */
package org.dortador.project.ui.finance

import org.dortador.project.ui.settings.SettingsDrawerState

/** Opens the settings drawer. */
private class FinanceExpandedLayoutDrawerAction(
    private val drawerState: SettingsDrawerState,
) : () -> Unit {
    override fun invoke() {
        drawerState.open()
    }
}
