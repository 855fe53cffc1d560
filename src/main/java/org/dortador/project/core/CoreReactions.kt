/*
 * A batch of reactions plus the cursor that the session stores and passes to its next read.
 */
package org.dortador.project.core

data class CoreReactions(val reactions: List<CoreReaction>, val cursor: Long)
