/*
 * Composition local for SyncBindings, null unless provided; SettingsDrawerHost reads it for sync
 * state.
 */
@file:JvmName("SyncBindingsKt")

package org.dortador.project.ui.settings

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

public val LocalSyncBindings: ProvidableCompositionLocal<SyncBindings?> =
    staticCompositionLocalOf { null }
