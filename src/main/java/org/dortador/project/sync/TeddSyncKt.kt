package org.dortador.project.sync

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.websocket.WebSockets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import org.dortador.project.core.CoreSession
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.nowMillis
import org.dortador.project.server.PreferencesServerStore
import org.dortador.project.server.ServerSession
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.settings.SyncBindings

/** Client HTTP du serveur : WebSockets pour la cloche, requêtes limitées à 30 s. */
fun createServerHttpClient(): HttpClient = HttpClient {
    install(HttpTimeout) { requestTimeoutMillis = 30_000L }
    install(WebSockets)
}

/**
 * Builds a [TeddSync] from the repositories, the persisted prefs, and the
 * inherited `syncScope`.
 *
 * @param envLookup fun(name) returning an environment value. Used as a fallback for
 *   `TEDD_SERVER_URL` and for `SUPABASE_URL` / `SUPABASE_ANON_KEY`.
 * @param coreSession optional [CoreSession], passed to [createSyncBindings] and to
 *   [CommonSupabaseConnector].
 * @param serverUrl optional override for the server base URL. When blank, the
 *   composable reads `TEDD_SERVER_URL` from [envLookup], then falls back to a default.
 */
@Composable
fun rememberTeddSync(
    repos: TeddRepositories,
    appSettings: AppSettings,
    syncScope: CoroutineScope,
    deviceName: String,
    platform: String,
    envLookup: (String) -> String? = { null },
    coreSession: CoreSession? = null,
    serverUrl: String = "",
): TeddSync {
    // The explicit argument wins, then a non-blank TEDD_SERVER_URL, then the built-in default;
    // blank values count as unset.
    val targetServerUrl = serverUrl
        .takeIf { it.isNotBlank() }
        ?: envLookup("TEDD_SERVER_URL").takeIf { !it.isNullOrBlank() }
        ?: "https://api.sync-server.example"

    // Remembered without keys, so the store, client and session are built once; later changes to
    // serverUrl, deviceName or platform do not reach them.
    val store = remember { PreferencesServerStore(repos.preferences) }
    val httpClient = remember { createServerHttpClient() }
    val session = remember {
        ServerSession(
            http = httpClient,
            store = store,
            deviceName = deviceName,
            platform = platform,
            defaultUrl = targetServerUrl,
            now = { nowMillis() },
        ).also { s ->
            // Restore any tokens persisted by a previous launch.
            restoreAtStartup(s)
        }
    }
    // The caller's scope, parent of the server sync scope (the bridge scope below shadows it).
    val appScope = syncScope

    // Legacy anon-key bridge — wakes when Supabase is configured.
    val syncScope = remember {
        // Child Job of the caller's Job: cancelling it stops only bridge work, while cancelling
        // the caller's scope also cancels this one.
        CoroutineScope(syncScope.coroutineContext + Job(syncScope.coroutineContext[Job]))
    }
    val bindingsState = remember {
        mutableStateOf(
            run {
                // App settings take precedence over the environment; a missing value becomes empty
                // and so counts as unconfigured.
                val url =
                    appSettings.supabaseUrl.takeIf { it.isNotBlank() } ?: envLookup(
                        "SUPABASE_URL",
                    ).orEmpty()
                val anon = appSettings.supabaseAnonKey.takeIf { it.isNotBlank() } ?: envLookup(
                    "SUPABASE_ANON_KEY",
                ).orEmpty()
                // No legacy bridge while the server session is connected or when either credential
                // is missing.
                if (session.connected || url.isBlank() || anon.isBlank()) {
                    null
                } else {
                    createSyncBindings(
                        db = repos.db,
                        appSettings = appSettings,
                        scope = syncScope,
                        supabaseUrl = url,
                        supabaseAnonKey = anon,
                        coreSession = coreSession,
                    )
                }
            },
        )
    }

    // The connector can rebind the legacy bridge through `bindingsState`.
    val connector = remember {
        CommonSupabaseConnector(
            db = repos.db,
            appSettings = appSettings,
            syncScope = syncScope,
            rebindBridge = { bindingsState.value = it },
            coreSession = coreSession,
        )
    }

    // Bindings that take precedence over the legacy bridge when set.
    val serverBindingsState = remember { mutableStateOf<SyncBindings?>(null) }

    // Server sync, (re)built while the server session is connected.
    DisposableEffect(
        session.connected, session.userId,
        effect = SyncSetupEffect(session, appSettings, connector, syncScope, repos, store, httpClient,
            appScope, bindingsState, serverBindingsState),
    )

    // Cancel the bridge scope itself only when leaving composition.
    DisposableEffect(Unit) {
        onDispose { syncScope.coroutineContext[Job]?.cancel() }
    }

    // Drive bridge teardown/wake on connect/disconnect.
    DisposableEffect(session.connected, session.userId) {
        if (session.connected) {
            bindingsState.value = null
        } else {
            serverBindingsState.value = null
            // If we have anon-key Supabase creds, re-wake the legacy bridge.
            val url = appSettings.supabaseUrl.takeIf { it.isNotBlank() }
            val anon = appSettings.supabaseAnonKey.takeIf { it.isNotBlank() }
            // Only app settings are checked here, not envLookup, and an existing bridge is kept
            // rather than rebuilt.
            if (url != null && anon != null && bindingsState.value == null) {
                bindingsState.value = createSyncBindings(
                    db = repos.db,
                    appSettings = appSettings,
                    scope = syncScope,
                    supabaseUrl = url,
                    supabaseAnonKey = anon,
                    coreSession = coreSession,
                )
            }
        }
        // Runs when leaving composition and also before the effect reruns after connected or
        // userId changes.
        onDispose {
            // Cancel running bridge work and drop the legacy bindings.
            syncScope.coroutineContext[Job]?.cancelChildren()
            bindingsState.value = null
        }
    }

    // Server bindings override the legacy bridge; the connector is only offered while
    // disconnected.
    return TeddSync(
        session = session,
        bindings = serverBindingsState.value ?: bindingsState.value,
        supabaseConnector = if (session.connected) null else connector,
    )
}
