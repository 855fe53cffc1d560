package org.dortador.project.sync

import com.valriza.db.TeddDatabase
import java.util.concurrent.CancellationException

class SqlDelightSyncEngine(
    private val db: TeddDatabase,
    private val remote: RemoteStore,
    private val clock: Clock,
) : SyncEngine {

    companion object {
        // Cursor key for the global change-feed pull, stored with the per-entity cursors
        // (those are keyed by the entity's table name).
        const val GLOBAL_CURSOR = "__server"

        // Batch size for the push upload: dirty rows are pushed in chunks of this size.
        const val PUSH_CHUNK = 200
    }

    /**
     * One entity's failure in a sync pass: [entity] failed with [cause]; [rows] = the number of
     * rows involved. Reported through [SyncResult.Failure].
     */
    data class EntityFailure(val entity: EntityKind, val cause: Throwable, val rows: Int)

    /**
     * Applies one incoming row, unless the local copy is newer, and marks it synced at the
     * row's updatedAt.
     */
    private fun applyIncoming(kind: EntityKind, row: RemoteRow) {
        val local = SyncEntityOps.selectByIdAnyState(kind, db, row.id)
        /**
         * Strict comparison: on equal updatedAt the remote row is applied again. A skipped newer
         * local row stays unsynced, but the cursor still moves past it.
         */
        if (local != null && local.updatedAt > row.updatedAt) return
        SyncEntityOps.applyRemote(kind, db, row)
        SyncEntityOps.markSynced(kind, db, row.id, row.updatedAt, row.updatedAt)
    }

    /**
     * Pulls everything and applies it, but COLLECTS a per-entity failure instead of throwing,
     * so one bad entity can't abort the pass for the entities after it. Shared by
     * [pullEntities], [sync] and [syncOnly].
     */
    private suspend fun pullCollecting(kinds: List<EntityKind>): List<EntityFailure> {
        val failures = mutableListOf<EntityFailure>()

        // ── Change feed ──────────────────────────────────────────────────────────────────
        // One stream for all entities behind a single global cursor, applied in pullOrder.
        // A null feed falls through to the per-entity pull below.
        run {
            val globalCursor =
                db.syncCursorQueries.getCursor(GLOBAL_CURSOR).executeAsOneOrNull() ?: 0L
            val feed = try {
                remote.pullAll(globalCursor)
            } catch (c: CancellationException) {
                // Must come before the Throwable catch, because CancellationException is itself a
                // Throwable.
                throw c // cooperative cancellation must propagate, never become a "failure"
            } catch (t: Throwable) {
                // Feed-level failure: nothing applied, global cursor untouched.
                return listOf(EntityFailure(kinds.firstOrNull() ?: EntityKind.UserProfile, t, 0))
            }
            if (feed != null) {
                val pullNow = clock.now()
                // The feed path applies every kind in pullOrder, not just the requested kinds.
                for (kind in EntityKind.pullOrder) {
                    val rows = feed.rows[kind].orEmpty()
                    try {
                        // One transaction per kind, so a failing kind rolls back only its own rows
                        // and the later kinds still apply.
                        db.transaction { rows.forEach { applyIncoming(kind, it) } }
                    } catch (c: CancellationException) {
                        throw c
                    } catch (t: Throwable) {
                        failures += EntityFailure(kind, t, rows.size)
                    }
                }
                // Any failure keeps the global cursor in place.
                if (failures.isEmpty() && feed.cursor != globalCursor) {
                    db.syncCursorQueries.upsertCursor(GLOBAL_CURSOR, feed.cursor)
                }
                return failures
            }
        }

        for (kind in kinds) {
            // Per-entity cursor: one entity's cap never stalls the others.
            var cursor =
                db.syncCursorQueries.getCursor(kind.tableName).executeAsOneOrNull() ?: 0L
            try {
                while (true) {
                    val rows = remote.pull(kind, cursor)
                    if (rows.isEmpty()) break

                    val pullNow = clock.now()
                    db.transaction { rows.forEach { applyIncoming(kind, it) } }

                    // Cursor = max receivedSeq when every row carries one, else max updatedAt.
                    val useSeq = rows.all { it.receivedSeq != null }
                    val maxCursor = if (useSeq) {
                        rows.maxOf { it.receivedSeq!! }
                    } else {
                        rows.maxOf { it.updatedAt }
                    }
                    // A local cursor of epoch-ms magnitude while rows carry receivedSeq comes
                    // from the updatedAt space: compare from 0 instead.
                    if (useSeq && cursor > 100_000_000_000L) cursor = 0L
                    // Stops an endless loop when the server returns rows at or below the cursor.
                    // In that case the cursor is not written.
                    if (maxCursor <= cursor) break // no progress → stop (defensive)

                    db.syncCursorQueries.upsertCursor(kind.tableName, maxCursor)

                    // In seq space, a full page means there may be more: keep paging from the
                    // new cursor.
                    val pageSize = remote.pullPageSize
                    // Paging continues only in seq space. An updatedAt page, or a remote with no
                    // pullPageSize, always ends after one page.
                    val morePages = useSeq && pageSize != null && rows.size >= pageSize
                    if (!morePages) break
                    cursor = maxCursor
                }
            } catch (c: CancellationException) {
                throw c
            } catch (t: Throwable) {
                // Pages applied before the failure keep their persisted cursor. rows is 0 here
                // because the count is not tracked per page.
                failures += EntityFailure(kind, t, 0)
            }
        }
        return failures
    }

    private suspend fun pullEntities(kinds: List<EntityKind>): SyncResult =
        pullCollecting(kinds).firstToThrow()

    /**
     * Pushes everything, but COLLECTS a per-entity failure instead of throwing, so one bad
     * entity can't starve the ones after it. Shared by [pushEntities], [sync] and [syncOnly].
     */
    private suspend fun pushCollecting(kinds: List<EntityKind>): List<EntityFailure> {
        val failures = mutableListOf<EntityFailure>()
        for (kind in kinds) {
            // Oldest first, so 450 dirty rows go out as 200, 200 and 50 in updatedAt order.
            val dirty = SyncEntityOps.selectDirty(kind, db).sortedBy { it.updatedAt }
            if (dirty.isEmpty()) continue

            try {
                // Upload in chunks of PUSH_CHUNK rows.
                for (chunk in dirty.chunked(PUSH_CHUNK)) {
                    // Only if the remote accepted the chunk: mark it synced.
                    remote.push(kind, chunk)

                    val syncedAt = clock.now()
                    db.transaction {
                        for (r in chunk) {
                            // Only ack if nothing changed since the snapshot; otherwise the row
                            // stays dirty.
                            SyncEntityOps.markSyncedIfUnchanged(
                                kind, db, r.id, r.payload, syncedAt, r.updatedAt,
                            )
                        }
                    }
                }
            } catch (c: CancellationException) {
                throw c
            } catch (t: Throwable) {
                // This counts every dirty row of the kind, including chunks already acknowledged
                // before the failure.
                failures += EntityFailure(kind, t, dirty.size)
            }
        }
        return failures
    }

    private suspend fun pushEntities(kinds: List<EntityKind>): SyncResult =
        pushCollecting(kinds).firstToThrow()

    /**
     * Turns the collected failures into a [SyncResult]: success when there are none, else a
     * failure carrying the first failing entity's cause, a one-line summary and the
     * per-entity breakdown.
     */
    private fun List<EntityFailure>.firstToThrow(): SyncResult {
        if (isEmpty()) return SyncResult.Success
        val first = first()
        val failures = map { f ->
            val cause = f.cause.message?.lineSequence()?.firstOrNull()?.take(80)
                ?: (f.cause::class.simpleName ?: "erreur")
            SyncEntityFailure(f.entity, f.rows, cause)
        }
        val summary = failures.joinToString(" · ") { "${it.entity.displayName} : ${it.message}" }
        return SyncResult.Failure(first.entity, first.cause, summary, failures)
    }

    /** Push alone, in push order, without pulling. */
    override suspend fun pushOnly(): SyncResult = pushEntities(EntityKind.pushOrder)

    /** Pull alone, in pull order, without pushing. */
    override suspend fun pullOnly(): SyncResult = pullEntities(EntityKind.pullOrder)

    /** Server-side row count for one entity. */
    override suspend fun remoteCount(kind: EntityKind): Long? = remote.count(kind)

    /**
     * Full sync: **push first**, then pull. Failures of both sides are COLLECTED and reported
     * as a SINGLE [SyncResult]; a failure doesn't block the other side nor the other entities.
     */
    override suspend fun sync(): SyncResult {
        // Pull runs even when push failed. Push failures come first in the list, so a push failure
        // is the one reported as the cause.
        val pushFailures = pushCollecting(EntityKind.pushOrder)
        val pullFailures = pullCollecting(EntityKind.pullOrder)
        return (pushFailures + pullFailures).firstToThrow()
    }

    /** Same as [sync], restricted to [kinds]. */
    override suspend fun syncOnly(kinds: List<EntityKind>): SyncResult {
        val pushFailures = pushCollecting(kinds)
        val pullFailures = pullCollecting(kinds)
        return (pushFailures + pullFailures).firstToThrow()
    }
}
