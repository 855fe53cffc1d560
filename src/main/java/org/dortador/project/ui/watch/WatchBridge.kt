package org.dortador.project.ui.watch

import kotlinx.coroutines.flow.MutableSharedFlow

/** Pont vers l'UI pour la rotation et le buzz de fin. */
object WatchBridge {
    /**
     * Buffers up to 16 rotations so emitters need not wait for a slow collector.
     */
    val rotations = MutableSharedFlow<Float>(extraBufferCapacity = 16)

    /** Appelé quand une minuterie se termine. */
    var buzz: (() -> Unit)? = null
}
