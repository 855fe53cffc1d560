/*
 * Checks ParcoursFile.parse, which turns a course file in JSON into either a plan or a list of
 * errors written in French. Two shapes are read: a list form under parcours, and an items form
 * whose steps are ordered by ordre. Durations are summed from micro-tasks and project actions, and
 * a mismatch with a declared total becomes a warning rather than an error. Bad input yields
 * ParcoursParse.Failed with every problem found, not just the first. PARCOURS_JSON is shared with
 * ParcoursImporterTest.
 */
package org.dortador.project.parcours

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ParcoursFileTest {

    @Test
    fun listFormReadsModulesProjectsAndTheirTimes() {
        val plan = (ParcoursFile.parse(PARCOURS_JSON) as ParcoursParse.Ok).plan
        assertEquals("Électricité", plan.competence)
        assertEquals("elec", plan.slug)
        val module = plan.steps[0] as ParcoursModulePlan
        // Task codes join the step id, the objective number and the task number, counted from 1:
        // M1, first objective, second task gives M1.1.2.
        assertEquals("M1.1.2", module.objectives[0].tasks[1].code)
        // The object-form micro gives no kind yet comes out as pr, while the array form takes its
        // third element, th, as the kind.
        assertEquals(ParcoursMicroPlan("Câbler", 15, "pr"), module.objectives[0].tasks[1].micros[0])
        val project = plan.steps[1] as ParcoursProjectPlan
        // The action's title, min and livrable map into ParcoursActionPlan, and the project level
        // comes from paliers keyed by the step id P1.
        assertEquals(ParcoursActionPlan("A1.1", "Tableau", 60, "Photo", null), project.actions[0])
        assertEquals("Bronze" to "Premier palier", project.levelName to project.levelDesc)
        // Only micro-tasks are counted by kind, 10 th plus 15 pr; the 60-minute action is not in
        // this map.
        assertEquals(mapOf("th" to 10, "pr" to 15), plan.minutesByKind)
        // The total adds everything, 10 + 15 + 60 = 85, which disagrees with total_min 90 and
        // yields the warning below.
        assertEquals(85, plan.totalMinutes)
        assertEquals(listOf("meta.total_min annonce 90 min, le parcours en fait 85 ; on retient 85."), plan.warnings)
    }

    @Test
    fun itemsFormFollowsOrdre() {
        // A has no kind and B is marked module; C appears in items but not in ordre.
        val text = """{"competence": "Rust", "ordre": ["B", "A"], "items": {
            "A": {"titre": "Bases", "objectifs": [{"titre": "o", "taches": [{"titre": "t", "micro": [["lire", 10]]}]}]},
            "B": {"titre": "Outils", "kind": "module", "objectifs": []},
            "C": {"titre": "Hors ordre", "objectifs": []}}}"""
        val plan = (ParcoursFile.parse(text) as ParcoursParse.Ok).plan
        // Steps follow ordre rather than the object's key order, and C is dropped with a warning
        // instead of failing the parse.
        assertEquals(listOf("B", "A"), plan.steps.map { it.code })
        assertEquals(listOf("Étapes absentes de « ordre », ignorées : C."), plan.warnings)
    }

    @Test
    fun badInputReportsEveryError() {
        // A top-level array is not read as a plan; the message starts with a fixed prefix followed
        // by the parser's detail, hence startsWith.
        assertTrue((ParcoursFile.parse("[1, 2]") as ParcoursParse.Failed).errors.single()
            .startsWith("Le fichier n'est pas un JSON lisible"))
        // One file with five distinct faults yields all five messages, in the order the parser
        // meets them: the missing name, the non-object step numbered from 1, the zero-minute
        // micro, the project with no actions, then the repeated code M2.
        assertEquals(
            listOf(
                "Le nom de la compétence manque (« competence » ou « meta.competence »).",
                "L'étape n° 1 n'est pas un objet.",
                "M2, micro n° 1 : durée manquante ou nulle.",
                "Le projet P1 n'a pas d'« actions ».",
                "Le code « M2 » apparaît deux fois.",
            ),
            (ParcoursFile.parse("""{"parcours": [3,
                {"id": "M2", "titre": "x", "objectifs": [{"titre": "o", "taches": [{"id": "M2", "titre": "t", "micro": [["a", 0]]}]}]},
                {"id": "P1", "titre": "p", "kind": "projet"},
                {"id": "M2", "titre": "y", "objectifs": []}]}""") as ParcoursParse.Failed).errors,
        )
        // With a name but no steps at all, the only error reported is the missing-steps one.
        assertEquals(listOf("Aucune étape : il faut « parcours » (liste) ou « items » + « ordre »."),
            (ParcoursFile.parse("""{"competence": "x"}""") as ParcoursParse.Failed).errors)
    }

    companion object {
        /**
         * meta carries the name, the slug and a declared 90-minute total that the steps do not
         * match.
         */
        val PARCOURS_JSON = """{
          "meta": {"competence": "Électricité", "slug": "elec", "total_min": 90},
          "parcours": [
            {"id": "M1", "titre": "Les bases", "resume": "Courant",
             "objectifs": [{"titre": "Comprendre", "resultat": "Savoir mesurer",
               "taches": [{"titre": "Lire", "micro": [["Lire la loi d'Ohm", 10, "th"]]},
                          {"titre": "Pratiquer", "micro": [{"titre": "Câbler", "min": 15}]}]}]},
            {"id": "P1", "titre": "Un tableau", "contexte": "Garage", "livrables": ["Schéma"],
             "actions": [{"titre": "Tableau", "min": 60, "livrable": "Photo"}]}
          ],
          "paliers": {"P1": {"niveau": "Bronze", "desc": "Premier palier"}}
        }"""
    }
}
