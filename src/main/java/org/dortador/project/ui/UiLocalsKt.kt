/*
 * Defines a Boolean composition local that reads false wherever no provider sets it.
 */
@file:JvmName("UiLocalsKt")

package org.dortador.project.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalUseFullScreenForm: ProvidableCompositionLocal<Boolean> =
    compositionLocalOf {
        false
    }
