package org.dortador.project.sync

/**
 * Abstraction du transport vers le remote. Tout est suspend.
 */
interface RemoteStore {
    suspend fun pull(entity: EntityKind, afterSeq: Long): List<RemoteRow>

    /**
     * Null by default, meaning the store offers no multi-entity pull.
     */
    suspend fun pullAll(afterSeq: Long): GlobalPull? = null

    val pullPageSize: Int?
        get() = null

    suspend fun count(entity: EntityKind): Long? = null

    suspend fun push(entity: EntityKind, rows: List<RemoteRow>)
}
