package org.dortador.project.server

/**
 * Erreur serveur exploitable : [status] est le statut HTTP (0 si le serveur est injoignable),
 * [code] le mot-clé stable du contrat, le message le texte d'origine.
 */
class ServerException(
    val status: Int,
    val code: String,
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
