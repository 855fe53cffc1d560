package org.dortador.project.sync

import org.dortador.project.server.ServerSession
import org.dortador.project.ui.settings.SupabaseConnector
import org.dortador.project.ui.settings.SyncBindings

/**
 * Everything the sync effect hands back:
 *
 *  - [session] — the [ServerSession].
 *  - [bindings] — the active sync bindings, or `null` when none are configured.
 *  - [supabaseConnector] — the [SupabaseConnector]; `null` while the session is connected.
 */
class TeddSync(
    val session: ServerSession,
    val bindings: SyncBindings?,
    val supabaseConnector: SupabaseConnector?,
)
