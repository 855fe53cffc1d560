/*
 * Runs one admin action, reports server errors through onError, and clears the model's busy flag
 * however the action ends. Exceptions other than ServerException still propagate after busy is
 * reset.
 */
package org.dortador.project.ui.admin

import kotlinx.coroutines.CoroutineScope
import org.dortador.project.server.ServerException
import org.dortador.project.ui.settings.serverMessage

internal class AdminRun(
    private val action: suspend () -> Unit,
    private val onError: (String) -> Unit,
    private val model: AdminModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            action()
        } catch (e: ServerException) {
            // A not_found code becomes the fixed text that publishError recognises; every other
            // server error uses serverMessage's wording.
            onError(if (e.code == "not_found") "Introuvable sur le serveur." else serverMessage(e))
            // A refused action may mean the role changed; refresh it, ignoring any failure.
            if (e.code == "forbidden") runCatching { model.session.refreshRole() }
        } finally {
            model.busy = false
        }
    }
}
