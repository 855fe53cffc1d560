/*
 * Packs two strings and an integer selector into one callable object, so a single class can stand
 * in for several two-string callbacks. Kinds 0 to 2 bind the strings into a SQLDelight prepared
 * statement, and kinds 3 and 4 pass them along with a JSON object builder. Any other kind treats
 * the argument as a Ktor request builder and writes the strings as an email and password body.
 * Because invoke casts its argument to the type its branch expects, a mismatched argument throws
 * ClassCastException.
 */
package com.valriza.db

import app.cash.sqldelight.db.SqlPreparedStatement

import callbacks.ResultEmitter

import core.Completion

import io.github.jan.supabase.auth.AuthImpl
import io.ktor.client.request.HttpRequestBuilder

import json.ObjectBuilder

import org.dortador.project.server.ServerApi

import support.JsonFields

/** Runs one of several two-string lambda bodies, chosen by [kind]. */
class DispatchLambda : ResultEmitter {
    val kind: Int
    val first: String
    val second: String

    constructor(first: String, second: String, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * The ServerApi argument is not stored. This constructor only fixes kind to 5, which falls to
     * the else branch of invoke.
     */
    constructor(api: ServerApi, f1: String, f2: String) {
        kind = 5
        first = f1
        second = f2
    }

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val statement = o as SqlPreparedStatement
                return AppPreferenceQueries.bindPreference(first, second, statement)
            }
            1 -> {
                val statement = o as SqlPreparedStatement
                return ProjectQueries.bindProjectFields(first, second, statement)
            }
            2 -> {
                val statement = o as SqlPreparedStatement
                return ServerIdMapQueries.bindIdMapping(first, second, statement)
            }
            3 -> {
                val body = o as ObjectBuilder
                return AuthImpl.b(first, second, body)
            }
            4 -> {
                val body = o as ObjectBuilder
                return AuthImpl.c(first, second, body)
            }
            else -> {
                // This branch is reached for kind 5 and for any kind outside 0 to 4. It puts first
                // under "email" and second under "password" in a fresh object. It then attaches
                // the built object to the request through ServerApi.setJsonBody and returns
                // Completion.INSTANCE instead of a value.
                val builder = o as HttpRequestBuilder
                val body = ObjectBuilder()
                JsonFields.put("email", first, body)
                JsonFields.put("password", second, body)
                ServerApi.setJsonBody(builder, body.build())
                return Completion.INSTANCE
            }
        }
    }
}
