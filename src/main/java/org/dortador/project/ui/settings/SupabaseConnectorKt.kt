/*
 * Exposes the SupabaseConnector composition local; without a provider, reads get
 * NoopSupabaseConnector.
 */
@file:JvmName("SupabaseConnectorKt")

package org.dortador.project.ui.settings

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

public val LocalSupabaseConnector: ProvidableCompositionLocal<SupabaseConnector> =
    staticCompositionLocalOf { NoopSupabaseConnector }
