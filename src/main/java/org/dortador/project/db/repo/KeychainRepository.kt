/*
 * Wraps the generated queries for keychains and their items, exposing reads as flows that re-emit
 * on change and running every write on the default dispatcher. Each create reads the current rows
 * to pick the next order index, then inserts with a single timestamp for both created and updated
 * times. Removing a keychain marks its items and then the keychain itself inside one transaction,
 * so neither change lands without the other.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Keychain
import com.valriza.db.Keychain_item
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

class KeychainRepository(private val db: TeddDatabase) {

    // --- keychains -----------------------------------------------------------

    fun observeKeychains(): Flow<List<Keychain>> =
        db.keychainQueries.selectAll().asFlow().mapToList(Dispatchers.Default)

    /**
     * The name is stored trimmed; wrappedKey and kdf are stored exactly as passed.
     */
    suspend fun createKeychain(
        name: String,
        wrappedKey: String,
        kdf: String,
        icon: String = "lock",
        color: String = "#6F7D8C",
        id: String = newId("kc"),
    ): String = withContext(Dispatchers.Default) {
        // Reusing one value keeps created_at and updated_at identical on a new row.
        val now = nowMillis()
        // The new keychain goes one past the highest existing order_index, so rows at 0, 1 and 4
        // give 5, and an empty table gives 0.
        val nextOrder = db.keychainQueries.selectAll().executeAsList()
            .maxOfOrNull { it.order_index }?.plus(1) ?: 0L
        db.keychainQueries.insert(
            id = id,
            name = name.trim(),
            icon = icon,
            color = color,
            wrapped_key = wrappedKey,
            kdf = kdf,
            order_index = nextOrder,
            created_at = now,
            updated_at = now,
        )
        // Returns the id the caller passed or the freshly generated "kc" id, so callers can refer
        // to the row just inserted.
        id
    }

    suspend fun renameKeychain(keychainId: String, name: String) = withContext(Dispatchers.Default) {
        // Trims the name the same way creation does and refreshes updated_at.
        db.keychainQueries.rename(name.trim(), nowMillis(), keychainId)
    }

    /** Soft-deletes the keychain and its items in one transaction, using a single timestamp. */
    suspend fun deleteKeychain(id: String) = withContext(Dispatchers.Default) {
        val now = nowMillis()
        db.transaction {
            db.keychainItemQueries.softDeleteByKeychain(deleted_at = now, updated_at = now, keychain_id = id)
            db.keychainQueries.softDelete(deleted_at = now, updated_at = now, id = id)
        }
    }

    // --- items ---------------------------------------------------------------

    fun observeItems(keychainId: String): Flow<List<Keychain_item>> =
        db.keychainItemQueries.selectByKeychain(keychainId).asFlow().mapToList(Dispatchers.Default)

    suspend fun createItem(keychainId: String, payload: String, id: String = newId("ki")): String =
        withContext(Dispatchers.Default) {
            val now = nowMillis()
            // Order is counted per keychain, so each keychain's items start at 0 on their own.
            val nextOrder = db.keychainItemQueries.selectByKeychain(keychainId).executeAsList()
                .maxOfOrNull { it.order_index }?.plus(1) ?: 0L
            db.keychainItemQueries.insert(
                id = id,
                keychain_id = keychainId,
                payload = payload,
                order_index = nextOrder,
                created_at = now,
                updated_at = now,
            )
            id
        }

    suspend fun updateItem(id: String, payload: String) = withContext(Dispatchers.Default) {
        // Only the payload and updated_at change; the item's order and keychain stay as they were.
        db.keychainItemQueries.updatePayload(payload = payload, updated_at = nowMillis(), id = id)
    }

    suspend fun deleteItem(id: String) = withContext(Dispatchers.Default) {
        val now = nowMillis()
        // Uses one timestamp for both deleted_at and updated_at, matching how keychain deletion
        // stamps rows.
        db.keychainItemQueries.softDelete(deleted_at = now, updated_at = now, id = id)
    }
}
