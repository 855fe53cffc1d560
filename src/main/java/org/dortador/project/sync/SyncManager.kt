package org.dortador.project.sync

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.dortador.project.db.nowMillis
import org.dortador.project.db.repo.PreferencesRepository
import org.dortador.project.ui.AppSettings

/**
 * Orchestre la synchro pour l'UI : synchro de rattrapage au lancement, sauvegarde automatique
 * selon la fréquence réglée, synchro live, push des changements locaux et synchro à la demande.
 * Expose un état observable.
 *
 * La synchronisation elle-même est le [SyncEngine] : ce gestionnaire ne fait que la planifier
 * et refléter son résultat.
 */
class SyncManager(
    private val db: TeddDatabase,
    private val engine: SyncEngine,
    private val appSettings: AppSettings,
    private val scope: CoroutineScope,
    /** Appelé juste avant une synchro (manuelle, automatique ou live). */
    private val preSyncHook: (suspend () -> Unit)? = null,
) {
    private val _state = MutableStateFlow(
        SyncUiState(
            enabled = appSettings.syncEnabled,
            status = SyncStatus.Idle,
            lastSyncAt = appSettings.syncLastAt.takeIf { it > 0L },
            pendingChanges = dirtyCount(),
            errorMessage = null,
        ),
    )
    val state: StateFlow<SyncUiState> = _state.asStateFlow()

    private val prefs = PreferencesRepository(db)

    /** Dernière synchro réussie par table. */
    private val lastOk = mutableMapOf<EntityKind, Long>()
    /** Dernière erreur par table. */
    private val lastError = mutableMapOf<EntityKind, String>()

    /**
     * Unknown keys are ignored, so stored entries with extra fields still decode.
     */
    private val historyJson = Json { ignoreUnknownKeys = true }

    /** Instant (`nowMillis()`) avant lequel aucune synchro automatique n'est relancée. 0 = aucun délai. */
    private var backoffUntil: Long = 0L
    /** Échecs consécutifs : règle le délai de reprise exponentiel. */
    private var failureStreak: Int = 0

    /** Synchro live : compteur de cycles, et drapeau alimenté par la cloche du push. */
    private var liveTicks = 0
    /**
     * This flag is written outside liveCycle and read from the loop, so it is marked volatile.
     */
    @Volatile
    var bellLive = false

    private var remoteJob: Job? = null

    init {
        // Recharge l'historique et l'état des tables persistés, puis rafraîchit les tables.
        scope.launch {
            // The persisted memory is loaded first so that refreshTables already sees lastOk and
            // lastError.
            loadTableMemory()
            refreshTables()
        }
        scope.launch { pendingCountLoop() }
        scope.launch { autoBackupLoop() }
        scope.launch { liveLoop() }
        scope.launch { timerPushLoop() }
        scope.launch { dirtyPushLoop() }
        // Au lancement, rattrape tout de suite si la synchro est activée et qu'une synchro a déjà eu lieu.
        if (appSettings.syncEnabled && appSettings.syncLastAt > 0) syncNow(SyncTrigger.BootCatchup)
    }

    /** Nombre de lignes locales à l'état dirty, toutes entités confondues. */
    fun dirtyCount(): Int =
        EntityKind.entries.sumOf { SyncEntityOps.selectDirty(it, db).size }

    private fun holdingBack(): Boolean = nowMillis() < backoffUntil

    /** Charge l'état par table (succès / erreur) et l'historique depuis les préférences. */
    private suspend fun loadTableMemory() {
        val cfg = prefs.loadAll()
        for (kind in EntityKind.entries) {
            // A timestamp that cannot be parsed is skipped.
            cfg["sync_ok_${kind.tableName}"]?.toLongOrNull()?.let { lastOk[kind] = it }
            cfg["sync_err_${kind.tableName}"]?.let { lastError[kind] = it }
        }
        val raw = cfg["sync_history"]
        // History that cannot be decoded is dropped and replaced by an empty list.
        val history: List<SyncRunEntry> = if (raw != null) runCatching {
            historyJson.decodeFromString(
                ListSerializer(SyncRunEntry.serializer()),
                raw,
            )
        }.getOrDefault(emptyList()) else emptyList()
        // An empty or unreadable history leaves the current state as it is.
        if (history.isNotEmpty()) _state.update { it.copy(history = history) }
    }

    // —— Compteur des changements locaux en attente (toutes les 5 s) ——
    private suspend fun pendingCountLoop() {
        while (scope.coroutineContext.isActive) {
            val current = withContext(Dispatchers.IO) { dirtyCount() }
            // The state is left unchanged when the count has not moved.
            _state.update { if (it.pendingChanges != current) it.copy(pendingChanges = current) else it }
            delay(5_000)
        }
    }

    // —— Sauvegarde automatique ——
    //
    // Toutes les minutes, lance une synchro quand l'intervalle de la fréquence réglée est échu
    // depuis [AppSettings.syncLastAt], jamais pendant une synchro ni pendant le délai de reprise.
    private suspend fun autoBackupLoop() {
        while (scope.coroutineContext.isActive) {
            // The wait comes first, so nothing is checked during the first minute. The launch case
            // is handled by the catch-up in init.
            delay(60_000)
            if (!appSettings.syncEnabled) continue
            if (!appSettings.backupAuto) continue
            if (_state.value.status == SyncStatus.Syncing) continue
            if (nowMillis() < backoffUntil) continue
            val frequency = appSettings.backupFrequency
            // Daily is 1 day, weekly 7 days, twice_monthly 15 days and monthly 30 days. Any other
            // value falls back to 15 days.
            val intervalMs = when (frequency) {
                "daily" -> 86_400_000L
                "twice_monthly" -> 1_296_000_000L
                "weekly" -> 604_800_000L
                "monthly" -> 2_592_000_000L
                else -> 1_296_000_000L
            }
            val last = appSettings.syncLastAt
            // A sync has never run, so this fires on the first check after the first minute.
            if (last == 0L) {
                // Jamais synchronisé : synchro immédiate.
                syncNow(SyncTrigger.Auto)
            } else if (nowMillis() - last >= intervalMs) {
                syncNow(SyncTrigger.Auto)
            }
        }
    }

    // —— Push au fil de l'eau ——

    /** Pousse les changements locaux dès qu'une table dirty change (rafales regroupées). */
    @OptIn(FlowPreview::class)
    private suspend fun dirtyPushLoop() {
        // One flow per table, merged. The debounce only keeps the last signal once 300 ms pass
        // with no new one, so a burst of writes leads to a single push.
        merge(*EntityKind.entries.map { kind ->
            SyncEntityOps.dirtyQuery(kind, db).asFlow().map { kind }
        }.toTypedArray())
            .debounce(300)
            .collect {
                // Errors are swallowed because an exception thrown here would end the collection
                // and stop all later pushes.
                if (!appSettings.syncEnabled || _state.value.status == SyncStatus.Syncing || holdingBack()) return@collect
                runCatching { engine.pushOnly() }
            }
    }

    /** Lignes timer_state dirty → push. */
    private suspend fun timerPushLoop() {
        db.timerStateQueries
            .selectDirty()
            .asFlow()
            .mapToList(Dispatchers.IO)
            .collect { rows ->
                if (rows.isEmpty() || !appSettings.syncEnabled || holdingBack()) return@collect
                runCatching { engine.pushOnly() }
            }
    }

    // —— Synchro live (≈ 5 s) ——

    private suspend fun liveLoop() {
        while (scope.coroutineContext.isActive) {
            delay(5_000)
            liveCycle()
        }
    }

    /**
     * Un cycle de synchro live.
     *
     * - **Sans cloche** : synchro des entités live à chaque cycle.
     * - **Avec cloche** : simple push, plus une synchro des entités live tous les 6 cycles.
     */
    suspend fun liveCycle() {
        if (!appSettings.syncEnabled || _state.value.status == SyncStatus.Syncing) return
        if (nowMillis() < backoffUntil) return
        // A failing hook is ignored so it cannot block the cycle.
        preSyncHook?.let { runCatching { it() } }
        liveTicks++
        runCatching {
            // With the bell, a live sync runs on ticks 6, 12, 18 and so on. At 5 s per cycle that
            // is about every 30 s. liveTicks only counts cycles that got past the guards.
            if (bellLive && liveTicks % 6 != 0) engine.pushOnly()
            else engine.syncOnly(liveEntities)
        }
    }

    /** Relit le nombre de lignes distantes de chaque table. */
    fun checkRemote() {
        if (_state.value.checkingRemote) return
        scope.launch {
            _state.update { it.copy(checkingRemote = true) }
            val counts = mutableMapOf<EntityKind, Long?>()
            for (kind in EntityKind.entries) {
                // If one table fails, its count becomes null and the other tables are still read.
                counts[kind] = runCatching {
                    withContext(Dispatchers.IO) { engine.remoteCount(kind) }
                }.getOrNull()
            }
            val now = nowMillis()
            _state.update { st ->
                st.copy(
                    tables = st.tables.map { it.copy(remoteCount = counts[it.entity]) },
                    checkingRemote = false,
                    remoteCheckedAt = now,
                )
            }
        }
    }

    /** Recalcule l'état de chaque table en gardant les comptages distants connus. */
    fun refreshTables() {
        scope.launch {
            // Known remote counts are kept. A table with no earlier entry gets null.
            val remote = _state.value.tables.associate { it.entity to it.remoteCount }
            val rows = withContext(Dispatchers.IO) {
                EntityKind.entries.map { kind ->
                    SyncTableStatus(
                        kind,
                        SyncEntityOps.countAll(kind, db),
                        SyncEntityOps.selectDirty(kind, db).size,
                        lastOk[kind],
                        lastError[kind],
                        remote[kind],
                    )
                }
            }
            _state.update { it.copy(tables = rows) }
        }
    }

    /** Signal d'un changement distant : une seule synchro à la fois. */
    fun remoteChanged() {
        val job = remoteJob
        // Only one remote-triggered sync runs at a time. Signals that arrive while it is active
        // are dropped.
        if (job != null && job.isActive) return
        remoteJob = scope.launch {
            delay(100)
            if (!appSettings.syncEnabled || _state.value.status == SyncStatus.Syncing) return@launch
            runCatching {
                withContext(Dispatchers.IO) { engine.syncOnly(EntityKind.entries) }
            }
            _state.update { it.copy(pendingChanges = dirtyCount()) }
        }
    }

    fun setEnabled(on: Boolean) {
        appSettings.applySyncEnabled(on)
        _state.update { it.copy(enabled = on) }
        // Turning sync on starts a manual sync at once.
        if (on) syncNow(SyncTrigger.Manual)
    }

    fun syncNow(trigger: SyncTrigger = SyncTrigger.Manual): Job {
        // While a sync is running, a new request is dropped and the caller gets a Job that is
        // already complete.
        var claimed = false
        _state.update { st ->
            claimed = st.status != SyncStatus.Syncing
            if (claimed) st.copy(status = SyncStatus.Syncing, errorMessage = null) else st
        }
        if (!claimed) return Job().apply { complete() }
        return scope.launch {
            val startedAt = nowMillis()
            val pendingBefore = dirtyCount()
            preSyncHook?.let { runCatching { it() } }
            var lastResult: SyncResult? = null
            val outcome: Triple<Boolean, String?, Long> = try {
                val result = withContext(Dispatchers.IO) { engine.syncOnly(EntityKind.entries) }
                lastResult = result
                when (result) {
                    is SyncResult.Success -> Triple(true, null, nowMillis())
                    is SyncResult.Failure -> Triple(
                        false,
                        result.summary ?: result.cause.message ?: "Échec sur ${result.entity?.tableName ?: "?"}",
                        nowMillis(),
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Any exception from the engine becomes a failed run. Its message is the exception
                // message, or else the class name.
                Triple(false, e.message ?: e::class.simpleName ?: "Erreur inconnue", nowMillis())
            }
            val (ok, error, finishedAt) = outcome
            println(if (ok) "[sync] passage réussi" else "[sync] passage en échec : $error")
            // Per-table outcomes are recorded before the history is written. refreshTables below
            // reads them.
            rememberTableOutcome(lastResult, finishedAt)
            // Local edits made during the run can raise the dirty count, so a negative difference
            // becomes 0. For example, 10 dirty rows before and 3 after gives 7 pushed.
            val pushed = (pendingBefore - dirtyCount()).coerceAtLeast(0)
            // On success the entry records every row that was pending at the start. On failure it
            // records only the measured drop in dirty rows.
            val entry = SyncRunEntry(
                "run_$startedAt",
                startedAt,
                finishedAt,
                ok,
                trigger,
                if (ok) pendingBefore else pushed,
                error,
            )
            // A failed run that still pushed rows moves syncLastAt forward, so the auto-backup
            // interval starts again from that partial progress.
            if (ok || pushed > 0) appSettings.applySyncLastAt(finishedAt)
            if (ok) {
                failureStreak = 0
                // A success clears the retry delay completely.
                backoffUntil = 0L
            } else {
                // Each failure in a row doubles the retry delay: 1, 2, 4, 8 and 16 minutes, then a
                // cap of 30. For example, the 3rd failure gives 1 shl 2 = 4 minutes, or 240,000
                // ms.
                failureStreak++
                backoffUntil = finishedAt + backoffDelayMs(failureStreak)
            }
            // The history is newest first and keeps at most 50 runs.
            val history = (listOf(entry) + _state.value.history).take(50)
            // If saving fails, the in-memory history is still updated.
            runCatching {
                prefs.set(
                    "sync_history",
                    historyJson.encodeToString(ListSerializer(SyncRunEntry.serializer()), history),
                )
            }
            _state.update { st ->
                st.copy(
                    status = if (ok) SyncStatus.Idle else SyncStatus.Error,
                    lastSyncAt = if (!ok && pushed <= 0) st.lastSyncAt else finishedAt,
                    pendingChanges = dirtyCount(),
                    errorMessage = error,
                    history = history,
                    nextRetryAt = backoffUntil.takeIf { it > 0L },
                    consecutiveFailures = failureStreak,
                )
            }
            refreshTables()
        }
    }

    /** Mémorise, table par table, le succès ou l'erreur de la dernière synchro. */
    private suspend fun rememberTableOutcome(result: SyncResult?, ts: Long) {
        val failed: Map<EntityKind, String> = when (result) {
            is SyncResult.Success -> emptyMap()
            is SyncResult.Failure -> buildMap {
                // Failures listed for each table take priority. If none are listed, the entity
                // named by the result is marked with the cause message.
                for (failure in result.failures) put(failure.entity, failure.message)
                if (isEmpty()) result.entity?.let { put(it, result.cause.message ?: "erreur") }
            }
            // An exception leaves no result, so the per-table state stays as it was.
            null -> return        // aucune réponse du moteur : rien à mémoriser
        }
        // Every table without a failure is marked successful, even when the run as a whole failed.
        for (kind in EntityKind.entries) {
            val message = failed[kind]
            if (message == null) {
                lastOk[kind] = ts
                lastError.remove(kind)
                prefs.set("sync_ok_${kind.tableName}", ts.toString())
                prefs.delete("sync_err_${kind.tableName}")
            } else {
                lastError[kind] = message
                prefs.set("sync_err_${kind.tableName}", message)
            }
        }
    }

    companion object {
        /** Entités synchronisées par la synchro live. */
        private val liveEntities = listOf(EntityKind.TimerState, EntityKind.PomodoroSession, EntityKind.PomodoroItem)

        /** Délai de reprise : 1, 2, 4, 8, 16 puis 30 minutes au plus. */
        fun backoffDelayMs(failuresInARow: Int): Long =
            (1L shl (failuresInARow - 1).coerceIn(0, 5)).coerceAtMost(30L) * 60_000L
    }
}
