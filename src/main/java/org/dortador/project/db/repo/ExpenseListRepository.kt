/*
 * Reads and writes expense lists and their items through the generated SQLDelight queries of the
 * given database, and runs every suspend method on Dispatchers.Default. The observe methods return
 * flows that re-run their query and emit a fresh list whenever the tables change. Create methods
 * stamp created_at and updated_at from one nowMillis() reading and return the id they wrote, while
 * updates refresh only updated_at. cloneList and archiveSnapshot insert the new list row first,
 * then insert copies of the items under that new id.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Expense_list
import com.valriza.db.Expense_list_item
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class ExpenseListRepository(private val db: TeddDatabase) {

    /**
     * Each emission is the full current result of selectAll, mapped to a list on
     * Dispatchers.Default rather than on the collector's thread.
     */
    fun observeAll(): Flow<List<Expense_list>> =
        db.expenseListQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    fun observeItems(listId: String): Flow<List<Expense_list_item>> =
        db.expenseListItemQueries.selectByList(listId).asFlow().mapToList(Dispatchers.Default)

    fun observeAllItems(): Flow<List<Expense_list_item>> =
        db.expenseListItemQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    /**
     * Recurrence is always written as "once" with no reset dates and reset_mode "reset";
     * setRecurrence changes these later. The id default is computed per call, so a caller may pass
     * its own id instead.
     */
    suspend fun createList(
        title: String,
        description: String? = null,
        status: String = "active",
        date: String? = null,
        orderIndex: Long = 0,
        id: String = newId("el"),
    ): String = withContext(Dispatchers.Default) {
        // One reading keeps created_at and updated_at equal on a new row.
        val now = nowMillis()
        db.expenseListQueries.insert(
            id = id, name = title, description = description,
            status = status, date = date,
            recurrence = "once", next_reset_date = null, last_reset_date = null,
            reset_mode = "reset", order_index = orderIndex,
            created_at = now, updated_at = now,
        )
        id
    }

    suspend fun updateList(
        id: String,
        title: String,
        description: String?,
        status: String,
        date: String?,
        orderIndex: Long,
    ): Unit = withContext(Dispatchers.Default) {
        db.expenseListQueries.update(
            name = title, description = description, status = status,
            date = date, order_index = orderIndex, updated_at = nowMillis(), id = id,
        )
    }

    suspend fun softDeleteList(listId: String): Unit = withContext(Dispatchers.Default) {
        // The same instant fills both timestamp parameters of the softDelete query.
        val now = nowMillis()
        db.expenseListQueries.softDelete(now, now, listId)
    }

    suspend fun createItem(
        listId: String,
        name: String,
        planned: Long,
        actual: Long? = null,
        catId: String? = null,
        isDone: Boolean = false,
        orderIndex: Long = 0,
        id: String = newId("eli"),
    ): String = withContext(Dispatchers.Default) {
        // is_done is stored as a Long, 1 for true and 0 for false.
        val now = nowMillis()
        db.expenseListItemQueries.insert(
            id = id, list_id = listId, name = name,
            planned = planned, actual_ = actual, cat_id = catId,
            is_done = if (isDone) 1L else 0L, order_index = orderIndex,
            created_at = now, updated_at = now,
        )
        id
    }

    suspend fun updateItem(
        id: String,
        name: String,
        planned: Long,
        actual: Long?,
        catId: String?,
        isDone: Boolean,
        orderIndex: Long,
    ): Unit = withContext(Dispatchers.Default) {
        db.expenseListItemQueries.update(
            name = name, planned = planned, actual_ = actual, cat_id = catId,
            is_done = if (isDone) 1L else 0L, order_index = orderIndex,
            updated_at = nowMillis(), id = id,
        )
    }

    suspend fun toggleItemDone(itemId: String): Unit = withContext(Dispatchers.Default) {
        // Only the timestamp and id are passed; the new done value comes from the toggleDone query
        // itself, so nothing is read here first.
        db.expenseListItemQueries.toggleDone(nowMillis(), itemId)
    }

    suspend fun softDeleteItem(itemId: String): Unit = withContext(Dispatchers.Default) {
        val now = nowMillis()
        db.expenseListItemQueries.softDelete(now, now, itemId)
    }

    suspend fun cloneList(sourceId: String, suffixBase: String): String? = withContext(Dispatchers.Default) {
        // The source is found by scanning selectAll in memory; if no row has that id, the method
        // returns null and creates nothing.
        val src = db.expenseListQueries.selectAll().executeAsList().firstOrNull { it.id == sourceId } ?: return@withContext null
        // suffixBase becomes the whole title, and the clone sits one step after its source, so a
        // source with order_index 3 gives a clone at 4.
        val newId = createList(
            title = suffixBase,
            description = src.description,
            status = "active",
            date = src.date,
            orderIndex = src.order_index + 1,
        )
        val items = db.expenseListItemQueries.selectByList(sourceId).executeAsList()
        // Only items with is_deleted 0 are copied, with actual cleared and done reset. Order is
        // renumbered by position among the survivors, so items at 5, 7 (deleted) and 9 become 0
        // and 1.
        items.filter { it.is_deleted == 0L }.forEachIndexed { i, it ->
            createItem(
                listId = newId,
                name = it.name,
                planned = it.planned,
                actual = null,
                catId = it.cat_id,
                isDone = false,
                orderIndex = i.toLong(),
            )
        }
        newId
    }

    suspend fun archiveSnapshot(expenseList: Expense_list, suffixDate: String): String =
        withContext(Dispatchers.Default) {
            val now = nowMillis()
            val snapId = newId("el")
            // The name is the list name, a middle dot, then suffixDate. The date prefers
            // last_reset_date and falls back to the list's own date, and the status is "archived".
            db.expenseListQueries.insert(
                id = snapId,
                name = "${expenseList.name} · $suffixDate",
                description = expenseList.description,
                status = "archived",
                date = expenseList.last_reset_date ?: expenseList.date,
                recurrence = "once",
                next_reset_date = null,
                last_reset_date = null,
                reset_mode = "reset",
                order_index = expenseList.order_index,
                created_at = now, updated_at = now,
            )
            val items = db.expenseListItemQueries.selectByList(expenseList.id).executeAsList()
            // Every row selectByList returns is copied as it is, keeping actual values, done flags
            // and order_index, with no is_deleted filter as in cloneList.
            for (it in items) {
                db.expenseListItemQueries.insert(
                    id = newId("eli"),
                    list_id = snapId,
                    name = it.name, planned = it.planned, actual_ = it.actual_, cat_id = it.cat_id,
                    is_done = it.is_done, order_index = it.order_index,
                    created_at = now, updated_at = now,
                )
            }
            snapId
        }

    suspend fun advanceReset(id: String, lastResetIso: String, nextResetIso: String): Unit =
        withContext(Dispatchers.Default) {
            // Both reset dates are stored in one query together with a fresh updated_at.
            db.expenseListQueries.advanceReset(
                last_reset_date = lastResetIso,
                next_reset_date = nextResetIso,
                updated_at = nowMillis(),
                id = id,
            )
        }

    suspend fun setRecurrence(id: String, recurrence: String, resetMode: String, nextResetIso: String?): Unit =
        withContext(Dispatchers.Default) {
            db.expenseListQueries.setRecurrence(
                recurrence = recurrence, reset_mode = resetMode, next_reset_date = nextResetIso,
                updated_at = nowMillis(), id = id,
            )
        }

    suspend fun resetItems(listId: String): Unit = withContext(Dispatchers.Default) {
        // The per-item changes are defined by the resetForList query; this method supplies only
        // the timestamp and list id.
        db.expenseListItemQueries.resetForList(nowMillis(), listId)
    }
}
