package org.dortador.project.ui.vault

import com.valriza.db.Keychain_item
import org.dortador.project.vault.VaultEntry

/** An opened entry: its keychain row and its contents. */
class OpenEntry(val row: Keychain_item, val entry: VaultEntry)
