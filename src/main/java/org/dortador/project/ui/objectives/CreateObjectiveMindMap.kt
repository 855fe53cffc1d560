/*
 * Creates a mind map from the objective's title, skill and id, and passes the string the
 * repository returns to onResult.
 */
package org.dortador.project.ui.objectives

import com.valriza.db.Objective
import org.dortador.project.db.TeddRepositories

internal suspend fun createObjectiveMindMap(
    repositories: TeddRepositories,
    objective: Objective,
    onResult: (String) -> Unit,
) {
    onResult(
        repositories.mindMaps.create(
            objective.title,
            objective.skill_id,
            objective.id,
        ),
    )
}
