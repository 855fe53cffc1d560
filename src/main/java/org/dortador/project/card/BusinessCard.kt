package org.dortador.project.card

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.dortador.project.db.repo.PreferencesRepository

@Serializable
data class BusinessCard(
    val name: String = "",
    val title: String = "",
    val organization: String = "",
    val tagline: String = "",
    val phone: String = "",
    val email: String = "",
    val website: String = "",
    val location: String = "",
    val links: String = "",
) {
    /** "Titre · Organisation" sur une ligne, sauté si l’un manque. */
    val headline: String
        get() = listOf(title.trim(), organization.trim())
            .filter { it.isNotEmpty() }
            .joinToString(" · ")

    /** Liens séparés par virgule ou saut de ligne, nettoyés. */
    val linkList: List<String>
        get() = links.split(',', '\n').map { it.trim() }.filter { it.isNotEmpty() }

    /** Carte entièrement vide. */
    fun isEmpty(): Boolean =
        listOf(name, title, organization, tagline, phone, email, website, location, links)
            .all { it.isBlank() }

    /** Texte multi-lignes pour le partage. */
    fun toText(): String = buildList {
        if (name.isNotBlank()) add(name.trim())
        if (headline.isNotEmpty()) add(headline)
        if (tagline.isNotBlank()) add(tagline.trim())
        // This isNotEmpty() checks the list being built, so the blank separator appears only after
        // a header line. The final trim() drops it when no contact lines follow.
        if (isNotEmpty()) add("")
        if (phone.isNotBlank()) add("Tél. : ${phone.trim()}")
        if (email.isNotBlank()) add("E-mail : ${email.trim()}")
        if (website.isNotBlank()) add("Site : ${website.trim()}")
        if (location.isNotBlank()) add("Ville : ${location.trim()}")
        addAll(linkList)
    }.joinToString("\n").trim()

    companion object {
        /** Clé de préférence de l’ancienne carte. */
        const val PREF_KEY = "business_card"

        private val json = Json {
            ignoreUnknownKeys = true
            explicitNulls = false
            encodeDefaults = true
        }

        /** Charge l’objet BusinessCard sérialisé en JSON ; un texte illisible devient l’accroche. */
        fun decode(raw: String?): BusinessCard {
            val text = raw?.trim().orEmpty()
            if (text.isEmpty()) return BusinessCard()
            // Stored text that fails to parse is kept as the tagline rather than lost.
            return runCatching { json.decodeFromString(serializer(), text) }
                .getOrElse { BusinessCard(tagline = text) }
        }

        fun encode(card: BusinessCard): String = json.encodeToString(serializer(), card)

        /** Charge la carte depuis l'ancienne préférence. */
        suspend fun loadLegacy(repository: PreferencesRepository): BusinessCard {
            val raw = repository.get(PREF_KEY)
            if (raw != null) {
                return decode(raw)
            }
            return BusinessCard()
        }
    }

    /**
     * Retourne une carte de visite au format vCard 3.0.
     */
    fun toVCard(): String = buildString {
        // vCard lines end in CRLF.
        append("BEGIN:VCARD\r\n")
        append("VERSION:3.0\r\n")
        fun line(p: String, v: String) {
            if (v.isNotBlank()) { append("$p:${escape(v.trim())}\r\n") }
        }
        line("FN", name)
        if (name.isNotBlank()) {
            val s = name.trim()
            // The first word is the given name, in the second N component, and the rest the family
            // name, in the first: "Anne Marie Roy" gives "N:Marie Roy;Anne", and "Roy" gives "N:Roy;".
            val fn = s.substringBefore(' ', "")
            val ln = s.substringAfter(' ', s)
            append("N:${escape(ln)};${escape(fn)}\r\n")
        }
        line("TITLE", title)
        line("ORG", organization)
        line("TEL;TYPE=CELL", phone)
        line("EMAIL", email)
        line("URL", website)
        for (link in linkList) line("URL", link)
        // The location goes in the fourth of seven ADR components, the locality: "Lyon" becomes
        // ";;;Lyon;;;". escape() leaves these semicolons as separators.
        line("ADR", location.trim().takeIf { it.isNotEmpty() }?.let { "$SEMI$SEMI$SEMI$it$SEMI$SEMI$SEMI" }.orEmpty())
        line("NOTE", tagline)
        append("END:VCARD\r\n")
    }

    /**
     * Backslashes must be doubled first, or the ones added for newlines and commas would be
     * doubled again.
     */
    private fun escape(text: String): String =
        text.replace("\\", "\\\\")
            .replace("\n", "\\n")
            .replace(",", "\\,")
}

private const val SEMI = ";"
