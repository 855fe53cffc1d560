/*
 * Suspends until the given admin model finishes its load call.
 */
package org.dortador.project.ui.admin

private suspend fun loadAdminModel(
    receiver: AdminModel
) {
    receiver.load()
}
