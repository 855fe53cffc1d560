package org.dortador.project.db

/** 5-tuple destructure helper (Kotlin stdlib only ships Pair/Triple). */
internal data class Quintuple<A, B, C, D, E>(
    val a: A,
    val b: B,
    val c: C,
    val d: D,
    val e: E,
)
