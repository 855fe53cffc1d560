package org.dortador.project.db

import android.os.Build

/** Horloge murale en millisecondes depuis l'époque Unix. */
fun nowMillis(): Long = System.currentTimeMillis()

/** Nom de cet appareil, tel qu'il apparaît sur l'état du minuteur partagé. */
object AndroidDevice {
    var label: String = Build.MODEL?.takeIf { it.isNotBlank() } ?: "Android"
}

val deviceLabel: String get() = AndroidDevice.label
