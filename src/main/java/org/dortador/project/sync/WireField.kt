package org.dortador.project.sync

/** Champ du format filaire d'une entité : nom, type et nullabilité. */
class WireField(val name: String, val type: WireType, val nullable: Boolean)
