/*
 * Wraps a SettingsDrawerState as a no-argument callback, and each call opens that drawer.
 */
package org.dortador.project.ui.card

import org.dortador.project.ui.settings.SettingsDrawerState

internal class CardScreenDrawerOpener(
    private val receiver: SettingsDrawerState,
) : () -> Unit {
    override operator fun invoke() {
        receiver.open()
    }
}
