package org.dortador.project.server

/** Role names the client UI branches on. */
object ServerRole {
    const val USER: String = "user"

    /**
     * Matched as exact strings, so any other spelling or casing matches neither role.
     */
    const val SUPRA: String = "supra_user"
}
