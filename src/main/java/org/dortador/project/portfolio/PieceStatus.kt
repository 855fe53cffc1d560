/*
 * String constants for a portfolio piece's status, either draft or published.
 */
package org.dortador.project.portfolio

object PieceStatus {
    const val DRAFT = "draft"
    const val PUBLISHED = "published"
}
