/*
 * Asks the check repository to soft-delete the check whose id was fixed at construction.
 */
package org.dortador.project.ui.focus

import org.dortador.project.db.TeddRepositories

internal class CompactSoftDelete(
    private val repositories: TeddRepositories,
    private val checkId: String
) {
    suspend operator fun invoke() { repositories.pomodoroChecks.softDelete(checkId) }
}
