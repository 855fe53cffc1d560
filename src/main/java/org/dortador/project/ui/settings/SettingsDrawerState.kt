/*
 * A thin wrapper over a Compose boolean state, whose open and close only write that flag.
 */
package org.dortador.project.ui.settings

import androidx.compose.runtime.MutableState

class SettingsDrawerState(private val backing: MutableState<Boolean>) {
    val isOpen: Boolean get() = backing.value
    fun open()  { backing.value = true }
    fun close() { backing.value = false }
}
