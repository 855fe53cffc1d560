package org.dortador.project.ui.mindmap

/** Kinds of mind map nodes. */
object MindMapSources {
    /**
     * Not in canOpen's set, so group nodes never open.
     */
    const val GROUP = "group"

    /** Whether a node of [kind] can be opened; a group cannot. */
    fun canOpen(kind: String): Boolean = kind in setOf(
        "skill", "parcours_step", "objective", "milestone", "project",
        "competence", "competence_criterion", "flashcard", "parcours_level",
    )
}
