package org.dortador.project.sync

/**
 * Abstraction du transport vers le remote. Tout est suspend.
 */
interface RemoteStore {
    suspend fun pull(entity: EntityKind, afterSeq: Long): Result<List<RemoteRow>>

    /**
     * Null by default, meaning the store offers no multi-entity pull.
     */
    suspend fun pullAll(afterSeq: Long): Result<Map<EntityKind, List<RemoteRow>>>? = null

    val pullPageSize: Int?
        get() = null

    suspend fun count(entity: EntityKind): Long? = null

    suspend fun push(entity: EntityKind, rows: List<RemoteRow>): Result<PushResult>
}
