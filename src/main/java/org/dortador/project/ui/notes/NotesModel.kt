package org.dortador.project.ui.notes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.Dispatchers
import org.dortador.project.db.TeddRepositories

@Composable
public fun rememberNotesModel(repos: TeddRepositories): NotesModel {
  val scope = rememberCoroutineScope()
  // Keyed on repos, so a new repos instance yields a new model.
  val model = remember(repos) { NotesModel(repos, scope) }
  // Each recomposition writes the latest values; lists stay empty until the first emission.
  model.notes = repos.notes.observeAll().collectAsState(initial = emptyList()).value
  model.books = repos.notebooks.observeAll().collectAsState(initial = emptyList()).value
  model.mindMaps = repos.mindMaps.observeAll().collectAsState(initial = emptyList()).value
  // Mind-map nodes are observed straight from the node table of the repositories' database.
  val nodesFlow =
    remember {
      // Keyed on nothing, so the flow is built once per composition; rows are mapped to a list on
      // Dispatchers.Default.
      repos.db.mindMapNodeQueries.selectAll().asFlow().mapToList(Dispatchers.Default)
    }
  model.mindMapNodes = nodesFlow.collectAsState(initial = emptyList()).value
  return model
}
