package org.dortador.project.ui.admin

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories
import org.dortador.project.server.ServerAccount
import org.dortador.project.server.ServerApi
import org.dortador.project.server.ServerPublication
import org.dortador.project.server.ServerSession
import org.dortador.project.server.ServerSite
import org.dortador.project.server.ServerStats
import org.dortador.project.ui.TeddSnackbarState

/**
 * State and actions of the admin screen; every server call goes through [session].
 *
 * @property tab which admin tab is shown.
 * @property accounts the accounts loaded from the server, `null` until the first load.
 * @property stats the site's statistics, `null` until they arrive (or when they cannot be read).
 * @property publications the site's publications, `null` until the first load.
 * @property site the site's editable settings, `null` until they arrive.
 * @property error the last failure, or `null` when nothing is wrong.
 * @property formError why the last save was refused, or `null` when nothing is refused.
 * @property creating whether an account is being created.
 * @property quotaOf the account whose quota is being edited, or `null` when no edit is open.
 * @property confirmDelete the account awaiting deletion confirmation, or `null`.
 * @property confirmRevoke the account awaiting disconnection confirmation, or `null`.
 * @property confirmUnpublish the publication awaiting unpublication confirmation, or `null`.
 * @property form the open publication form, or `null` when no form is open.
 * @property sources the local sources a publication can be taken from.
 * @property busy whether a server call is in progress.
 * @property snackbar the transient confirmations shown when an action completes.
 */
class AdminModel(
    private val session: ServerSession,
    private val scope: CoroutineScope,
    private val repositories: TeddRepositories? = null,
) {
    var tab by mutableStateOf(AdminTab.Accounts)
    var accounts by mutableStateOf<List<ServerAccount>?>(null)
    var stats by mutableStateOf<ServerStats?>(null)
    var publications by mutableStateOf<List<ServerPublication>?>(null)
    var site by mutableStateOf<ServerSite?>(null)
    var error by mutableStateOf<String?>(null)
    var busy by mutableStateOf(false)
    var creating by mutableStateOf(false)
    var formError by mutableStateOf<String?>(null)
    var quotaOf by mutableStateOf<ServerAccount?>(null)
    var confirmDelete by mutableStateOf<ServerAccount?>(null)
    var confirmRevoke by mutableStateOf<ServerAccount?>(null)
    var confirmUnpublish by mutableStateOf<ServerPublication?>(null)
    var form by mutableStateOf<PublicationForm?>(null)
    var sources by mutableStateOf<List<LocalSource>>(emptyList())

    val snackbar = TeddSnackbarState()

    /** Runs a server action, reloads the accounts and confirms with [done]. */
    private fun act(done: String, onError: (Throwable) -> Unit, block: suspend (ServerApi, String) -> Unit) =
        runAdmin(onError) {
            // The action and the account reload are two separate authed calls, so a failed reload
            // still reaches onError after the action has taken effect; the snackbar shows only
            // when both succeed.
            session.authed { api, token -> actFirst(block, api, token) }
            accounts = session.authed { api, token -> actSecond(api, token) }
            publications = session.authed { api, token -> api.publications(token) }
            snackbar.show(done)
        }

    /** Runs [action] behind the busy guard; a failure goes to [onError]. */
    private fun runAdmin(onError: (Throwable) -> Unit, action: suspend () -> Unit) {
        // A call made while another is running is dropped, not queued; busy is cleared in finally,
        // so a failure never leaves the screen locked.
        if (busy) return
        busy = true
        scope.launch {
            try {
                action()
            } catch (raised: Throwable) {
                onError(raised)
            } finally {
                busy = false
            }
        }
    }

    /** Uploads a photo from the picker into the given slot. */
    fun choosePhoto(slot: Int) {
        // With no picker available, the call does nothing.
        val pick = TeddImagePicker.pick ?: return
        scope.launch {
            val picked = pick() ?: return@launch
            if (picked.bytes.size > TeddImagePicker.MAX_BYTES) {
                snackbar.show("Cette photo est trop lourde (6 Mo au plus)")
                return@launch
            }
            // The busy guard is entered only after the user has picked, so picking never blocks
            // other actions; if a call is running by then, this upload is dropped.
            runAdmin({ error = it.message }) {
                session.authed { api, token -> api.uploadPhoto(token, slot, picked.bytes, picked.contentType) }
                site = session.authed { api, token -> api.site(token) }
                snackbar.show("Photo ajoutée")
            }
        }
    }

    /** Creates an account. */
    fun createAccount(email: String, password: String) {
        act("Compte créé", { formError = it.message }) { api, token ->
            api.createAccount(token, email, password)
            // Reached only when creation succeeded, so a refused account keeps the form open with
            // formError set.
            creating = false
        }
    }

    fun deleteAccount(a: ServerAccount) {
        act("Compte supprimé", { error = it.message }) { api, token ->
            api.deleteAccount(token, a.id)
            // Cleared only on success; after a failure the confirmation stays open.
            confirmDelete = null
        }
    }

    /** Loads accounts, statistics, publications and site settings one after another. */
    fun refresh() {
        runAdmin({ error = it.message }) {
            // Cleared first so a successful reload hides an old failure; a failing step stops the
            // later ones, which keep their previous values.
            error = null
            accounts = session.authed { api, token -> api.accounts(token) }
            // Statistics are optional: a failure leaves them null instead of failing the load.
            stats = runCatching { session.authed { api, token -> api.stats(token) } }.getOrNull()
            publications = session.authed { api, token -> api.publications(token) }
            site = session.authed { api, token -> api.site(token) }
        }
    }

    /** Closes the open publication form. */
    fun cancel() {
        form = null
    }

    fun openNewPage() {
        formError = null
        // Unlike openPage, no existing page is passed in.
        form = PublicationForm.Page(null)
    }

    /** Loads a publication's page into the page form. */
    fun editPublication(p: ServerPublication) =
        runAdmin({ error = it.message }) {
            // If loading fails, only error is set and the current form is left as it was.
            val page = session.authed { api, token -> api.page(token, p.slug, p.lang) }
            formError = null
            form = PublicationForm.Page(page)
        }

    /** Opens the publish form and loads the local sources it offers. */
    fun openPublish() {
        formError = null
        form = PublicationForm.Content
        // Sources load outside the busy guard and after the form is shown; until they arrive, the
        // list from the previous load stays visible.
        scope.launch { sources = loadLocalSources(repositories) }
    }

    /** Publishes [source] under [slug]. */
    fun publishSource(source: LocalSource?, lang: String, slug: String, translationOf: String?) {
        if (source == null) return
        act("Publié sur le site", { formError = it.message }) { api, token ->
            api.publishContent(token, source.markdown, translationOf, lang, slug, source.title)
            form = null
            // Refreshed inside the same authed call, before act reloads the accounts.
            publications = api.publications(token)
        }
    }

    fun deletePhoto(slot: Int) {
        runAdmin({ error = it.message }) {
            session.authed { api, token -> api.deletePhoto(token, slot) }
            site = session.authed { api, token -> api.site(token) }
            snackbar.show("Photo retirée")
        }
    }

    /** Puts an unpublished page back online. */
    fun republish(p: ServerPublication) {
        act("Remis en ligne", { error = it.message }) { api, token ->
            api.republish(token, p.slug)
        }
    }

    fun revokeSessions(a: ServerAccount) =
        act("${a.email} est déconnecté de partout", { error = it.message }) { api, token ->
            api.revokeDevices(token, a.id)
            confirmRevoke = null
        }

    /** Saves the download addresses. */
    fun saveDownloads(downloads: Map<String, String>) {
        runAdmin({ formError = it.message }) {
            formError = null
            // The server answers with the updated site, so no separate reload is needed.
            site = session.authed { api, token -> api.setDownloads(token, downloads) }
            snackbar.show("Adresses enregistrées")
        }
    }

    /** Saves a page; [published] decides whether it goes online or stays a draft. */
    fun savePage(
        existing: ServerPublication?,
        title: String,
        slug: String,
        lang: String,
        role: String?,
        body: String,
        translationOf: String?,
        stats: List<Pair<String, String>>,
        published: Boolean,
    ) = act(if (published) "Page en ligne" else "Brouillon enregistré", { formError = it.message }) { api, token ->
        api.savePage(token, existing?.id, slug, lang, title, body, role, translationOf, published, stats)
        // Closed only after the save succeeded. The stats passed to savePage is the parameter,
        // which hides the stats property.
        form = null
    }

    fun saveQuota(a: ServerAccount, megabytes: Long) =
        act("Quota mis à jour", { error = it.message }) { api, token ->
            api.setQuota(token, a.id, megabytes * 1_048_576L)
            // Closed only when the new quota was accepted; the server takes bytes.
            quotaOf = null
        }

    fun unpublish(p: ServerPublication) =
        act("Retirée du site", { error = it.message }) { api, token ->
            api.unpublishContent(token, p.id)
            confirmUnpublish = null
        }
}
