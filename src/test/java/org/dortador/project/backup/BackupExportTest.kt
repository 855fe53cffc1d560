/*
 * Robolectric tests for the JSON and SQL database exports. Each test instance seeds a fresh
 * database with one note and two finance accounts, one of them soft-deleted. The JSON test checks
 * the file name, its backups folder, one entities key per EntityKind table, and that only live
 * rows appear. The SQL test checks the timestamped file name and the INSERT lines, including quote
 * escaping.
 */
package org.dortador.project.backup

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.dortador.project.db.DatabaseDriverFactory
import org.dortador.project.db.createTeddDatabase
import org.dortador.project.sync.EntityKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackupExportTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = createTeddDatabase(DatabaseDriverFactory(context)).also { db ->
        db.noteQueries.insert("n1", "standalone", null, "L'idée", "corps", null, 1, 0, null, null, 0, 5, 5)
        db.financeAccountQueries.insert("a1", "Cash", "cash", "XOF", 1500, "wallet", "#000", null, null, null, null, 0, 6, 6)
        // a2 is inserted and then soft-deleted, so both exports can be shown to skip it.
        db.financeAccountQueries.insert("a2", "Old", "bank", "XOF", 0, "bank", "#111", null, null, null, null, 1, 7, 7)
        db.financeAccountQueries.softDelete(9, 9, "a2")
    }

    @Test
    fun jsonExportWritesEveryTableToTheNamedFile() {
        val file = exportDatabaseToJsonFile(context, db, "snap")
        assertEquals("snap.json", file.name)
        assertEquals("backups", file.parentFile!!.name)
        val entities = Json.parseToJsonElement(file.readText()).jsonObject["entities"]!!.jsonObject
        // The key set must match the table names exactly, so tables with no rows are still
        // present.
        assertEquals(EntityKind.entries.map { it.tableName }.toSet(), entities.keys)
        val note = entities["note"]!!.jsonArray.single().jsonObject
        assertEquals("L'idée", note["title"]!!.jsonPrimitive.content)
        // The export reads what selectAll reads: the soft-deleted account is left out.
        val account = entities["finance_account"]!!.jsonArray.single().jsonObject
        assertEquals("a1", account["id"]!!.jsonPrimitive.content)
        // is_deleted is exported as a JSON boolean, read here through its content as "false".
        assertEquals("false", account["is_deleted"]!!.jsonPrimitive.content)
    }

    @Test
    fun sqlExportWritesInsertsWithQuotedText() {
        val file = exportDatabaseToSqlFile(context, db)
        // The expected name is tedd-backup-, eight digits, a dash, six digits, then .sql.
        assertTrue(file.name, file.name.matches(Regex("tedd-backup-\\d{8}-\\d{6}\\.sql")))
        val inserts = file.readLines().filter { it.startsWith("INSERT") }
        // Exactly two INSERT lines are expected: the note and the live account.
        assertEquals(2, inserts.size)
        // The single quote inside the note title is doubled in the SQL literal, so the title
        // appears as 'L''idée'.
        assertTrue(inserts[0], inserts.any { it.startsWith("INSERT INTO \"note\"") && "'L''idée'" in it })
        assertTrue(inserts.any { it.startsWith("INSERT INTO \"finance_account\"") && "'a1'" in it })
    }
}
