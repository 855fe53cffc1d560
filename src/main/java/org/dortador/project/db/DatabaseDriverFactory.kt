package org.dortador.project.db

import android.content.Context
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.valriza.db.TeddDatabase

/** Ouvre la base locale de l'app ; une base neuve reçoit tout le schéma à l'ouverture. */
class DatabaseDriverFactory(private val context: Context) {
    fun createDriver(): SqlDriver = AndroidSqliteDriver(TeddDatabase.Schema, context, DB_NAME)

    companion object {
        const val DB_NAME = "tedd.db"
    }
}
