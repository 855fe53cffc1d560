/*
 * Builds the back-office screen that only the server's supra_user can use. It reads the current
 * ServerSession and, if that session passes isSupra(), creates one AdminModel per session, starts
 * its refresh, and shows the content under one of three tabs: accounts, publications and site.
 * Each composable reads the model's state (error, accounts, stats, tab, creating, quotaOf, busy,
 * formError, the confirm fields) and writes user actions back to it, so the model is the one
 * shared state across the file. The layout switches between a compact column with a bottom nav and
 * a wide row with a nav rail inside the settings drawer host. formBytes and formatDay turn raw
 * byte counts and epoch millis into display text.
 */
package org.dortador.project.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.round
import org.dortador.project.db.TeddRepositories
import org.dortador.project.db.nowMillis
import org.dortador.project.server.LocalServerSession
import org.dortador.project.server.ServerAccount
import org.dortador.project.server.ServerSession
import org.dortador.project.server.ServerStats
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddConfirmDialog
import org.dortador.project.ui.TeddDates
import org.dortador.project.ui.TeddEmptyState
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddScreenHeader
import org.dortador.project.ui.TeddSnackbarHost
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTab
import org.dortador.project.ui.TeddTabs
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTagTone
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.projects.MenuAction
import org.dortador.project.ui.projects.ProjectMoreMenu
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.rememberSettingsDrawer
import org.dortador.project.ui.teddPasswordTransformation
import org.dortador.project.ui.teddSurface

/**
 * tab and form are applied only inside the remember block that creates the model, so they set the
 * starting state; if the caller changes them later while the session stays the same, the existing
 * model does not see the change.
 */
@Composable
fun AdminScreen(
    onNavigate: (Section) -> Unit = {},
    container: TeddRepositories? = null,
    modifier: Modifier = Modifier,
    tab: AdminTab = AdminTab.Accounts,
    form: AdminOpenForm = AdminOpenForm.None,
) {
    // Null when no server session is available, which sends the body to the locked empty state
    // below.
    val session = LocalServerSession.current
    val drawer = rememberSettingsDrawer()
    // Le corps de l'écran, posé sous la barre du bas (compact) ou à côté du rail (large).
    val body = @Composable { bodyModifier: Modifier, compact: Boolean ->
        Box(bodyModifier) {
            // The admin content needs both a session and a true isSupra(); any other case,
            // including a null session, shows the empty state instead.
            if (session != null && session.isSupra()) {
                // The scope comes from this composition and is captured by the model at creation,
                // so work the model launches on it is cancelled when this part of the tree leaves
                // composition.
                val scope = rememberCoroutineScope()
                // Keyed on session: a different session object builds a fresh model, and tab, form
                // and container are read again at that moment.
                val model = remember(session) {
                    AdminModel(session, scope, container).also { m ->
                        m.tab = tab
                        // Opens the requested form right after construction, before the first
                        // refresh has run; None leaves the model as built.
                        when (form) {
                            AdminOpenForm.Publish -> m.openPublish()
                            AdminOpenForm.Page -> m.openNewPage()
                            AdminOpenForm.None -> Unit
                        }
                    }
                }
                // Keyed on the model, so refresh runs once for each new model (that is, once per
                // session), not on every recomposition.
                LaunchedEffect(model) { model.refresh() }
                AdminContent(model, session, compact)
                // Placed after the content in the same Box and aligned to the bottom centre, so
                // snackbars draw over the scrolled content.
                TeddSnackbarHost(
                    model.snackbar,
                    Modifier.align(Alignment.BottomCenter).padding(bottom = 28.dp),
                )
            } else {
                // In compact mode the action button and its callback are both passed as null,
                // because the settings drawer host is only composed in the wide branch below.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    TeddEmptyState(
                        "Réservé au supra_user",
                        Modifier,
                        "Connecte-toi au serveur avec le compte qui tient le site, dans les Réglages.",
                        "lock",
                        if (compact) null else "Ouvrir les réglages",
                        if (compact) null else drawer::open,
                    )
                }
            }
        }
    }
    // Only WindowClass.Compact gets the column and bottom nav; every other window class falls
    // through to the rail layout.
    WithWindowClass(modifier.fillMaxSize()) { wc ->
        if (wc == WindowClass.Compact) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(TeddTokens.bg)
                    .statusBarsPadding(),
            ) {
                // weight(1f) gives the body all the height the bottom nav leaves free, so the nav
                // stays pinned to the bottom.
                body(Modifier.weight(1f).fillMaxWidth(), true)
                TeddBottomNav(Section.Admin, onNavigate, modifier = Modifier.navigationBarsPadding())
            }
        } else {
            // The drawer opened by drawer::open lives only here, which is why the compact empty
            // state offers no settings button.
            SettingsDrawerHost(drawer, onNavigate) {
                Row(Modifier.fillMaxSize().background(TeddTokens.bg)) {
                    // The rail takes its natural width and the body at the next line takes the
                    // rest through weight(1f).
                    TeddNavRail(Section.Admin, onNavigate, drawer::open)
                    body(Modifier.weight(1f).fillMaxSize(), false)
                }
            }
        }
    }
}

@Composable
private fun AdminContent(model: AdminModel, session: ServerSession, compact: Boolean) {
    // The header, tabs and active tab body scroll together as one column; the padding and spacing
    // get larger outside compact mode.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = if (compact) TeddSpace.s4 else TeddSpace.s8,
                vertical = if (compact) TeddSpace.s4 else TeddSpace.s6,
            ),
        verticalArrangement = Arrangement.spacedBy(if (compact) TeddSpace.s4 else TeddSpace.s6),
    ) {
        // En large, les onglets vont dans l'en-tête ; en compact, juste en dessous.
        TeddScreenHeader(
            "Back-office",
            Modifier,
            session.url.removePrefix("https://").removePrefix("http://"),
            "Les comptes et ce qui est publié sur le site. Toi seul vois cet écran.",
        ) {
            // The tabs appear exactly once: in the header slot when wide, or on the line after the
            // header when compact.
            if (!compact) AdminTabs(model)
        }
        if (compact) AdminTabs(model)
        AdminBody(model, session, compact)
    }
    // Composed next to the scrolling column, so the confirm dialogs can appear whatever tab, error
    // or loading state the body is in.
    AdminDialogs(model)
}

@Composable
private fun AdminTabs(model: AdminModel) {
    // The first argument of each tab must equal an AdminTab name, because the selection callback
    // turns it back into the enum with valueOf.
    val tabs = listOf(
        TeddTab("Accounts", AdminTab.Accounts.label, count = model.accounts?.size),
        TeddTab(
            "Publications",
            AdminTab.Publications.label,
            count = model.publications?.count { it.status == "published" },
        ),
        TeddTab("Site", AdminTab.Site.label),
    )
    // valueOf throws IllegalArgumentException for a string that matches no AdminTab name, so tab
    // ids and enum names must stay in sync.
    TeddTabs(tabs, model.tab.name, { model.tab = AdminTab.valueOf(it) })
}

@Composable
private fun AdminBody(model: AdminModel, session: ServerSession, compact: Boolean) {
    // Copied into a local val so the when branch can smart-cast it to a non-null String.
    val error = model.error
    // Order of branches matters: an error hides everything, then a null accounts list counts as
    // loading for every tab, even Site and Publications, and only after that does the selected tab
    // decide.
    when {
        error != null -> TeddEmptyState(
            "Le serveur n'a pas répondu comme prévu",
            Modifier.padding(top = TeddSpace.s8),
            error,
            "alert",
            "Réessayer",
            { model.refresh() },
        )
        // Here accounts is read as the loading flag; once it is non-null the tab content renders,
        // even if stats or publications are still null.
        model.accounts == null -> Text(
            "Chargement…",
            color = TeddTokens.inkMuted,
            style = TeddType.body,
        )
        model.tab == AdminTab.Accounts -> AccountsTab(model, session, compact)
        model.tab == AdminTab.Site -> SiteTab(model, compact)
        else -> PublicationsTab(model, compact)
    }
}

@Composable
private fun AdminDialogs(model: AdminModel) {
    // Each non-null confirm field shows its dialog; cancelling sets the field back to null, and
    // the confirm path is left to the model method it calls.
    model.confirmDelete?.let { account ->
        TeddConfirmDialog(
            "Supprimer ce compte ?",
            "${account.email} et toutes ses données seront supprimés du serveur. C'est définitif.",
            "Supprimer le compte",
            { model.deleteAccount(account) },
            { model.confirmDelete = null },
        )
    }
    // Revoking ends sessions but keeps data, so this dialog passes false where the delete dialog
    // relies on the default.
    model.confirmRevoke?.let { account ->
        TeddConfirmDialog(
            "Déconnecter de partout ?",
            "Tous les appareils de ${account.email} devront se reconnecter avec le mot de passe. Les données restent.",
            "Déconnecter",
            { model.revokeSessions(account) },
            { model.confirmRevoke = null },
            false,
        )
    }
    // The publication's title is shown in the message; cancelling clears confirmUnpublish the same
    // way the other two dialogs clear their fields.
    model.confirmUnpublish?.let { publication ->
        TeddConfirmDialog(
            "Retirer du site ?",
            "« ${publication.title} » ne sera plus lisible sur le site. La copie publiée est conservée.",
            "Retirer du site",
            { model.unpublish(publication) },
            { model.confirmUnpublish = null },
            false,
        )
    }
}

/** « 12 Ko », « 3,4 Mo », « 2 Go » — les quotas sont en octets, on les lit en humain. */
internal fun formatBytes(bytes: Long): String {
    // Each step up divides by 1024, not 1000.
    val units = listOf("o", "Ko", "Mo", "Go", "To")
    var value = bytes.toDouble()
    var unit = 0
    // The loop stops at the last unit, so values of 1024 To or more stay in To, for example 1024⁵
    // bytes prints "1024 To".
    while (value >= 1024.0 && unit < units.lastIndex) {
        value /= 1024.0
        unit++
    }
    // Une décimale maximum, sans zéro traînant : « 2 Go », « 1,5 Mo », « 3,4 Ko ».
    val rounded = round(value * 10).toLong()
    val whole = rounded / 10
    val tenth = rounded % 10
    val number = if (tenth == 0L) "$whole" else "$whole,$tenth"
    return "$number ${units[unit]}"
}

/** Date UTC d'un millis, en clair. */
internal fun formatDay(epochMs: Long): String {
    // Integer division by 86,400,000 ms gives whole days since the epoch, so the day is the UTC
    // day; for example 86,400,000 gives day 1. When formatShort returns null, the raw ISO string
    // is shown instead.
    val iso = TeddDates.isoFromDays((epochMs / 86_400_000L).toInt())
    return TeddDates.formatShort(iso, true) ?: iso
}

/** Les tuiles « activité » du serveur. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ActivityTiles(stats: org.dortador.project.server.ServerStats, compact: Boolean) {
    // Any platform other than "android" or "web" is shown as "autre", and the entries are joined
    // with " · " in the order the stats list gives them.
    val devices = stats.devices.joinToString(" · ") { d ->
        when (d.platform) {
            "android" -> "mobile ×${d.devices}"
            "web" -> "web ×${d.devices}"
            else -> "autre ×${d.devices}"
        }
    }
    // 2 tuiles par ligne en compact, 4 sinon.
    val tiles = listOf(
        Triple("EN LIGNE", stats.online_now, "application ouverte maintenant"),
        Triple("AUJOURD'HUI", stats.active_today, "sur ${stats.accounts} compte${if (stats.accounts > 1) "s" else ""}"),
        Triple("7 JOURS", stats.active_7d, "comptes actifs"),
        Triple("30 JOURS", stats.active_30d, "comptes actifs"),
    )
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
        // maxItemsInEachRow together with each tile's weight(1f) splits the row width equally: 2
        // tiles per row in compact mode, or all 4 on one row otherwise.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s3),
            maxItemsInEachRow = if (compact) 2 else 4,
        ) {
            // Each Triple unpacks into the overline label, the big number and the one-line detail,
            // which is cut with an ellipsis if too long.
            for ((label, value, detail) in tiles) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .teddSurface(RoundedCornerShape(TeddTokens.rMd))
                        .padding(TeddSpace.s4),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Text(label, color = TeddTokens.inkMuted, style = TeddType.overline)
                    Text("$value", color = TeddTokens.ink, style = TeddType.monoSm.copy(fontSize = 26.sp))
                    Text(
                        detail,
                        color = TeddTokens.inkMuted,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TeddType.caption,
                    )
                }
            }
        }
        // If the stats list no devices, the joined string is empty and the whole devices line is
        // left out.
        if (devices.isNotEmpty()) {
            Text(
                "Appareils : $devices",
                color = TeddTokens.inkMuted,
                style = TeddType.monoSm.copy(fontSize = 11.sp),
            )
        }
    }
}

@Composable
private fun AccountsTab(model: AdminModel, session: ServerSession, compact: Boolean) {
    // AdminBody already shows the loading text while accounts is null, so this fallback only keeps
    // the code free of null checks.
    val accounts = model.accounts ?: emptyList()
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s4)) {
        // The activity tiles appear only after the stats have loaded; the account list does not
        // wait for them.
        model.stats?.let { ActivityTiles(it, compact) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "${accounts.size} compte${if (accounts.size > 1) "s" else ""}",
                Modifier.weight(1f),
                color = TeddTokens.inkMuted,
                style = TeddType.monoSm,
            )
            // The button hides while the form is open; the form's Cancel resets creating, which
            // brings the button back.
            if (!model.creating) {
                TeddButton("Nouveau compte", { model.creating = true }, kind = TeddButtonKind.Primary, icon = "plus")
            }
        }

        if (model.creating) NewAccountForm(model)
        // Setting quotaOf opens the quota form for that account; clearing it removes the form.
        model.quotaOf?.let { QuotaForm(model, it) }

        // La liste se lit comme un audit : un compte par ligne, toutes les infos à plat.
        Column(
            Modifier
                .fillMaxWidth()
                .teddSurface(RoundedCornerShape(TeddTokens.rMd)),
        ) {
            // The divider is drawn before every row except the first, so there is none at the top
            // or bottom of the card.
            accounts.forEachIndexed { index, account ->
                if (index > 0) Box(Modifier.fillMaxWidth().height(1.dp).background(TeddTokens.line))
                // A row counts as yourself when its email equals the session email; this decides
                // the "toi" tag and whether delete is offered.
                AccountRow(account, isSelf = account.email == session.email, model = model, compact = compact)
            }
        }
    }
}

/** Une ligne de compte : email + marqueurs, méta à plat, et les actions dans le menu. */
@Composable
private fun AccountRow(account: ServerAccount, isSelf: Boolean, model: AdminModel, compact: Boolean) {
    // Recognised by the exact role string "supra_user".
    val isSupra = account.role == "supra_user"
    Row(
        modifier = Modifier.fillMaxWidth().padding(
            start = TeddSpace.s4, top = TeddSpace.s3,
            end = TeddSpace.s2, bottom = TeddSpace.s3,
        ),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(TeddSpace.s4),
            ) {
                Text(
                    account.email,
                    color = TeddTokens.ink,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TeddType.bodyStrong,
                )
                if (isSupra) TeddTag("supra_user", icon = "globe", tone = TeddTagTone.Public)
                if (isSelf) TeddTag("toi", tone = TeddTagTone.Outline)
            }
            // Elapsed whole minutes since last_seen_ms. For example, 90 minutes gives "actif il y
            // a 1 h", 1500 gives "actif hier" and 4320 gives "actif il y a 3 jours". A
            // last_seen_ms in the future makes the value negative, which falls into "à l'instant".
            // A null value reads as never synced.
            val activity = account.last_seen_ms?.let { lastSeen ->
                val mins = (nowMillis() - lastSeen) / 60_000L
                when {
                    mins < 2 -> "actif à l'instant"
                    mins < 60 -> "actif il y a $mins min"
                    mins < 1_440 -> "actif il y a ${mins / 60} h"
                    mins < 2_880 -> "actif hier"
                    else -> "actif il y a ${mins / 1_440} jours"
                }
            } ?: "jamais synchronisé"
            Text(
                "créé le ${formatDay(account.created_at_ms)} · ${account.devices} appareil${if (account.devices > 1) "s" else ""} · $activity",
                color = TeddTokens.inkMuted,
                style = TeddType.caption,
            )
            // Le quota lit « utilisé sur limite » ; en compact il passe sous la méta, en plus petit.
            if (compact) Text(
                "${formatBytes(account.storage_used_bytes)} sur ${formatBytes(account.storage_limit_bytes)}",
                color = TeddTokens.inkMuted,
                style = TeddType.monoSm.copy(fontSize = 11.sp),
            )
        }
        // In wide mode the quota sits in its own column to the right of the text block instead of
        // under the meta line.
        if (!compact) Text(
            "${formatBytes(account.storage_used_bytes)} sur ${formatBytes(account.storage_limit_bytes)}",
            color = TeddTokens.inkMuted,
            style = TeddType.monoSm,
        )

        // Changing the quota and revoking sessions are offered on every row; delete is added only
        // when the account is neither the supra_user nor yourself.
        ProjectMoreMenu(buildList {
            add(MenuAction("Changer le quota", "edit", { model.quotaOf = account }))
            add(MenuAction("Déconnecter de partout", "lock", { model.confirmRevoke = account }))
            // Impossible de se couper la corde sous les pieds ni de supprimer le supra_user.
            if (!isSupra && !isSelf) add(
                MenuAction("Supprimer le compte", "trash", { model.confirmDelete = account }, true),
            )
        })
    }
}

/**
 * Draws nothing when the message is null, so forms can pass model.formError straight through.
 */
@Composable
fun FormError(message: String?) {
    if (message == null) return
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
    ) {
        TeddIcon("alert", Modifier, 16.dp, TeddTokens.danger)
        Text(message, color = TeddTokens.danger, style = TeddType.caption)
    }
}

@Composable
private fun NewAccountForm(model: AdminModel) {
    // Remembered with no key, so typed values survive recomposition but are lost when the form
    // leaves composition, as happens when creating goes back to false.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    TeddCard(
        modifier = Modifier.widthIn(max = 520.dp),
        padding = PaddingValues(TeddSpace.s5),
        title = "Nouveau compte",
        iconName = "users",
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            Text(
                "Un compte ordinaire. Transmets-lui son mot de passe : il pourra le changer une fois connecté.",
                color = TeddTokens.inkMuted,
                style = TeddType.caption,
            )
            TeddField("E-mail", email, { email = it }, placeholder = "prenom@exemple.org")
            TeddField(
                "Mot de passe",
                password,
                { password = it },
                visualTransformation = teddPasswordTransformation(),
            )
            FormError(model.formError)
            Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                // Enabled only when the model is not busy, the email contains '@' and the password
                // is non-empty; the busy check also blocks a second submit while a request is
                // running.
                TeddButton(
                    if (model.busy) "Création…" else "Créer le compte",
                    { model.createAccount(email, password) },
                    kind = TeddButtonKind.Primary,
                    enabled = !model.busy && '@' in email && password.isNotEmpty(),
                )
                TeddButton("Annuler", { model.creating = false }, kind = TeddButtonKind.Ghost)
            }
        }
    }
}

@Composable
private fun QuotaForm(model: AdminModel, account: ServerAccount) {
    // La limite se saisit en Mo.
    var limitMb by remember(account.id) { mutableStateOf("${account.storage_limit_bytes / 1_048_576L}") }
    // The text box starts from the current limit in whole Mo, truncated by integer division (for
    // example 1.5 Mo shows as 1), and resets when a different account id is chosen. Any input that
    // toLongOrNull cannot parse gives null, which disables saving.
    val parsed = limitMb.trim().toLongOrNull()
    TeddCard(
        modifier = Modifier.widthIn(max = 520.dp),
        padding = PaddingValues(TeddSpace.s5),
        title = "Quota de ${account.email}",
        iconName = "edit",
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
            Text(
                "Utilisé : ${formatBytes(account.storage_used_bytes)}.",
                color = TeddTokens.inkMuted,
                style = TeddType.caption,
            )
            TeddField("Limite de stockage, en Mo", limitMb, { limitMb = it })
            FormError(model.formError)
            Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
                // The lambda captures parsed, so it checks for null again before passing the
                // number of Mo, as typed, to saveQuota.
                TeddButton(
                    "Enregistrer",
                    { if (parsed != null) model.saveQuota(account, parsed) },
                    kind = TeddButtonKind.Primary,
                    enabled = !model.busy && parsed != null,
                )
                // Clearing quotaOf removes this card, and its remembered text goes with it.
                TeddButton("Annuler", { model.quotaOf = null }, kind = TeddButtonKind.Ghost)
            }
        }
    }
}
