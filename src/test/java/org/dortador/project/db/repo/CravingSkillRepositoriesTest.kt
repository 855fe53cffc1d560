package org.dortador.project.db.repo

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.createRepositories
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CravingSkillRepositoriesTest {
    private val repos = createRepositories(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))
    private val db = repos.db
    private val cravings = repos.cravings
    private val skills = repos.skills

    @Test
    fun cravingsRecordObservationsAndValidations() = runBlocking {
        cravings.record(" Sucre ", "envie forte", listOf("gorge", "mains"), 14, crossed = true, dayIso = "2000-01-01")
        cravings.validate("Sucre")
        val rows = cravings.observeAll().first().sortedBy { it.date }
        assertEquals(listOf("Sucre" to "2000-01-01", "Sucre" to TODAY_ISO), rows.map { it.habit to it.date })
        assertEquals(listOf("envie forte", "gorge,mains", "10", "crossed"),
            rows[0].let { listOf(it.sensations, it.zones, it.intensity.toString(), it.outcome) })
        assertEquals("validated", rows[1].outcome)
        cravings.softDelete(rows[0].id)
        assertEquals(1, cravings.observeAll().first().size)
    }

    @Test
    fun skillsKeepTagsPinAndArchiveAndTagOtherRows() = runBlocking {
        val id = skills.create("Allemand", "#111111", "book", "Parler", 300L, "langue,b2", orderIndex = 2L)
        skills.setPinned(id, true)
        var skill = skills.observeAll().first().single()
        assertEquals(listOf<Any?>("Parler", 300L, "langue,b2", 1L, 0L, 2L),
            listOf(skill.intention, skill.target_hours, skill.tags, skill.pinned, skill.archived, skill.order_index))
        skills.update(id, skill.name, skill.color, skill.icon, skill.intention, skill.target_hours, skill.tags, true, true, 2L)
        skill = db.skillQueries.selectById(id).executeAsOne()
        assertEquals(1L to 1L, skill.pinned to skill.archived)

        db.objectiveQueries.insert("o1", null, "B2", null, null, null, null, "active", 0L, 1L, 1L)
        db.organizationQueries.insert("org", "Org", null, "#000", "home", 0L, 1L, 1L)
        db.projectQueries.insert("p1", "org", null, "Cours", null, null, "#000", "book", 0L, 1L, 1L)
        db.focusSessionQueries.insert("f1", 1L, 2L, 25L, 5L, 1L, null, 1L, 1L)
        skills.tagObjective("o1", id)
        skills.tagProject("p1", id)
        skills.tagFocusSession("f1", id)
        assertEquals(id, db.objectiveQueries.selectById("o1").executeAsOne().skill_id)
        assertEquals(id, db.projectQueries.selectById("p1").executeAsOne().skill_id)
        assertEquals(id, db.focusSessionQueries.selectAll().executeAsList().single().skill_id)
        skills.tagObjective("o1", null)
        assertEquals(null, db.objectiveQueries.selectById("o1").executeAsOne().skill_id)

        skills.softDelete(id)
        assertEquals(0, skills.observeAll().first().size)
    }
}
