/*
 * Renders the login and signup screen, choosing a phone-style or split layout from the window
 * class and driving both from one LoginModel. LoginScreen gets the model from rememberLoginModel
 * and passes it to the chosen layout. Both layouts read the same model fields (isSignup,
 * errorMessage, busy) and share LoginForm, so field handling and submit rules match across sizes.
 * Only the compact layout can swap the form for a biometric circle. The expanded layout always
 * shows the form beside a pitch panel. User input goes back to the model only through its methods
 * and the showPwd flag.
 */
package org.dortador.project.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.auth.BiometricAuthenticator
import org.dortador.project.db.repo.AccountRepository
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddLogo
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.teddPasswordTransformation

@Composable
private fun LinkText(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Setting indication to null removes the press ripple, so the text reads as a link. The
    // interaction source is remembered so it is not rebuilt on each recomposition.
    Text(
        text = text,
        modifier = modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick,
        ),
        color = TeddTokens.limeStrong,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
}

// ── Compact login — single logo + biometric circle ──

@Composable
private fun LoginCompactLayout(model: LoginModel) {
    // The scroll sits on the outer Box, so the whole column scrolls when the logo, texts and form
    // are taller than a short window.
    Box(
        modifier = Modifier.fillMaxSize().background(TeddTokens.bg).verticalScroll(rememberScrollState()),
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 28.dp, vertical = 60.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TeddLogo(size = 56.dp)
            Spacer(Modifier.height(2.dp))
            PhoneGradientText(
                text = if (model.isSignup) "Crée ton compte" else "Bon retour",
                fontSize = 28.sp, weight = FontWeight.Bold, letterSpacing = (-0.8).sp,
            )
            // The when checks signup first, so a signup screen never shows the sensor prompt even
            // when showBiometric is true.
            Text(
                text = when {
                    model.isSignup -> "Un e-mail et un mot de passe, gardés sur cet appareil."
                    model.showBiometric -> "Touche le capteur pour déverrouiller."
                    else -> "Connecte-toi avec ton e-mail."
                },
                color = TeddTokens.inkMuted,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.widthIn(max = 320.dp),
            )
            Spacer(Modifier.height(8.dp))

            // The banner sits above both branches below, so an error shows in biometric mode and
            // in form mode. It is capped at 380.dp to match the form's width.
            model.errorMessage?.let { PhoneErrorBanner(it, Modifier.widthIn(max = 380.dp)) }

            // The circle and the form are exclusive here. The link calls usePassword, and the
            // form's ghost button calls useBiometric to get back.
            if (model.showBiometric) {
                PhoneBiometricCircle(state = model.scanState, onTap = model::triggerBiometric)
                Spacer(Modifier.height(8.dp))
                LinkText(text = "Utiliser le mot de passe", onClick = model::usePassword)
            } else {
                // widthIn followed by fillMaxWidth caps the form at 380.dp on wider compact
                // screens while still filling narrow ones.
                Column(
                    modifier = Modifier.widthIn(max = 380.dp).fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.Start,
                ) { LoginForm(model, formSpacing = 14.dp) }
            }
        }
    }
}

// ── Expanded login — split layout ─────────────────

@Composable
private fun LoginExpandedLayout(model: LoginModel) {
    // LeftPitch takes all width left after the 1.dp divider and the fixed 460.dp panel. In a
    // 1200.dp window that leaves 739.dp for the pitch.
    Row(
        modifier = Modifier.fillMaxSize().background(TeddTokens.bg),
        verticalAlignment = Alignment.Top,
    ) {
        LeftPitch(modifier = Modifier.weight(1f).fillMaxHeight().padding(TeddSpace.s16))
        Box(Modifier.width(1.dp).fillMaxHeight().background(TeddTokens.line))
        // spacedBy with CenterVertically centres the heading, banner and form as a group when they
        // are shorter than the panel. The scroll takes over when they are taller.
        Column(
            modifier = Modifier.width(460.dp).fillMaxHeight()
                .background(TeddTokens.surface).verticalScroll(rememberScrollState())
                .padding(horizontal = TeddSpace.s12, vertical = TeddSpace.s16),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s5, Alignment.CenterVertically),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s1)) {
                Text(
                    if (model.isSignup) "Crée ton compte" else "Content de te revoir",
                    color = TeddTokens.ink,
                    style = TeddType.title1,
                )
                Text(
                    if (model.isSignup) "Un e-mail et un mot de passe, gardés sur cet appareil."
                    else "Connecte-toi avec ton e-mail et ton mot de passe.",
                    color = TeddTokens.inkMuted,
                    style = TeddType.body,
                )
            }

            // Unlike the compact layout, this banner has no width cap and uses ErrorBanner, not
            // the phone variant.
            model.errorMessage?.let { ErrorBanner(it) }

            // No biometric circle exists in this layout. The form's ghost button is the only
            // biometric entry point shown here.
            LoginForm(model, formSpacing = TeddSpace.s4)
        }
    }
}

// ── Shared login form ─────────────────────────────────────────────────────────

@Composable
private fun LoginForm(model: LoginModel, formSpacing: Dp) {
    // One transformation is shared by the password and confirm fields, so a single show/hide
    // toggle reveals or masks both at once.
    val pwdTransform = if (model.showPwd) VisualTransformation.None else teddPasswordTransformation()

    Column(verticalArrangement = Arrangement.spacedBy(formSpacing)) {
        TeddField(label = "E-mail", value = model.email, onValueChange = model::editEmail, placeholder = "toi@exemple.com")
        TeddField(
            label = "Mot de passe",
            value = model.password,
            onValueChange = model::editPassword,
            visualTransformation = pwdTransform,
            trailing = { ShowHideButton(model.showPwd, { model.showPwd = !model.showPwd }) },
        )
        if (model.isSignup) {
            TeddField(
                label = "Confirme ton mot de passe",
                value = model.passwordConfirm,
                onValueChange = model::editPasswordConfirm,
                visualTransformation = pwdTransform,
            )
            // The mismatch hint waits until the confirm field has text, so an untouched confirm
            // field shows no warning.
            if (model.passwordConfirm.isNotEmpty() && !model.passwordsMatch) {
                Text("Les mots de passe ne correspondent pas.", color = TeddTokens.danger, style = TeddType.caption)
            }
        }

        // busy is checked first, so the progress label wins. A busy signup shows "Création…" and a
        // busy login shows "Connexion…".
        val submitLabel = when {
            model.busy && model.isSignup -> "Création…"
            model.busy -> "Connexion…"
            model.isSignup -> "Créer mon compte"
            else -> "Se connecter"
        }
        // Enabling depends only on model.canSubmit; this composable adds no validation of its own
        // beyond the mismatch hint.
        TeddButton(
            text = submitLabel,
            onClick = model::submit,
            modifier = Modifier.fillMaxWidth(),
            kind = TeddButtonKind.Primary,
            size = TeddButtonSize.Lg,
            enabled = model.canSubmit,
        )

        // The ghost button appears only on login, not signup. It also needs biometrics to be
        // available and the model to be in Password mode.
        if (!model.isSignup && model.biometricAvailable && model.mode == LoginMode.Password) {
            TeddButton(
                text = "Revenir à l'empreinte",
                onClick = model::useBiometric,
                modifier = Modifier.fillMaxWidth(),
                kind = TeddButtonKind.Ghost,
                icon = "repeat",
            )
        }
    }
}

// ── Entry point ───────────────────────────────────────────────────────────────

@Composable
fun LoginScreen(
    accounts: AccountRepository,
    onLoginSuccess: () -> Unit,
    authenticator: BiometricAuthenticator? = null,
    modifier: Modifier = Modifier,
) {
    // The model is obtained outside WithWindowClass, so whichever layout is chosen reads the one
    // model returned here.
    val model = rememberLoginModel(accounts, authenticator, onLoginSuccess)
    WithWindowClass(modifier = modifier) { wc ->
        when (wc) {
            // Only Compact gets the phone layout; every other window class falls through to the
            // split layout.
            WindowClass.Compact -> LoginCompactLayout(model)
            else -> LoginExpandedLayout(model)
        }
    }
}
