@file:JvmName("CoreSnapshotKt")

package org.dortador.project.core

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

val coreJson: Json = Json {
    // Extra keys in the text are skipped instead of failing the decode.
    ignoreUnknownKeys = true
    encodeDefaults = true
}

/** Returns null when the text cannot be decoded. */
fun parseCoreSnapshot(json: String): CoreSnapshot? = runCatching {
    coreJson.decodeFromString<CoreSnapshot>(json)
}.getOrNull()
