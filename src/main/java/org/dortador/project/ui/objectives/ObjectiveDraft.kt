package org.dortador.project.ui.objectives

/** Complete objective payload with its milestones and micro-tasks. */
internal data class ObjectiveDraft(
    val title: String,
    val description: String,
    val motivation: String,
    val deadline: String,
    val year: Long?,
    val status: String,
    val progress: Int,
    val categoryId: String?,
    val skillId: String?,
    val milestones: List<MilestoneDraft>,
    val microTasks: List<MicroTaskDraft> = emptyList(),
)

/** What the editor submits; the model derives the year and saves it as an [ObjectiveDraft]. */
data class ObjectiveDraftSubmit(
    val objectiveId: String?,
    val isNew: Boolean,
    val title: String,
    val description: String,
    val motivation: String,
    val deadline: String,
    val status: String,
    val progress: Int,
    val categoryId: String?,
    val skillId: String?,
    val milestones: List<MilestoneDraft>,
    val microTasks: List<MicroTaskDraft>,
)
