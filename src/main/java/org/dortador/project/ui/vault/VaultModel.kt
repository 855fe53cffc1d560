package org.dortador.project.ui.vault

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valriza.db.Keychain
import com.valriza.db.Keychain_item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddSnackbarState
import org.dortador.project.vault.Vault
import org.dortador.project.vault.VaultCipher
import org.dortador.project.vault.VaultEntry

/**
 * État du coffre : des trousseaux, chacun protégé par sa phrase. La clé du trousseau est ce qui chiffre les items.
 */
class VaultModel(private val repos: TeddRepositories, private val scope: CoroutineScope) {

    /** Trousseaux du compte — les coffres, sans leur contenu. */
    var keychains by mutableStateOf<List<Keychain>>(emptyList())
    var loaded by mutableStateOf(false)

    /** Items du trousseau sélectionné — chiffrés. */
    var items by mutableStateOf<List<Keychain_item>>(emptyList())

    /** Clé de déchiffrement par id de trousseau ouvert. Vide = tout verrouillé. */
    private val unlockedKeys = mutableStateMapOf<String, String>()

    /** Id du trousseau choisi ; null = le premier de la liste. */
    var selectedKeychainId by mutableStateOf<String?>(null)

    /** null = la liste des entrées ; un id = le détail d'une entrée. */
    var selectedItemId by mutableStateOf<String?>(null)

    var creating by mutableStateOf(false)
    var draft by mutableStateOf<EntryDraft?>(null)

    var search by mutableStateOf("")
    var busy by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)

    var confirmDeleteItem by mutableStateOf<OpenEntry?>(null)
    var confirmDeleteKeychain by mutableStateOf<Keychain?>(null)

    val snackbar = TeddSnackbarState()

    /**
     * An unknown or null id falls back to the first keychain, and to null when the list is empty.
     */
    val selectedKeychain: Keychain?
        get() = keychains.firstOrNull { it.id == selectedKeychainId } ?: keychains.firstOrNull()

    /** Trousseau à mot de passe automatique — ouvert sur cet appareil sans demander la phrase. */
    val selectedIsAuto get() = selectedKeychain?.let { Vault.isAuto(it.kdf) } == true

    /** Le trousseau sélectionné est-il déverrouillé ? */
    val unlocked get() = selectedKeychain?.id?.let { it in unlockedKeys } == true

    /** Ce trousseau est-il déverrouillé ? (par id) */
    fun isUnlocked(id: String) = id in unlockedKeys

    /**
     * Detail, draft, form and search all belong to one keychain, so switching resets them.
     */
    fun select(id: String) {
        selectedKeychainId = id
        selectedItemId = null
        draft = null
        creating = false
        error = null
        search = ""
    }

    /**
     * Secret du trousseau « à mot de passe automatique » — une clé aléatoire gardée dans les préférences,
     * créée à la première demande.
     */
    private suspend fun deviceSecret(): String {
        // An existing secret is always reused, because auto keychains open only with the same
        // secret they were created with. The fresh one is stored before it is returned.
        repos.preferences.get(KEY_DEVICE_SECRET)?.let { return it }
        val fresh = VaultCipher.newKey()
        repos.preferences.set(KEY_DEVICE_SECRET, fresh)
        return fresh
    }

    /**
     * Crée un trousseau. Phrase vide = mot de passe automatique : c'est le secret de l'appareil qui sert
     * (voir [deviceSecret]). Nom vide = « Personnel ».
     */
    fun create(name: String, passphrase: String) {
        // The busy flag blocks a second create or unlock while one is running. The finally block
        // clears it even when a step throws.
        if (busy) return
        busy = true
        error = null
        scope.launch {
            try {
                val auto = passphrase.isBlank()
                val secret = if (auto) deviceSecret() else passphrase
                // Key derivation runs on Dispatchers.Default rather than on the scope's own
                // dispatcher.
                val vault = withContext(Dispatchers.Default) { Vault.create(secret, auto = auto) }
                val id = repos.keychains.createKeychain(
                    if (name.isBlank()) "Personnel" else name,
                    vault.wrappedKey,
                    vault.kdf
                )
                // The new key is kept, so the fresh keychain is open right away without asking for
                // the phrase.
                unlockedKeys[id] = vault.key
                selectedKeychainId = id
                creating = false
            } finally {
                busy = false
            }
        }
    }

    /** Les entrées déchiffrées du trousseau sélectionné ; vide s'il est verrouillé. */
    fun openEntries(): List<OpenEntry> {
        val keychain = selectedKeychain ?: return emptyList()
        val key = unlockedKeys[keychain.id] ?: return emptyList()
        // Items that fail to open are dropped from the list, not reported.
        return items.mapNotNull { row ->
            Vault.openEntry(key, row.payload)?.let { OpenEntry(row, it) }
        }
    }

    /**
     * Déchiffre la clé du trousseau sélectionné. Pour un trousseau à mot de passe automatique, [passphrase] est
     * ignorée : c'est le secret de l'appareil qui sert (voir [deviceSecret]).
     */
    fun unlock(passphrase: String) {
        // The keychain is captured before launching, so the key lands on it even if the selection
        // changes while the key is being derived.
        val keychain = selectedKeychain ?: return
        if (busy) return
        busy = true
        error = null
        scope.launch {
            try {
                val auto = Vault.isAuto(keychain.kdf)
                val secret = if (auto) deviceSecret() else passphrase
                val key = withContext(Dispatchers.Default) { Vault.unlock(secret, keychain.wrapped_key, keychain.kdf) }
                // A null key means the secret did not open the wrapped key. The keychain stays
                // locked and only the message changes.
                if (key == null) {
                    error = if (auto) "Ce trousseau a été créé sur un autre appareil : il ne peut s'ouvrir que là-bas."
                    else "Phrase secrète incorrecte."
                } else {
                    unlockedKeys[keychain.id] = key
                }
            } finally {
                busy = false
            }
        }
    }

    /** Verrouille le trousseau sélectionné et oublie la clé. */
    fun lock() {
        // With the key gone, openEntries returns empty. Detail and draft are cleared so no
        // decrypted fields stay on screen.
        selectedKeychain?.let { unlockedKeys.remove(it.id) }
        selectedItemId = null
        draft = null
    }

    fun newEntry() {
        draft = EntryDraft(null, VaultEntry())
    }

    /** Nouvelle entrée préremplie depuis un texte collé. */
    fun newEntryFrom(pasted: String) {
        draft = EntryDraft(null, VaultEntry()).apply { paste(pasted) }
    }

    /** Ouvre une entrée existante dans le formulaire. */
    fun edit(e: OpenEntry) {
        draft = EntryDraft(e.row, e.entry)
    }

    fun saveDraft() {
        val current = draft ?: return
        val keychain = selectedKeychain ?: return
        val key = unlockedKeys[keychain.id] ?: return
        // Sealing uses the key held at call time. If the keychain is locked, nothing is saved and
        // the draft stays.
        val payload = Vault.sealEntry(key, current.toEntry())
        scope.launch {
            val existing = current.existing
            // A new item becomes the open detail, while an update keeps the current selection.
            if (existing == null) selectedItemId = repos.keychains.createItem(keychain.id, payload)
            else repos.keychains.updateItem(existing.id, payload)
            draft = null
            snackbar.show("Entrée enregistrée")
        }
    }

    fun deleteItem(e: OpenEntry) {
        scope.launch {
            repos.keychains.deleteItem(e.row.id)
            // The detail is closed only when it shows the deleted item.
            if (selectedItemId == e.row.id) selectedItemId = null
            confirmDeleteItem = null
            snackbar.show("Entrée supprimée")
        }
    }

    fun deleteKeychain(kc: Keychain) {
        scope.launch {
            repos.keychains.deleteKeychain(kc.id)
            unlockedKeys.remove(kc.id)
            // A null selection makes selectedKeychain fall back to the first keychain.
            if (selectedKeychainId == kc.id) selectedKeychainId = null
            confirmDeleteKeychain = null
            snackbar.show("Trousseau supprimé")
        }
    }

    /** Génère un secret d'au plus 24 caractères, lettres et chiffres seulement. */
    fun generateSecret(): String =
        VaultCipher.newKey().filter { it.isLetterOrDigit() }.take(24)

    companion object {
        /** Clé du secret du trousseau auto dans les préférences. */
        private const val KEY_DEVICE_SECRET = "vault.device_secret"
    }
}
