package org.dortador.project.sync

/** Horloge du moteur de synchro, en millisecondes. */
fun interface Clock {
    fun now(): Long
}
