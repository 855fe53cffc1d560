package org.dortador.project.ui.settings

/**
 * Platform contract for connecting to and disconnecting from a Supabase
 * project.
 */
public interface SupabaseConnector {
    /** Returns the project URL currently in use. */
    public fun getCurrentUrl(): String

    /** True iff a project is currently connected. */
    public fun isConnected(): Boolean

    /** Connects to the project at [projectUrl] using [anonKey]. */
    public suspend fun connect(projectUrl: String, anonKey: String): String?

    public fun disconnect()
}
