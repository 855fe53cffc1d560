package org.dortador.project.ui.objectives

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.valriza.db.Objective

import org.dortador.project.core.localCoreSession
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.rememberTeddSnackbarState

// Modèle UI mémorisé, alimenté par les flux réactifs des dépôts
@Composable
fun rememberObjectivesModel(repos: TeddRepositories): ObjectivesModel {
    val scope = rememberCoroutineScope()
    val snackbarState = rememberTeddSnackbarState()
    val session = localCoreSession.current

    // Keyed on repos and session, so a change to either builds a new model.
    val model = remember(repos, session) { ObjectivesModel(repos, scope, snackbarState, session) }

    // Each list is empty until its flow first emits.
    val objectives by repos.objectives.observeAll().collectAsState(initial = emptyList())
    val categories by repos.categories.observeAll().collectAsState(initial = emptyList())
    val skills by repos.skills.observeAll().collectAsState(initial = emptyList())

    // Reassigned on every recomposition so the remembered model holds the latest collected lists.
    model.objectives = objectives
    model.categories = categories
    model.skills = skills

    return model
}

/** Met à jour l'échéance ; l'année est tirée des 4 premiers caractères, sinon conservée */
suspend fun setObjectiveDeadline(
    repositories: TeddRepositories,
    objective: Objective,
    deadline: String?
) {
    repositories.objectives.update(
        objective.id,
        objective.category_id,
        objective.title,
        objective.description,
        objective.motivation,
        deadline,
        deadline?.take(4)?.toLongOrNull() ?: objective.year,
        objective.status,
        objective.progress
    )
}
