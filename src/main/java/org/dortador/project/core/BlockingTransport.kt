package org.dortador.project.core

import kotlinx.coroutines.runBlocking
import uniffi.tedd_ffi.EventTransport

/**
 * Pont async→sync pour l'interface d'échange Rust.
 *
 * Le Rust appelle publish/fetch depuis synchronize, lui-même exécuté sur
 * Dispatchers.IO : runBlocking n'y bloque donc pas le thread UI.
 */
internal class BlockingTransport(
    private val transport: CoreJournalTransport,
) : EventTransport {
    /**
     * Holds the calling core thread until the suspending publish returns, rethrowing its failure.
     */
    override fun publish(envelopes: List<String>): List<String> =
        runBlocking { transport.publish(envelopes) }

    /**
     * Offsets above Long.MAX_VALUE reach the transport negative.
     */
    override fun fetchAfter(afterOffset: ULong): List<String> =
        runBlocking { transport.fetchAfter(afterOffset.toLong()) }
}
