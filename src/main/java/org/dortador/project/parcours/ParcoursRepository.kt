/*
 * Exposes parcours step queries as flows that re-run and emit a fresh list each time the query
 * reports a change, with results mapped on Dispatchers.Default.
 */
package org.dortador.project.parcours

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers

/** Lecture réactive des étapes de parcours. */
class ParcoursRepository(private val db: TeddDatabase) {

    /**
     * Emits every stored step, with no skill filter.
     */
    fun observeAll() = db.parcoursStepQueries.selectAll()
        .asFlow()
        .mapToList(Dispatchers.Default)

    /** Les étapes d'une compétence. */
    fun observeBySkill(skillId: String) = db.parcoursStepQueries.selectBySkill(skillId)
        .asFlow()
        .mapToList(Dispatchers.Default)
}
