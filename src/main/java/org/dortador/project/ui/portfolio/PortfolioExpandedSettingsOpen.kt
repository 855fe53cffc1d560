/*
 * A zero-argument callback that opens the given settings drawer every time it is invoked.
 */
package org.dortador.project.ui.portfolio

import org.dortador.project.ui.settings.SettingsDrawerState

/** Raccourci : ouvre le drawer Réglages. */
class PortfolioExpandedSettingsOpen(private val receiver: SettingsDrawerState) : () -> Unit {
    override fun invoke() {
        receiver.open()
    }
}
