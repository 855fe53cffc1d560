package org.dortador.project.sync

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.postgresChangeFlow
import io.github.jan.supabase.realtime.realtime
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.dortador.project.db.nowMillis

/** Tables dont les changements déclenchent un rafraîchissement. */
private val watchedTables = listOf("timer_state", "tedd_event")

/**
 * Écoute en direct via le Realtime postgres_changes de la base Supabase : la base pousse un
 * événement dès qu'une ligne d'une table surveillée change, et on appelle alors onRemoteChange.
 */
class LiveWatcher(private val client: SupabaseClient, private val scope: CoroutineScope, private val onRemoteChange: suspend () -> Unit){

    private var job: Job? = null
    private var channel: RealtimeChannel? = null

    /** Démarre l'écoute (idempotent). Repart tout seul si la connexion tombe. */
    fun start() {
        if (job?.isActive == true) return
        job = scope.launch {
            // Si l'écoute échoue, on attend de plus en plus longtemps (jusqu'à 60 s) avant de
            // réessayer, plutôt que d'empiler les reconnexions.
            var attente = 2000L
            while (isActive) {
                runCatching { listen() }.onSuccess {
                    attente = 2000L
                }.onFailure {
                    channel?.let { runCatching { client.realtime.removeChannel(it) } }
                    attente = (attente * 2).coerceAtMost(60_000L)
                }
                delay(attente)
            }
        }
    }

    private suspend fun listen() {
        coroutineScope {
            val supabase = client
            val chaine = supabase.channel("tedd-live")
            channel = chaine

            // Anti-rafale : un événement arrivé moins de 300 ms après le précédent est ignoré,
            // et on laisse passer 300 ms avant de rafraîchir.
            var dernierTir = 0L
            // One signal per table, completed once its collector starts, so subscribe waits until
            // both filters are registered on the channel.
            val prets = watchedTables.map { CompletableDeferred<Unit>() }

            val ecoutes = watchedTables.mapIndexed { index, table ->
                val flux = chaine.postgresChangeFlow<PostgresAction>(schema = "public") {
                    this.table = table
                }
                launch {
                    flux.onStart { prets[index].complete(Unit) }.collect {
                        val maintenant = nowMillis()
                        if (maintenant - dernierTir < 300L) return@collect
                        dernierTir = maintenant
                        delay(300L)
                        // A failing refresh is swallowed, so the collector keeps receiving events.
                        runCatching { onRemoteChange() }
                        val fait = nowMillis() - maintenant
                        println("[live] $table a changé, cycle en $fait ms")
                    }
                }
            }

            // Chaque flux est collecté AVANT d'ouvrir le canal.
            prets.forEach { it.await() }
            delay(200L)
            chaine.subscribe(blockUntilSubscribed = true)
            println("[live] abonné à ${watchedTables.joinToString(", ")}")
            ecoutes.forEach { it.join() }
            // Reached only when every flow has ended without error.
            supabase.realtime.removeChannel(chaine)
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        val chaine = channel ?: return
        channel = null
        // channel is cleared first, so a second stop does nothing. unsubscribe is launched in
        // scope because stop cannot suspend.
        scope.launch { runCatching { chaine.unsubscribe() } }
    }

}
