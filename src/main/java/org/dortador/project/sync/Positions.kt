/*
 * Converts order indexes to a letter plus twelve digits, so text order matches numeric order
 * because 'n' sorts before 'p'. Null or malformed strings decode to 0.
 */
package org.dortador.project.sync

object Positions {
    private val pattern = Regex("^[np]\\d{12}$")

    fun encode(orderIndex: Long): String {
        val padded = orderIndex.coerceIn(-999_999_999_999L, 999_999_999_999L)
        return if (padded >= 0L) {
            "p" + padded.toString().padStart(12, '0')
        } else {
            "n" + (padded + 999_999_999_999L).toString().padStart(12, '0')
        }
    }

    fun decode(position: String?): Long {
        if (position == null || !pattern.matches(position)) return 0L
        val value = position.substring(1).toLong()
        return if (position[0] == 'p') value else value - 999_999_999_999L
    }
}
