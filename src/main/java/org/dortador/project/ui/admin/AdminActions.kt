package org.dortador.project.ui.admin

import androidx.compose.runtime.MutableState
import org.dortador.project.ui.mindmap.MindMapModel
import org.dortador.project.ui.projects.kindOptions

/** Publie la source choisie sous le slug, le titre et le résumé saisis. */
internal class AdminActions(
    private val assistantSource: MutableState<LocalSource?>,
    private val model: AdminModel,
    private val publishSlug: MutableState<String>,
    private val publishTitle: MutableState<String>,
    private val publishBrief: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Without a selected source nothing is published and the typed fields are left as they
        // are.
        val source = assistantSource.value ?: return
        // Only the slug goes through slugify; the title and brief are sent exactly as typed.
        model.publish(source, slugify(publishSlug.value), publishTitle.value, publishBrief.value)
    }
}

/** Crée une carte depuis un modèle ; le nom par défaut sert si le champ est vide. */
internal class CreateFromTemplateAction(
    private val model: MindMapModel,
    private val template: List<String>,
    private val onDone: () -> Unit,
    private val name: MutableState<String>,
    private val defaultName: String,
) : () -> Unit {
    override fun invoke() {
        val value = name.value
        // isNotBlank, so a name of only spaces also falls back to defaultName.
        model.createFromTemplate(if (value.isNotBlank()) value else defaultName, template)
        onDone()
    }
}

/** Valide le formulaire puis remet les champs à leurs valeurs initiales. */
internal class ProjectFormSubmitAction(
    private val onSubmit: (String, String, String) -> Unit,
    private val projectId: String,
    private val kind: MutableState<String>,
    private val role: MutableState<String>,
    private val query: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The values are sent before the reset below, so onSubmit gets what was typed. The query
        // is cleared but never sent.
        onSubmit(projectId, kind.value, role.value)
        query.value = ""
        // kindOptions must not be empty, or indexing [0] throws.
        kind.value = kindOptions[0]
        role.value = "target"
    }
}

/** Transmet les quatre champs ; le dernier vaut null s'il est vide. */
internal class SubmitFieldsAction(
    private val onSubmit: (String, String, String, String?) -> Unit,
    private val first: MutableState<String>,
    private val second: MutableState<String>,
    private val third: MutableState<String>,
    private val optional: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val optionalValue = optional.value
        // A whitespace-only optional field becomes null; the first three are passed even when
        // blank.
        onSubmit(first.value, second.value, third.value, if (optionalValue.isNotBlank()) optionalValue else null)
    }
}
