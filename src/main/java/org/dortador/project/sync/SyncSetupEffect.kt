/*
 * Serves as the body of a Compose DisposableEffect. When the session is connected, it drops the
 * previous connector link, cancels the children of cancelScope, turns sync on and publishes new
 * bindings into bindingsState. A child scope is created on every run, even when not connected.
 * Disposal always cancels that scope and clears bindingsState, so the published bindings do not
 * outlive the effect.
 */
package org.dortador.project.sync

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import io.ktor.client.HttpClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren

import org.dortador.project.db.TeddRepositories
import org.dortador.project.server.PreferencesServerStore
import org.dortador.project.server.ServerSession
import org.dortador.project.ui.AppSettings
import org.dortador.project.ui.settings.SyncBindings

/** Effet qui (re)crée les liaisons de synchronisation serveur quand la session est connectée. */
class SyncSetupEffect(
  private val session: ServerSession,
  private val settings: AppSettings,
  private val connector: CommonSupabaseConnector,
  private val cancelScope: CoroutineScope,
  private val repositories: TeddRepositories,
  private val preferencesStore: PreferencesServerStore,
  private val httpClient: HttpClient,
  private val scope: CoroutineScope,
  private val currentBindings: MutableState<SyncBindings?>,
  private val bindingsState: MutableState<SyncBindings?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(effect: DisposableEffectScope): DisposableEffectResult {
    // Portée enfant de `scope`, rattachée à son Job.
    val syncScope = CoroutineScope(scope.coroutineContext + Job(scope.coroutineContext[Job]))
    if (session.connected) {
      // It disconnects only when there is something to drop: existing bindings or a configured
      // Supabase URL.
      if (currentBindings.value != null || settings.supabaseUrl.isNotBlank()) {
        connector.disconnect()
      }
      // cancelChildren leaves cancelScope's own Job active, so that scope can still be used
      // afterwards.
      cancelScope.coroutineContext[Job]?.cancelChildren()
      settings.applySyncEnabled(true)
      // Coroutines the bindings launch in syncScope end when it is cancelled on dispose.
      bindingsState.value = createServerSyncBindings(repositories.db, settings, syncScope, session, preferencesStore, httpClient)
    }
    return effect.onDispose {
      syncScope.cancel()
      bindingsState.value = null
    }
  }
}
