/*
 * Builds an updated BusinessCard from one edited text field. The index chooses which property the
 * new text replaces. Every call starts from the card captured at construction, not from the last
 * card passed to the setter.
 */
package org.dortador.project.ui.card

import org.dortador.project.card.BusinessCard

/** Construit la nouvelle carte quand un champ de texte change. */
private class BusinessCardFieldUpdater(
    private val `$k`: Int,
    private val `$setter`: (BusinessCard) -> Unit,
    private val `$card`: BusinessCard,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        `$setter`(
            when (`$k`) {
                0 -> `$card`.copy(name = it)
                1 -> `$card`.copy(title = it)
                2 -> `$card`.copy(organization = it)
                3 -> `$card`.copy(role = it)
                4 -> `$card`.copy(phone = it)
                5 -> `$card`.copy(email = it)
                6 -> `$card`.copy(website = it)
                // Indexes 0 to 7 select a named field. Any other index, including a negative one,
                // writes the text into links.
                7 -> `$card`.copy(location = it)
                else -> `$card`.copy(links = it)
            },
        )
    }
}
