/*
 * Builds a ReviewModel kept across recompositions, then on each recomposition pushes the latest
 * flashcards and skills from the observeAll flows into its state, with empty lists until the flows
 * first emit.
 */
package org.dortador.project.ui.review

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.TeddRepositories

/**
 * Mémorise un ReviewModel et l'alimente avec les cartes et les compétences observées.
 */
@Composable
fun rememberReviewModel(repos: TeddRepositories): ReviewModel {
    val scope = rememberCoroutineScope()
    val session = LocalCoreSession.current
    // Keyed on repos and session, so changing either builds a fresh model and drops its seen set
    // and review state.
    val model = remember(repos, session) { ReviewModel(repos, scope, session) }
    model.cards = repos.flashcards.observeAll().collectAsState(initial = emptyList()).value
    model.skills = repos.skills.observeAll().collectAsState(initial = emptyList()).value
    return model
}
