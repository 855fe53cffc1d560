package org.dortador.project.ui.today

/** Champ « focus rapide » : mode 0 = action clavier (valide la saisie), sinon = nouveau texte saisi. */
class QuickDraftHandler(
    private val model: TodayModel,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (mode) {
            // Any other mode casts arg to String, and that cast throws for other types.
            0 -> model.submitQuick()
            else -> model.quickDraft = arg as String
        }
    }
}
