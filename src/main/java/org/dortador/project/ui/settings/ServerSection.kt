/*
 * Renders the server-account part of settings. When the session reports a connection, it shows the
 * account e-mail (or a fallback label), the server URL, a role tag and a sign-out button;
 * otherwise it shows a sign-in form. Both branches share the `connecting` flag, which disables the
 * button and swaps its label while a coroutine started from the composition's scope runs signOut
 * or signIn. A failed sign-in turns its ServerException into a French message through
 * serverMessage, which stays under the fields until any field is edited.
 */
package org.dortador.project.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch

import org.dortador.project.server.ServerException
import org.dortador.project.server.ServerSession
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTag
import org.dortador.project.ui.TeddTagTone
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddPasswordTransformation

/** Compte serveur : connexion e-mail + mot de passe, sinon état connecté. */
@Composable
fun ServerSection(session: ServerSession) {
    val scope = rememberCoroutineScope()
    // connecting and error are declared above the branch, so they persist when the view switches
    // between connected and disconnected. remember keeps them across recompositions, but not once
    // the section leaves composition.
    var connecting by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    Column(Modifier.padding(TeddSpace.s2), verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
        if (session.connected) {
            Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2), verticalAlignment = Alignment.CenterVertically) {
                TeddIcon("check", size = 18.dp, color = TeddTokens.success, strokeWidth = 2.dp)
                Column(Modifier.weight(1f)) {
                    Text(if (session.email.isBlank()) "Connecté" else session.email, style = TeddType.label, color = TeddTokens.ink)
                    Text(session.url, style = TeddType.monoSm, color = TeddTokens.inkMuted)
                }
                if (session.isSupra()) TeddTag("supra_user", tone = TeddTagTone.Public, icon = "globe")
            }
            if (session.isSupra()) {
                Text(
                    "Tu tiens le back-office du site : il est dans la barre latérale.",
                    style = TeddType.caption, color = TeddTokens.inkMuted,
                )
            }
            // connecting is set before launch, so enabled = !connecting blocks a second tap even
            // before the coroutine starts running.
            TeddButton(if (connecting) "Déconnexion…" else "Se déconnecter du serveur", {
                connecting = true
                scope.launch {
                    session.signOut()
                    connecting = false
                }
            }, enabled = !connecting, kind = org.dortador.project.ui.TeddButtonKind.Secondary)
        } else {
            // These values are remembered inside the disconnected branch. Each time the form
            // enters composition they are seeded from session.url and session.email, and they are
            // dropped when the connected view replaces the form.
            var url by remember { mutableStateOf(session.url) }
            var email by remember { mutableStateOf(session.email) }
            var password by remember { mutableStateOf("") }
            // When urlFixed is true the field is hidden, but url keeps its initial session.url
            // value, and that value still counts toward the button's enabled check.
            if (!session.urlFixed) {
                TeddField("Adresse du serveur", url, { url = it; error = null }, placeholder = "https://tedd.exemple.org")
            }
            TeddField("E-mail", email, { email = it; error = null }, placeholder = "toi@exemple.org")
            // Every field's onChange clears error, so a stale message disappears as soon as the
            // user edits anything.
            TeddField("Mot de passe", password, { password = it; error = null }, visualTransformation = teddPasswordTransformation())
            error?.let {
                Row(horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2), verticalAlignment = Alignment.CenterVertically) {
                    TeddIcon("alert", size = 16.dp, color = TeddTokens.danger)
                    Text(it, style = TeddType.caption, color = TeddTokens.danger)
                }
            }
            // The button is enabled only when not connecting, url and email are non-blank, and
            // password is non-empty. Password uses isNotEmpty rather than isNotBlank, so a
            // password of "  " still enables it.
            TeddButton(
                if (connecting) "Connexion…" else "Se connecter",
                onClick = {
                    error = null
                    connecting = true
                    scope.launch {
                        try {
                            session.signIn(url, email, password)
                            // The password is cleared only after signIn returns; on failure it is
                            // kept so the user can fix another field and retry.
                            password = ""
                        } catch (e: ServerException) {
                            // Only ServerException is turned into a message, while the finally
                            // block resets connecting whatever the outcome.
                            error = serverMessage(e)
                        } finally {
                            connecting = false
                        }
                    }
                },
                kind = TeddButtonKind.Primary,
                enabled = !connecting && url.isNotBlank() && email.isNotBlank() && password.isNotEmpty(),
            )
        }
    }
}

/**
 * Maps known ServerException codes to user-facing text; session_revoked, device_revoked and
 * not_connected all share the reconnect message. Any other code falls back to the exception's
 * message, or to a generic refusal text when that message is null.
 */
fun serverMessage(e: ServerException): String = when (e.code) {
    "email_taken" -> "Un compte existe déjà pour cette adresse."
    "session_revoked" -> "La session a été fermée. Reconnecte-toi au serveur."
    "device_revoked" -> "La session a été fermée. Reconnecte-toi au serveur."
    "admin_unavailable" -> "La gestion des comptes n'est pas configurée sur ce serveur."
    "not_connected" -> "La session a été fermée. Reconnecte-toi au serveur."
    "invalid_credentials" -> "E-mail ou mot de passe incorrect."
    "too_many_attempts" -> "Trop d'essais. Réessaie dans un quart d'heure."
    "forbidden" -> "Cette action est réservée au supra_user."
    else -> e.message ?: "Le serveur a refusé."
}
