package org.dortador.project.ui.settings

/**
 * Platform contract for connecting to and disconnecting from a Supabase
 * project.
 */
public interface SupabaseConnector {
    /** Returns the project URL currently in use. */
    public val currentUrl: String

    /** True iff a project is currently connected. */
    public val isConnected: Boolean

    /** Connects to the project at [url] using [anonKey]. */
    public suspend fun connect(url: String, anonKey: String): String?

    public fun disconnect()
}

/** The connector used when none is provided: nothing is connected and connecting fails. */
public object NoopSupabaseConnector : SupabaseConnector {
    override val currentUrl: String get() = ""
    override val isConnected: Boolean get() = false
    override suspend fun connect(url: String, anonKey: String): String? = "Synchronisation Supabase indisponible."
    override fun disconnect() {}
}
