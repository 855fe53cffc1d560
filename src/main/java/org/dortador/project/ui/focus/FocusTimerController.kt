package org.dortador.project.ui.focus

import com.valriza.db.Timer_state
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.dortador.project.db.nowMillis

/**
 * Shared focus-session timer. Derives the countdown state from the current timer_state row and
 * keeps it up to date with a single ticker.
 */
object FocusTimerController {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Signals a focus session that ran to completion. A run that ends with no collector waits in
    // the channel and is handed, once, to the next one.
    private val _runs = Channel<TimerRun>(Channel.UNLIMITED)
    val runs: Flow<TimerRun> = _runs.receiveAsFlow()

    // Current timer row.
    private val timerState = MutableStateFlow<Timer_state?>(null)
    private val _active = MutableStateFlow(false)
    val active: StateFlow<Boolean> get() = _active
    private val _paused = MutableStateFlow(false)
    val paused: StateFlow<Boolean> get() = _paused
    private val _totalSec = MutableStateFlow(0)
    val totalSec: StateFlow<Int> get() = _totalSec
    private val _remainingSec = MutableStateFlow(0)
    val remainingSec: StateFlow<Int> get() = _remainingSec
    private val _itemId = MutableStateFlow<String?>(null)
    val itemId: StateFlow<String?> get() = _itemId
    // Device that started the running timer, when it isn't this one.
    private val _remoteDevice = MutableStateFlow<String?>(null)
    val remoteDevice: StateFlow<String?> get() = _remoteDevice

    // started_at of the last run already reported, so each run is reported once.
    private var lastStartedAt: Long? = null
    // Single ticker that recomputes every second.
    private var tickerJob: Job? = null

    /**
     * Running time is wall time since started_at minus accumulated pauses and any ongoing pause,
     * never negative. E.g. started 100000, now 160000, paused_accum_ms 10000, not paused: 50000
     * ms.
     */
    private fun elapsedMs(timerState: Timer_state, now: Long): Long {
        val started = timerState.started_at ?: return 0L
        val pausedMs = timerState.paused_at?.let { (now - it).coerceAtLeast(0L) } ?: 0L
        return (now - started - timerState.paused_accum_ms - pausedMs).coerceAtLeast(0L)
    }

    private fun recompute() {
        val ts = timerState.value
        if (ts == null || ts.running == 0L || ts.started_at == null) {
            _active.value = false
            _paused.value = false
            _itemId.value = null
            // With no row or a stopped row, the full planned duration is shown, defaulting to 25
            // minutes when there is no row.
            _totalSec.value = (ts?.planned_minutes?.toInt() ?: 25) * 60
            _remainingSec.value = _totalSec.value
            return
        }
        val now = nowMillis()
        val total = ts.planned_minutes.toInt() * 60
        // Seconds are truncated, e.g. total 1500 and 61999 ms elapsed gives 61 s and 1439
        // remaining.
        val elapsedSec = (elapsedMs(ts, now) / 1000L).toInt()
        val remaining = (total - elapsedSec).coerceAtLeast(0)
        _totalSec.value = total
        _remainingSec.value = remaining
        _paused.value = ts.paused_at != null
        // A row still marked running reads as inactive once it reaches zero.
        _active.value = remaining > 0
        _itemId.value = ts.item_id
        // Report a finished run once, keyed by its started_at.
        if (remaining == 0 && lastStartedAt != ts.started_at) {
            lastStartedAt = ts.started_at
            _runs.trySend(
                TimerRun(
                    startedAt = ts.started_at!!,
                    endedAt = now,
                    minutes = ts.planned_minutes.toInt(),
                    plannedMinutes = ts.planned_minutes.toInt(),
                    itemId = ts.item_id,
                    completed = true
                )
            )
        }
    }

    // Takes the latest timer row and keeps a single ticker running.
    fun adopt(row: Timer_state?, thisDevice: String) {
        timerState.value = row
        // Only a running row started by another device counts as remote.
        _remoteDevice.value = row?.takeIf { it.device != null && it.device != thisDevice && it.running == 1L }?.device
        recompute()
        // The ticker starts only once, and later calls just replace the row and recompute.
        if (tickerJob?.isActive != true) {
            tickerJob = scope.launch {
                while (true) {
                    delay(1000)
                    recompute()
                }
            }
        }
    }

    // Returns the run to record when the timer is stopped by hand, or null if less than a minute
    // has passed.
    fun runOnManualStop(): TimerRun? {
        val ts = timerState.value ?: return null
        if (ts.running == 0L || ts.started_at == null) return null
        val now = nowMillis()
        val elapsedSec = (elapsedMs(ts, now) / 1000L).toInt()
        val minutesWorked = elapsedSec / 60
        // Runs under one minute are not recorded, and 119 s counts as 1 minute.
        if (minutesWorked < 1) return null
        lastStartedAt = ts.started_at
        return TimerRun(
            startedAt = ts.started_at!!,
            endedAt = now,
            minutes = minutesWorked,
            plannedMinutes = ts.planned_minutes.toInt(),
            itemId = ts.item_id,
            completed = false
        )
    }
}
