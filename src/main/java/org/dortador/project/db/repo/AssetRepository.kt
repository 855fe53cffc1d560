/*
 * Stores assets and their valuation history through SQLDelight queries, running each suspend write
 * on Dispatchers.IO and exposing the asset and valuation tables as Flows that re-query when the
 * data changes. The asset row holds the current value and its date. recordValuation appends a
 * history row and then overwrites those two columns, and create calls it when an initial value is
 * given. update writes the value columns directly and leaves history alone, so only
 * recordValuation grows the history.
 */
package org.dortador.project.db.repo

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.valriza.db.Asset
import com.valriza.db.Asset_valuation
import com.valriza.db.TeddDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.IO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.dortador.project.db.TODAY_ISO
import org.dortador.project.db.newId
import org.dortador.project.db.nowMillis

/**
 * Accès Assets + AssetValuations. `value_minor` conserve la valeur agrégée COURANTE
 * de l'asset ; chaque relevé l'actualise et s'ajoute à l'historique.
 */
class AssetRepository(
    private val database: TeddDatabase,
) {
    suspend fun create(
        name: String,
        type: String,
        currencyCode: String = "XOF",
        valueMinor: Long? = null,
        costBasisMinor: Long? = null,
        acquiredDate: String? = null,
        note: String? = null,
        sortOrder: Long = 0,
        id: String = newId("as"),
    ): String = withContext(Dispatchers.IO) {
        val now = nowMillis()
        // The valuation date is filled only when a value is given, so an asset created without a
        // value has neither a value nor a valuation date.
        val valuationDate = if (valueMinor != null) TODAY_ISO else null
        // The name is trimmed and a blank note is stored as null. The 0L sits where update passes
        // the archived flag, so new assets start unarchived, and the created and updated
        // timestamps share one value.
        database.assetQueries.insert(
            id, name.trim(), type, currencyCode, valueMinor, costBasisMinor, acquiredDate,
            valuationDate, note?.takeIf { it.isNotBlank() }, 0L, sortOrder, now, now,
        )
        // The initial value also becomes the first history row. Its updateValue call writes the
        // same value and today's date back onto the row just inserted.
        if (valueMinor != null) {
            recordValuation(assetId = id, valueMinor = valueMinor, occurredOn = TODAY_ISO)
        }
        id
    }

    fun observeAll(): Flow<List<Asset>> =
        database.assetQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    fun observeValuations(): Flow<List<Asset_valuation>> =
        database.assetValuationQueries.selectAll().asFlow().mapToList(Dispatchers.IO)

    /** Nouveau relevé = nouvelle valeur agrégée courante (l'historique se construit par ajouts). */
    suspend fun recordValuation(
        assetId: String,
        valueMinor: Long,
        occurredOn: String = TODAY_ISO,
        note: String? = null,
    ) = withContext(Dispatchers.IO) {
        // One timestamp serves both the history row and the asset row's update.
        val now = nowMillis()
        database.assetValuationQueries.insert(
            newId("av"), assetId, occurredOn, valueMinor,
            note?.takeIf { it.isNotBlank() }, now, now,
        )
        // This runs after the insert and overwrites the current value whatever occurredOn is.
        // Recording 150000 for an earlier date still makes 150000 the current value, with that
        // earlier date as the valuation date.
        database.assetQueries.updateValue(valueMinor, occurredOn, now, assetId)
    }

    suspend fun update(
        id: String,
        name: String,
        type: String,
        currencyCode: String,
        valueMinor: Long?,
        costBasisMinor: Long?,
        acquiredDate: String?,
        lastValuationDate: String?,
        note: String?,
        archived: Boolean,
        sortOrder: Long,
    ) = withContext(Dispatchers.IO) {
        // Writes valueMinor and lastValuationDate directly without adding a valuation row, so
        // history is not extended. archived is stored as 1 or 0, and a blank note becomes null.
        database.assetQueries.update(
            name.trim(), type, currencyCode, valueMinor, costBasisMinor, acquiredDate,
            lastValuationDate, note?.takeIf { it.isNotBlank() }, if (archived) 1 else 0,
            sortOrder, nowMillis(), id,
        )
    }

    /**
     * The same timestamp fills both time parameters of the softDelete query.
     */
    suspend fun softDelete(id: String) = withContext(Dispatchers.IO) {
        val now = nowMillis()
        database.assetQueries.softDelete(now, now, id)
    }
}
