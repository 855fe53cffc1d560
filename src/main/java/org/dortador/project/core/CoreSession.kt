package org.dortador.project.core

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.TimeZone
import org.dortador.project.db.nowMillis

/** Session du cœur fournie à l'arbre de composition. */
val LocalCoreSession = staticCompositionLocalOf<CoreSession?> { null }

/** « morning | afternoon | evening | night » depuis une horloge injectée. */
fun currentTimeOfDay(nowMillis: Long): String {
    // Hour is taken in the device's time zone, so 13:30 UTC gives 15 in Paris in summer, which is
    // afternoon. A negative input yields a negative hour, which falls to night.
    val heure = (((nowMillis + TimeZone.getDefault().getOffset(nowMillis)) / 3_600_000L) % 24L).toInt()
    return when (heure) {
        in 6..11 -> "morning"
        in 12..17 -> "afternoon"
        in 18..23 -> "evening"
        else -> "night"
    }
}

/**
 * Lit la valeur d'un champ d'un JSON plat sans dépendance externe
 * (chaîne entre guillemets ou valeur brute jusqu'à ',' ou '}'), null si absent.
 */
internal fun jsonField(json: String, name: String): String? {
    // The colon must follow the name directly, and the first match anywhere wins, nested keys
    // included.
    val key = "\"$name\":"
    val at = json.indexOf(key).takeIf { it >= 0 } ?: return null
    var i = at + key.length
    while (i < json.length && json[i] == ' ') i++
    if (i >= json.length) return null
    if (json[i] == '"') {
        i++
        val end = json.indexOf('"', i).takeIf { it >= 0 } ?: return null
        return json.substring(i, end)
    }
    // A raw value ends at ',' or '}', so {"n": 5} gives "5".
    val end = generateSequence(i) { it + 1 }.firstOrNull { it >= json.length || json[it] == ',' || json[it] == '}' } ?: json.length
    return json.substring(i, end).trim().ifEmpty { null }
}

/** Rejoue le journal et tient les événements non lus, au fil des écritures. */
class CoreSession(
    core: TeddCoreBridge?,
    private val scope: CoroutineScope,
    @Suppress("UNUSED_PARAMETER") device: String = "inconnu",
) {
    val bridge: TeddCoreBridge? = core

    private val _reactions = MutableStateFlow<List<CoreReaction>>(emptyList())
    val reactions: StateFlow<List<CoreReaction>> = _reactions

    private val _snapshot = MutableStateFlow<CoreSnapshot?>(null)
    val snapshot: StateFlow<CoreSnapshot?> = _snapshot

    private val _recommendation = MutableStateFlow<CoreRecommendation?>(null)
    val recommendation: StateFlow<CoreRecommendation?> = _recommendation

    private val _lastSync = MutableStateFlow<CoreSyncReport?>(null)
    val lastSync: StateFlow<CoreSyncReport?> = _lastSync

    private var cursor: Long = 0
    private val reactionLock = Mutex()

    /** Dernier contexte connu, réutilisé pour rafraîchir la recommandation après chaque écriture. */
    private data class RecoContext(
        val fatigue: String,
        val focusStreak: Int,
        val physicalReady: Boolean,
    )
    private var recoContext: RecoContext? = null

    private fun refreshRecommendation() {
        val bridge = bridge ?: return
        val ctx = recoContext ?: return
        // On failure the previous recommendation stays in place and nothing is logged.
        runCatching {
            _recommendation.value = bridge.recommendation(
                currentTimeOfDay(nowMillis()),
                ctx.fatigue,
                ctx.focusStreak,
                ctx.physicalReady,
            )
        }
    }

    val available: Boolean get() = bridge != null

    /** Transport du journal partagé ; sans lui, la synchronisation ne fait rien. */
    var transport: CoreJournalTransport? = null

    /** Synchronise les vigiles avec le pair et fixe la vue d'ensemble au démarrage. */
    fun start(timeOfDay: String, fatigue: String, focusStreak: Int, physicalReady: Boolean) {
        val bridge = bridge ?: return
        // The context is stored before the launch, so later writes can still refresh the
        // recommendation even if start's own work fails.
        recoContext = RecoContext(fatigue, focusStreak, physicalReady)
        scope.launch(Dispatchers.Default) {
            reactionLock.withLock { runCatching {
                // The peer's events are fetched before catchUp, so the replay and the reactions
                // read below already include them.
                syncJournal()
                bridge.catchUp()
                val batch = bridge.reactionsSince(cursor)
                // Moving the cursor forward means the next reactionsSince only returns reactions
                // after this batch.
                cursor = batch.cursor
                // This replaces the list rather than adding to it. Reversing each batch and
                // putting it in front of the older entries (as the write methods do) keeps the
                // latest batch first.
                _reactions.value = batch.reactions.reversed()
                _snapshot.value = parseCoreSnapshot(bridge.snapshotJson())
                // This uses the timeOfDay passed in, while refreshRecommendation works out the
                // time of day from the current clock.
                _recommendation.value = bridge.recommendation(
                    timeOfDay, fatigue, focusStreak, physicalReady,
                )
            }.onFailure { println("[noyau] démarrage : ${it.message}") } }
        }
    }

    /** Échange le journal avec le pair via le transport et retient le rapport obtenu. */
    private suspend fun syncJournal() {
        val bridge = bridge ?: return
        val transport = transport ?: return
        runCatching { bridge.synchronize(transport) }
            .onSuccess { _lastSync.value = it }
            .onFailure { println("[noyau] synchronisation : ${it.message}") }
    }

    /** Lance une synchronisation complète en arrière-plan. */
    fun sync() { scope.launch(Dispatchers.Default) { syncNow() } }

    /**
     * Effectue une synchronisation complète et renvoie le dernier rapport connu
     * (`null` si aucun échange n'a encore réussi). Un échec est journalisé, pas levé.
     */
    suspend fun syncNow(): CoreSyncReport? {
        syncJournal()
        bridge?.let {
            // Failures here are swallowed without logging, so the previous snapshot stays.
            runCatching {
                it.catchUp()
                _snapshot.value = parseCoreSnapshot(it.snapshotJson())
            }
        }
        // If this exchange failed, this can be the report from an earlier successful exchange.
        return _lastSync.value
    }

    /** Nombre d'événements confiés au noyau. */
    fun eventCount(): Long = bridge?.eventCount() ?: 0

    /** Retire une réaction affichée. */
    fun dismiss(reaction: CoreReaction) {
        // A reaction is identified by offset and kind together. Every entry with the same pair is
        // removed.
        _reactions.value = _reactions.value.filterNot {
            it.offset == reaction.offset && it.kind == reaction.kind
        }
    }

    /** Confie une action au noyau, laisse les vigiles réagir, lit le journal. */
    fun record(acteId: String, fait: String) {
        val bridge = bridge ?: return
        scope.launch(Dispatchers.Default) {
            reactionLock.withLock { runCatching {
                bridge.appendEvent(acteId, fait)
                bridge.catchUp()
                val batch = bridge.reactionsSince(cursor)
                cursor = batch.cursor
                if (batch.reactions.isNotEmpty()) {
                    _reactions.value = batch.reactions.reversed() + _reactions.value
                }
                _snapshot.value = parseCoreSnapshot(bridge.snapshotJson())
                refreshRecommendation()
            }.onFailure { println("[noyau] écriture : ${it.message}") } }
        }
    }

    /** Confie une série d'actions liées, vigiles et lecture une seule fois. */
    fun recordAll(acteId: String, faits: List<String>) {
        val bridge = bridge ?: return
        // An empty list launches nothing, so there is no catchUp and the snapshot is not
        // refreshed.
        if (faits.isEmpty()) return
        scope.launch(Dispatchers.Default) {
            reactionLock.withLock { runCatching {
                // If one append fails, the earlier ones remain in the journal, and this call skips
                // catchUp and the reads.
                for (eventJson in faits) bridge.appendEvent(acteId, eventJson)
                bridge.catchUp()
                val batch = bridge.reactionsSince(cursor)
                cursor = batch.cursor
                if (batch.reactions.isNotEmpty()) {
                    _reactions.value = batch.reactions.reversed() + _reactions.value
                }
                _snapshot.value = parseCoreSnapshot(bridge.snapshotJson())
                refreshRecommendation()
            }.onFailure { println("[noyau] écriture groupée : ${it.message}") } }
        }
    }

    /**
     * Confie une action et renvoie la vue d'ensemble à jour. `null` si le pont
     * est absent ou si l'écriture ou la lecture échoue.
     */
    suspend fun recordAndRead(userId: String, eventJson: String): CoreSnapshot? {
        val bridge = bridge ?: return null
        return reactionLock.withLock { runCatching {
            bridge.appendEvent(userId, eventJson)
            bridge.catchUp()
            val batch = bridge.reactionsSince(cursor)
            cursor = batch.cursor
            if (batch.reactions.isNotEmpty()) {
                _reactions.value = batch.reactions.reversed() + _reactions.value
            }
            val snap = parseCoreSnapshot(bridge.snapshotJson())
            _snapshot.value = snap
            refreshRecommendation()
            snap
        }.onFailure { println("[noyau] écriture : ${it.message}") }.getOrNull() }
    }
}
