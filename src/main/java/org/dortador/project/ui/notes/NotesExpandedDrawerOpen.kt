/*
 * Exposes the settings drawer's open method as a no-argument callback.
 */
package org.dortador.project.ui.notes

import org.dortador.project.ui.settings.SettingsDrawerState

internal class NotesExpandedDrawerOpen(private val settingsDrawer: SettingsDrawerState) :
  Function0<Unit> by settingsDrawer::open
