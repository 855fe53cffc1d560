package org.dortador.project.ui.skills

/**
 * Only null skips the update; an empty string still reaches readParcours.
 */
suspend fun loadParcours(loadText: suspend () -> String?, model: SkillsModel) {
  val json = loadText()
  // Pas de contenu → on garde le parcours actuel.
  if (json != null) model.readParcours(json)
}
