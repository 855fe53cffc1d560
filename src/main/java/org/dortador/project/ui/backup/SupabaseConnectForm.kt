/*
 * Shows a card for linking a Supabase project by URL and anon key, or, once linked, for viewing
 * the project address and dropping the link. Form state lives in remembered Compose variables,
 * while whether the project is linked comes from the connector on each composition. The connect
 * button launches a coroutine in the composition's scope that calls the connector. A null result
 * counts as success and any string is shown as the error. A separate flag gives the button a brief
 * "Connecté" label that an effect resets.
 */
package org.dortador.project.ui.backup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.settings.SupabaseConnector

@Composable
fun SupabaseConnectForm(
    connector: SupabaseConnector,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    // The URL field starts from the connector's current URL, but the key field always starts
    // empty, so a stored key is never shown back.
    var projectUrl by remember { mutableStateOf(connector.currentUrl) }
    var anonKey by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    var connecting by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // This flag only drives the temporary success label and icon on the button. It is separate
    // from whether the connector reports being connected.
    var connectedState by remember { mutableStateOf(false) }
    // This is not remembered. It is read from the connector on every composition and decides which
    // of the two branches below is drawn.
    val connected = connector.isConnected

    // Reset the "Connecté" confirmation after a short delay.
    LaunchedEffect(connectedState) {
        if (connectedState) {
            // Because the effect is keyed on the flag, setting it to true starts a 2500 ms wait
            // that then clears it. Setting it to false again restarts the effect, which does
            // nothing.
            delay(2500)
            connectedState = false
        }
    }

    // This reruns whenever the connector's URL changes. It fills the field only when not connected
    // and the field is blank, so text the user has typed is never overwritten.
    LaunchedEffect(connector.currentUrl) {
        if (!connected && projectUrl.isBlank()) projectUrl = connector.currentUrl
    }

    TeddCard(
        modifier = modifier.fillMaxWidth(),
        title = if (connected) "Connecté à Supabase" else "Relier un projet Supabase",
        iconName = if (connected) "check" else "globe",
        iconTint = if (connected) TeddTokens.success else TeddTokens.inkMuted,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            if (connected) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(TeddTokens.surfaceSunken)
                        .padding(horizontal = TeddSpace.s3, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Text(
                        text = "PROJET",
                        color = TeddTokens.inkMuted,
                        style = TeddType.overline,
                    )
                    Text(
                        text = connector.currentUrl,
                        color = TeddTokens.ink,
                        style = TeddType.monoSm,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Disconnects but keeps the project URL in the field, so only a new key has to
                    // be entered for the same project.
                    TeddButton(
                        text = "Changer d'identifiants",
                        onClick = {
                            connector.disconnect()
                            anonKey = ""
                            errorMessage = null
                        },
                        kind = TeddButtonKind.Secondary,
                    )
                    // Unlike the button above, this also clears the URL, so the form comes back
                    // fully empty.
                    TeddButton(
                        text = "Déconnecter",
                        onClick = {
                            connector.disconnect()
                            projectUrl = ""
                            anonKey = ""
                            errorMessage = null
                        },
                        kind = TeddButtonKind.Danger,
                    )
                }
            } else {
                TeddField(
                    label = "Adresse du projet",
                    value = projectUrl,
                    onValueChange = { projectUrl = it; errorMessage = null },
                    placeholder = "https://xxxxx.supabase.co",
                )
                TeddField(
                    label = "Clé anon (publique)",
                    value = anonKey,
                    onValueChange = { anonKey = it; errorMessage = null },
                    placeholder = "eyJhbGciOiJIUzI1NiIs…",
                    visualTransformation = if (passwordVisible) {
                        VisualTransformation.None
                    } else {
                        PasswordVisualTransformation()
                    },
                    trailing = {
                        TeddIconButton(
                            onClick = { passwordVisible = !passwordVisible },
                            size = 28.dp,
                        ) {
                            TeddIcon(
                                if (passwordVisible) "eye-off" else "eye",
                                size = 16.dp,
                                tint = TeddTokens.inkMuted,
                            )
                        }
                    },
                )
                // The banner is drawn only while a message is set. The connect button clears it
                // when it starts and sets it again only on failure.
                errorMessage?.let { msg ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(TeddTokens.dangerSoft)
                            .padding(horizontal = TeddSpace.s3, vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TeddIcon("alert", size = 16.dp, tint = TeddTokens.danger)
                        Text(
                            text = msg,
                            color = TeddTokens.danger,
                            style = TeddType.caption,
                        )
                    }
                }
                TeddButton(
                    text = when {
                        // The in-progress label takes priority, so a tap during the success window
                        // shows "Connexion…" rather than "Connecté".
                        connecting -> "Connexion…"
                        connectedState -> "Connecté"
                        else -> "Tester et connecter"
                    },
                    onClick = {
                        scope.launch {
                            // Setting this first disables the button through its enabled
                            // condition, which blocks a second connect call while one is running.
                            connecting = true
                            errorMessage = null
                            // Both values are trimmed before being sent, so surrounding spaces
                            // pasted with them are ignored.
                            val error = connector.connect(
                                url = projectUrl.trim(),
                                anonKey = anonKey.trim(),
                            )
                            connecting = false
                            if (error == null) {
                                connectedState = true
                                // On success the key is cleared from the form's state. On failure
                                // it is kept so the user can correct it.
                                anonKey = ""
                            } else {
                                errorMessage = error
                            }
                        }
                    },
                    enabled = projectUrl.startsWith("http") &&
                        anonKey.length >= 20 &&
                        !connecting,
                    icon = if (connectedState) "check" else null,
                    modifier = Modifier.fillMaxWidth(),
                    kind = TeddButtonKind.Primary,
                )
                // This is a static note under the form and does not depend on any state.
                Text(
                    text = "La clé anon est faite pour les applications clientes. " +
                        "Si plusieurs personnes partagent le projet, protège les " +
                        "tables par des règles Row Level Security.",
                    color = TeddTokens.inkMuted,
                    style = TeddType.caption,
                )
            }
        }
    }
}
