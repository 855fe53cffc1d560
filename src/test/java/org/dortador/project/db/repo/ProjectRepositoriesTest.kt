/*
 * Robolectric tests of organizations, projects and per-project status columns, plus how tasks
 * interact with those columns. The first test creates, updates and soft-deletes each kind of row
 * and checks which column counts as the end state. The second sets the global
 * TaskHooks.leafChanged callback and seeds a parcours step tied to a project. It shows that moving
 * the task into the end-state column marks it done and reports it once through the hook, while
 * moving it within its current column reports nothing.
 */
package org.dortador.project.db.repo

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.ParentKind
import org.dortador.project.db.TaskHooks
import org.dortador.project.db.createRepositories
import org.dortador.project.db.isTaskDone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProjectRepositoriesTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db

    /**
     * TaskHooks.leafChanged is global state. Clearing it after each test keeps the recording
     * lambda from firing in later tests.
     */
    @After
    fun unhook() {
        TaskHooks.leafChanged = null
    }

    @Test
    fun organizationsProjectsAndStatusColumns() = runBlocking {
        val organizations = repos.organizations
        val projects = repos.projects
        val projectStatus = repos.projectStatus
        val org = organizations.create("TEDD", "#6366F1", "spark", "Produit")
        // Passing null clears the description that was set on create.
        organizations.update(org, "TEDD Labs", null, "#000000", "target", 2)
        val o = organizations.observeById(org).first()!!
        assertEquals(listOf<Any?>("TEDD Labs", null, "target", 2L), listOf(o.name, o.description, o.icon, o.order_index))

        val proj = projects.create(organizationId = org, name = "v1", color = "#111111", icon = "target", objectives = "beta")
        projects.update(proj, org, null, "v1 beta", "Sync", "beta, store", "#222222", "rocket", 1)
        // linkObjective fills objective_id on the project row.
        projects.linkObjective("obj_app", proj)
        val p = projects.observeById(proj).first()!!
        assertEquals(listOf<Any?>("v1 beta", "Sync", "beta, store", "obj_app"), listOf(p.name, p.description, p.objectives, p.objective_id))

        val todo = projectStatus.create(proj, "À faire", "#6366F1", 0)
        val done = projectStatus.create(proj, "Fini", "#10B981", 1, isEndState = false)
        projectStatus.update(done, "Terminé", "#10B981", 1, isEndState = true)
        // After update sets isEndState to true, "Terminé" is returned as the project's terminal
        // column.
        assertEquals(done, projectStatus.terminalForProject(proj)!!.id)
        projectStatus.softDelete(todo)
        // The soft-deleted column disappears from observeByProject.
        assertEquals(listOf("Terminé"), projectStatus.observeByProject(proj).first().map { it.name })

        projects.softDelete(proj)
        organizations.softDelete(org)
        assertTrue(projects.observeAll().first().isEmpty() && organizations.observeAll().first().isEmpty())
    }

    @Test
    fun movingAParcoursTaskToATerminalColumnReportsTheLeafDone() = runBlocking {
        val projectStatus = repos.projectStatus
        val tasks = repos.tasks
        val calls = mutableListOf<Triple<String, String, Boolean>>()
        // Records each callback as a (skill id, task id, done) triple.
        TaskHooks.leafChanged = { skill, task, done -> calls += Triple(skill, task, done) }
        // Seeds a parcours step of kind "project" that ties skill_go to proj_1. The hook only has
        // a skill to report because of this row.
        db.parcoursStepQueries.insert("pst_1", "skill_go", "P1", "project", 0, "Projet 1", null, 0, null, null, "proj_1", 1, 1)
        val doing = projectStatus.create("proj_1", "En cours", "#22D3EE", 0)
        val done = projectStatus.create("proj_1", "Terminé", "#10B981", 1, isEndState = true)
        val t = tasks.create(ParentKind.Project, "Livrable", "proj_1", doing)

        tasks.moveToStatus(t, doing, 3)
        // Moving within the non-terminal column fires no callback.
        assertTrue(calls.isEmpty())
        tasks.moveToStatus(t, done, 0)
        val row = db.taskQueries.selectById(t).executeAsOne()
        assertTrue(isTaskDone(db, row))
        // Moving into the end-state column marks the task done and reports it exactly once with
        // done = true.
        assertEquals(listOf(Triple("skill_go", t, true)), calls)
    }
}
