package org.dortador.project.core

import uniffi.tedd_ffi.FfiReaction
import uniffi.tedd_ffi.TeddCore

internal fun FfiReaction.toReaction(): CoreReaction = CoreReaction(kind, message, offset.toLong())

/** Ouvre le cœur dans `dir`, ou null si indisponible. */
fun openTeddCore(dir: String, deviceId: String): TeddCoreBridge? = runCatching {
    // Any Throwable from opening, errors included, is logged and becomes null, so callers must
    // handle an absent core.
    AndroidTeddCoreBridge(TeddCore.open(dir, deviceId))
}.onFailure { println("[noyau] indisponible : ${it.message}") }.getOrNull()
