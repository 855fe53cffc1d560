package org.dortador.project.ui.portfolio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.TeddRepositories

/**
 * Construit le modèle et câble les flux réactifs des repositories.
 * Les lectures `*.value` se font ici, dans le corps Composable, pour la recomposition réactive.
 */
@Composable
fun rememberPortfolioModel(repos: TeddRepositories): PortfolioModel {
    val scope = rememberCoroutineScope()
    // The model is rebuilt only when a different repos instance arrives; otherwise the same model
    // survives recompositions.
    val model = remember(repos) { PortfolioModel(repos, scope) }
    val session = LocalCoreSession.current

    // Every list starts empty until its flow first emits, and these fields are reassigned on each
    // recomposition.
    model.families = repos.recueil.observeFamilies().collectAsState(emptyList()).value
    model.competences = repos.recueil.observeCompetences().collectAsState(emptyList()).value
    model.criteria = repos.recueil.observeCriteria().collectAsState(emptyList()).value
    model.pieces = repos.portfolio.observePieces().collectAsState(emptyList()).value
    model.links = repos.portfolio.observeLinks().collectAsState(emptyList()).value
    model.skills = repos.skills.observeAll().collectAsState(emptyList()).value
    model.projects = repos.projects.observeAll().collectAsState(emptyList()).value
    model.steps = repos.parcours.observeAll().collectAsState(emptyList()).value
    model.sessions = repos.focusSessions.observeAll().collectAsState(emptyList()).value
    // Le snapshot Core n'est observé que si une session est disponible.
    model.coreSnapshot = session?.snapshot?.collectAsState()?.value
    return model
}
