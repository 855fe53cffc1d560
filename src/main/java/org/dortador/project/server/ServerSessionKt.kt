@file:JvmName("ServerSessionKt")

package org.dortador.project.server

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** Server session made available to the composition tree. */
val LocalServerSession: ProvidableCompositionLocal<ServerSession?> = staticCompositionLocalOf<ServerSession?> { null }
