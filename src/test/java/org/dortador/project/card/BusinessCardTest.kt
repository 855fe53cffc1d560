/*
 * Tests BusinessCard's encode/decode round trip, its vCard and plain-text renderings, and its QR
 * matrices. Each QR matrix is read back with ZXing's decoder in UTF-8 and must return the input
 * text; an input too long must yield no matrix.
 */
package org.dortador.project.card

import com.google.zxing.DecodeHintType
import com.google.zxing.qrcode.decoder.Decoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BusinessCardTest {
    private val card = BusinessCard(
        name = "Émilie Roy Diallo", title = "Ingénieure", organization = "Atelier, Dakar",
        tagline = "Réseaux et systèmes", phone = "+221 77 000 00 00", email = "emilie@example.org",
        website = "https://example.org", location = "Dakar", links = "https://a.example, https://b.example",
    )

    @Test
    fun encodeDecodeKeepsTheCardAndUnreadableTextBecomesTheTagline() {
        assertEquals(card, BusinessCard.decode(BusinessCard.encode(card)))
        // Text that decode cannot parse becomes the tagline, trimmed of spaces, and null decodes
        // to an empty card.
        assertEquals(BusinessCard(tagline = "ancien texte"), BusinessCard.decode(" ancien texte "))
        assertTrue(BusinessCard.decode(null).isEmpty())
    }

    @Test
    fun vCardAndShareText() {
        val vcard = card.toVCard()
        // A three-word name yields an N line with the last two words as family name and the first
        // as given name.
        assertTrue(vcard.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Émilie Roy Diallo\r\nN:Roy Diallo;Émilie\r\n"))
        // The comma in the organization is escaped with a backslash in the ORG line.
        assertTrue(vcard.contains("ORG:Atelier\\, Dakar\r\n"))
        assertTrue(vcard.contains("ADR:;;;Dakar;;;\r\n"))
        assertTrue(vcard.endsWith("URL:https://b.example\r\nADR:;;;Dakar;;;\r\nNOTE:Réseaux et systèmes\r\nEND:VCARD\r\n"))
        assertEquals(
            "Émilie Roy Diallo\nIngénieure · Atelier, Dakar\nRéseaux et systèmes\n\nTél. : +221 77 000 00 00\n" +
                "E-mail : emilie@example.org\nSite : https://example.org\nVille : Dakar\nhttps://a.example\nhttps://b.example",
            card.toText(),
        )
        // Empty fields are left out, so a card with only an email renders as a single line.
        assertEquals("E-mail : a@b.c", BusinessCard(email = "a@b.c").toText())
    }

    @Test
    fun qrMatrixReadsBackAsTheVCard() {
        // Versions 1, 8 (version bits), 10 and up (16-bit count) and 20, the largest.
        for (text in listOf("Tedd", card.toVCard(), "a".repeat(150), "b".repeat(660))) {
            val matrix = QrCode.encode(text)!!
            val read = Decoder().decode(matrix, mapOf(DecodeHintType.CHARACTER_SET to "UTF-8"))
            assertEquals(text, read.text)
        }
        // At 700 characters no matrix is produced, while 660 characters still fit.
        assertNull(QrCode.encode("x".repeat(700)))
    }
}
