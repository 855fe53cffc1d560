/*
 * Builds one MindMapModel per repos value on the composition's coroutine scope; a different repos
 * builds a new model.
 */
package org.dortador.project.ui.mindmap

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import org.dortador.project.db.TeddRepositories

@Composable
fun rememberMindMapModel(repos: TeddRepositories): MindMapModel {
    val scope = rememberCoroutineScope()
    return remember(repos) { MindMapModel(repos, scope) }
}
