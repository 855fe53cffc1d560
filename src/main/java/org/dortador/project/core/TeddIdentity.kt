package org.dortador.project.core

/**
 * Identifiant utilisateur fixe de l'application.
 */
object TeddIdentity {
    /**
     * The same value on every install; it is not derived from any sign-in.
     */
    const val USER_ID: String = "1ebb51ce-dca7-49b5-b657-401e32ca348d"
}
