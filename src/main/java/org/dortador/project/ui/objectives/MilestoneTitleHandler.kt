/*
 * Commits an edited milestone title when the title field loses focus (mode 0) or on a keyboard
 * action (any other mode). Both paths trim titleState and launch a save coroutine in scope only
 * when the trimmed text is non-empty and differs from milestone.title; empty text restores the
 * stored title, and unchanged text does nothing. The save runs asynchronously, so invoke returns
 * before the repository write finishes.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.valriza.db.Milestone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories

class MilestoneTitleHandler : (Any?) -> Any {
    val milestone: Milestone
    val scope: CoroutineScope
    val titleState: MutableState<String>
    val repositories: TeddRepositories
    /**
     * 0 selects the focus path; every other value selects the keyboard path.
     */
    val mode: Int

    constructor(
        milestone: Milestone,
        scope: CoroutineScope,
        titleState: MutableState<String>,
        repositories: TeddRepositories,
        mode: Int
    ) {
        this.milestone = milestone
        this.scope = scope
        this.titleState = titleState
        this.repositories = repositories
        this.mode = mode
    }

    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val state = p1 as FocusState
                // Gaining focus is ignored; only losing focus commits.
                if (!state.isFocused) {
                    val text = titleState.value.trim()
                    when {
                        // With milestone.title "Plan", an input of "  Plan " trims to "Plan" and
                        // launches no save, while "Plans" launches one.
                        text.isNotEmpty() && text != milestone.title -> {
                            val block: suspend CoroutineScope.() -> Unit = SaveMilestoneTitle(
                                milestone = milestone,
                                repositories = repositories,
                                text = text
                            )
                            scope.launch(block = block)
                        }
                        // An empty or all-space field is reset to the stored title rather than
                        // saved.
                        text.isEmpty() -> titleState.value = milestone.title
                    }
                }
                return Unit
            }
        }
        // Any mode other than 0 reaches here, so p1 must be a KeyboardActionScope or the cast
        // throws.
        p1 as KeyboardActionScope
        val text = titleState.value.trim()
        when {
            text.isNotEmpty() && text != milestone.title -> {
                val block: suspend CoroutineScope.() -> Unit = SaveMilestoneTitleFromKeyboard(
                    milestone = milestone,
                    repositories = repositories,
                    text = text
                )
                scope.launch(block = block)
            }
            text.isEmpty() -> titleState.value = milestone.title
        }
        return Unit
    }
}
