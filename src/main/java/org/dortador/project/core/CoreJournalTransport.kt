package org.dortador.project.core

/**
 * Journal partagé entre appareils. Les lignes lues et renvoyées ont la forme
 * `{"global_offset":N,"envelope":{…}}`.
 */
interface CoreJournalTransport {
    /** Lignes dont le curseur global dépasse [afterGlobalOffset], en ordre croissant. */
    suspend fun fetchAfter(afterGlobalOffset: Long): List<String>

    /** Publie des enveloppes ; renvoie les lignes nouvellement acceptées. */
    suspend fun publish(events: List<String>): List<String>
}
