/*
 * Sets one check's checked flag to the value fixed at construction, through the check repository.
 */
package org.dortador.project.ui.focus

import org.dortador.project.db.TeddRepositories

internal class CompactSetChecked(
    private val repositories: TeddRepositories,
    private val checkId: String,
    private val checked: Boolean
) {
    suspend operator fun invoke() { repositories.pomodoroChecks.setChecked(checkId, checked) }
}
