/*
 * Imports the PARCOURS_JSON plan through the repositories' parcoursImporter, checks the rows it
 * writes, then imports it again. The plan becomes one skill and its parcours steps, plus
 * objectives and milestones from the module. It also yields tasks from micro-tasks and project
 * actions, and a project with its organization and three statuses. Ids are derived from the slug
 * and the step codes, which lets the second import find and update the same rows instead of adding
 * new ones. The result also carries a declaration listing each step with its leaf tasks.
 */
package org.dortador.project.parcours

import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createRepositories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParcoursImporterTest {

    @Test
    fun importWritesTheWholeParcoursAndAgainUpdatesTheSameRows() = runBlocking {
        val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
        val db = repos.db
        val importer = repos.parcoursImporter
        val plan = (ParcoursFile.parse(ParcoursFileTest.PARCOURS_JSON) as ParcoursParse.Ok).plan

        val result = importer.import(plan)
        // The skill id is sk_parcours_ followed by the slug from meta.
        assertEquals("sk_parcours_elec", result.skillId)
        assertTrue(result.skillCreated)
        // Counts: two steps, one of them a project, one objective in the module and one action in
        // the project.
        assertEquals(listOf(2, 1, 1, 1), listOf(result.steps, result.projects, result.objectives, result.actions))
        val skill = db.skillQueries.selectById("sk_parcours_elec").executeAsOne()
        // The plan's 85 minutes are stored as 2 target hours.
        assertEquals("Électricité" to 2L, skill.name to skill.target_hours)

        val steps = db.parcoursStepQueries.selectBySkill(result.skillId).executeAsList().sortedBy { it.position }
        assertEquals(listOf("module", "projet"), steps.map { it.kind })
        // A module's planned minutes sum its micros, 10 + 15 = 25; the project's are its single
        // action's 60.
        assertEquals(listOf(25L, 60L), steps.map { it.planned_min })
        // The project id is pj_parcours_, the slug, then the lowercased step code p1.
        assertEquals("pj_parcours_elec_p1", steps[1].project_id)
        assertEquals("Bronze", steps[1].level_name)

        val objective = db.objectiveQueries.selectByStep(steps[0].id).executeAsOne()
        assertEquals("Comprendre" to "Savoir mesurer", objective.title to objective.description)
        // Each task of the objective becomes a milestone, in file order.
        val milestones = db.milestoneQueries.selectByObjective(objective.id).executeAsList()
        assertEquals(listOf("Lire", "Pratiquer"), milestones.map { it.title })

        val tasks = db.taskQueries.selectAll().executeAsList().associateBy { it.title }
        // Micro-tasks become tasks under their milestone, keeping their minutes and kind.
        assertEquals(milestones[1].id, tasks.getValue("Câbler").parent_id)
        assertEquals("milestone" to 15L, tasks.getValue("Câbler").parent_kind to tasks.getValue("Câbler").estimated_minutes)
        assertEquals("pr", tasks.getValue("Câbler").kind)
        val action = tasks.getValue("Tableau")
        // Actions hang directly off the project, with their livrable stored as deliverable.
        assertEquals(listOf("project", "pj_parcours_elec_p1", "Photo"), listOf(action.parent_kind, action.parent_id, action.deliverable))
        val statuses = db.projectStatusQueries.selectByProject("pj_parcours_elec_p1").executeAsList()
        // The importer gives the project three ordered statuses, and new actions take the first, À
        // faire.
        assertEquals(listOf("À faire", "En cours", "Terminé"), statuses.sortedBy { it.order_index }.map { it.name })
        assertEquals(statuses.first { it.name == "À faire" }.id, action.status_id)
        val project = db.projectQueries.selectAll().executeAsList().single()
        // The project description is the step's contexte, and its objectives are the livrables
        // written as a dash list.
        assertEquals("Garage" to "- Schéma", project.description to project.objectives)
        assertEquals(result.skillId, project.skill_id)
        // The project's organization is named after the competence.
        assertEquals("Électricité", db.organizationQueries.selectById(project.organization_id).executeAsOne().name)

        assertEquals(listOf(false, true), result.declaration.map { it.isProject })
        // The module's leaves are its micro-tasks, in file order.
        assertEquals(listOf("Lire la loi d'Ohm", "Câbler"), result.declaration[0].leaves.map { it.title })

        // A second import of the same plan reports the skill as existing and leaves both the task
        // count and the skill count unchanged.
        val again = importer.import(plan)
        assertEquals(result.skillId, again.skillId)
        assertFalse(again.skillCreated)
        assertEquals(tasks.size, db.taskQueries.selectAll().executeAsList().size)
        assertEquals(1, db.skillQueries.selectAll().executeAsList().size)
    }
}
