/*
 * Connects the app to a Supabase backend, tears that connection down, and reports failures as
 * user-facing strings. connect builds a remote store, pings it, then creates sync bindings, saves
 * the URL and key in AppSettings, turns sync on and hands the bindings to rebindBridge. disconnect
 * clears those settings and hands null to the bridge. currentUrl and isConnected read only the
 * saved settings, not the live client.
 */
package org.dortador.project.sync

import com.valriza.db.TeddDatabase
import kotlinx.coroutines.CoroutineScope
import org.dortador.project.core.CoreSession
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.settings.SupabaseConnector
import org.dortador.project.ui.settings.SyncBindings

class CommonSupabaseConnector(
    private val db: TeddDatabase,
    private val appSettings: AppSettings,
    private val syncScope: CoroutineScope,
    private val rebindBridge: (SyncBindings?) -> Unit,
    private val coreSession: CoreSession? = null,
) : SupabaseConnector {

    /**
     * Returns null on success, otherwise a message. Each stage returns at its first failure, so
     * settings are written only after the ping succeeds. Only ping errors go through
     * toUserMessage; construction and binding errors return their raw message.
     */
    override suspend fun connect(url: String, anonKey: String): String? {
        // 1) Construction client (valide URL et key)
        val store = try {
            SupabaseRemoteStore(SupabaseRemoteStore.createClient(url, anonKey))
        } catch (e: Throwable) {
            return e.message ?: e::class.simpleName ?: "Erreur inconnue lors de la connexion"
        }

        // 2) Ping schéma (vérifie que les tables existent et que RLS laisse passer)
        try {
            store.ping()
        } catch (e: Throwable) {
            return toUserMessage(e)
        }

        // 3) Persistance + activation sync
        try {
            // If createSyncBindings returns null, nothing is saved and sync stays as it was.
            val newBindings = createSyncBindings(db, appSettings, syncScope, url, anonKey, coreSession)
                ?: return "Impossible d'initialiser le client Supabase (URL ou clé invalide)"
            appSettings.applySupabaseUrl(url)
            appSettings.applySupabaseAnonKey(anonKey)
            // URL and key are saved before sync is toggled on and the new bindings are handed to
            // the bridge.
            newBindings.onToggle(true)
            rebindBridge(newBindings)
        } catch (e: Throwable) {
            return e.message ?: e::class.simpleName ?: "Erreur inconnue lors de la connexion"
        }
        return null
    }

    /**
     * Blank URL and key make isConnected false, since it needs both non-blank.
     */
    override fun disconnect() {
        appSettings.applySyncEnabled(false)
        appSettings.applySupabaseUrl("")
        appSettings.applySupabaseAnonKey("")
        rebindBridge(null)
    }

    override val currentUrl: String get() = appSettings.supabaseUrl

    override val isConnected: Boolean get() =
        appSettings.supabaseUrl.isNotBlank() && appSettings.supabaseAnonKey.isNotBlank()

    companion object {
        /** Convertit une exception Supabase en message compréhensible par l'utilisateur. */
        @JvmStatic
        fun toUserMessage(e: Throwable): String {
            val raw = (e.message ?: "").lowercase()
            // Checks run in order and the first match wins, so "401 not found" gives the anon-key
            // hint. Any message containing "unknown" gets the URL hint. A null message falls
            // through to the else branch.
            return when {
                "401" in raw || "unauthorized" in raw ->
                    "Clé anon refusée par Supabase. Vérifie l'anon key dans Project Settings → API."
                "404" in raw || "not found" in raw || "does not exist" in raw ->
                    "Table \"organization\" absente. Applique d'abord supabase_schema.sql dans le SQL Editor."
                "403" in raw || "permission denied" in raw ->
                    "Accès refusé par Row Level Security. Désactive RLS ou ajoute une policy lecture."
                "host" in raw || "resolve" in raw || "unknown" in raw ->
                    "URL Supabase introuvable. Format attendu : https://xxxxx.supabase.co"
                "timeout" in raw || "timed out" in raw ->
                    "Timeout réseau. Vérifie ta connexion ou ton firewall."
                else -> "Échec du test : ${e.message ?: e::class.simpleName ?: "erreur inconnue"}"
            }
        }
    }
}
