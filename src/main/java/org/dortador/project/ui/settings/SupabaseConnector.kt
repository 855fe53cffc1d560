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

/** The connector used when none is provided: nothing is connected and connecting fails. */
public object NoopSupabaseConnector : SupabaseConnector {
    override fun getCurrentUrl(): String = ""
    override fun isConnected(): Boolean = false
    override suspend fun connect(projectUrl: String, anonKey: String): String? = "Synchronisation Supabase indisponible."
    override fun disconnect() {}
}
