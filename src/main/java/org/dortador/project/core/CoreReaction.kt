/*
 * A reaction value; its kind together with its offset identifies it when it is dismissed.
 */
package org.dortador.project.core

data class CoreReaction(val kind: String, val message: String, val offset: Long)
