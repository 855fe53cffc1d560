package org.dortador.project.ui.projects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import org.dortador.project.db.TeddRepositories

@Composable
internal fun rememberProjectsModel(repos: TeddRepositories): ProjectsModel {
    val scope = rememberCoroutineScope()
    // The model survives recomposition while repos stays the same. The three lists are reassigned
    // on every recomposition and start empty until their flows emit.
    val model = remember(repos) { ProjectsModel(repos, scope) }
    model.organizations = repos.organizations.observeAll().collectAsState(initial = emptyList()).value
    model.projects = repos.projects.observeAll().collectAsState(initial = emptyList()).value
    model.skills = repos.skills.observeAll().collectAsState(initial = emptyList()).value
    return model
}
