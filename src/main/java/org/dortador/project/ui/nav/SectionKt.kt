package org.dortador.project.ui.nav

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.dortador.project.server.LocalServerSession
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.LocalTeddColors
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddKbd
import org.dortador.project.ui.TeddLogo
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddCardShadow
import org.dortador.project.ui.teddClickable
import org.dortador.project.ui.adaptive.LocalWindowClass
import org.dortador.project.ui.adaptive.WindowClass

// Sections de la barre de navigation, dans l'ordre de la sidebar.
val NAV_SECTIONS: List<Section> = listOf(
    Section.Today, Section.Focus, Section.Portfolio,
    Section.Objectives, Section.Notes, Section.MindMaps, Section.Habits, Section.Finance, Section.Vault,
    Section.Card,
)

// Sections de la barre mobile : celles de la sidebar sans Portfolio, MindMaps, Vault ni Card.
val BOTTOM_NAV_SECTIONS: List<Section> = NAV_SECTIONS.filter {
    // Filtering NAV_SECTIONS keeps the sidebar order, which leaves Today, Focus, Objectives,
    // Notes, Habits and Finance. A section added to NAV_SECTIONS also shows up here unless it is
    // excluded.
    it != Section.Portfolio && it != Section.MindMaps && it != Section.Vault && it != Section.Card
}

/** Ouvre la palette de commande globale (déclenchée par le bouton « Rechercher » de la sidebar) ; null si absente. */
val LocalOpenCommandPalette: ProvidableCompositionLocal<(() -> Unit)?> = staticCompositionLocalOf { null }

// Couleur de module d'une section.
val Section.moduleColor: Color
    /**
     * The getter only reads a composition local, which is why it can be marked read-only
     * composable.
     */
    @Composable
    @ReadOnlyComposable
    get() {
        val colors = LocalTeddColors.current
        // This when is used as a value, so it must cover every Section. A new entry needs its own
        // branch here, including sections that never appear in NAV_SECTIONS.
        return when (this) {
            Section.Today -> colors.modToday
            Section.Focus -> colors.modFocus
            Section.Portfolio -> colors.modPortfolio
            Section.Objectives, Section.Projects, Section.Skills -> colors.modGoals
            Section.Notes, Section.MindMaps -> colors.modNotes
            Section.Habits -> colors.modHabits
            Section.Finance -> colors.modFinance
            Section.Admin -> colors.laterite
            Section.Vault, Section.Card, Section.Backup -> colors.inkMuted
        }
    }

// Carte de profil en pied de sidebar : initiales, et en rail étendu nom + version.
@Composable
private fun SidebarProfile(expanded: Boolean, onClick: () -> Unit) {
    val userName = LocalAppSettings.current.userName
    Row(
        modifier = (if (expanded) Modifier.fillMaxWidth() else Modifier)
            .teddClickable(onClick = onClick, pressedBackground = TeddTokens.surface)
            .padding(horizontal = if (expanded) 8.dp else 4.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(28.dp).background(TeddTokens.ink, CircleShape), contentAlignment = Alignment.Center) {
            // The initials show in both rail widths, and only the name and version lines depend on
            // expanded.
            Text(userInitials(userName), style = TeddType.caption.copy(fontWeight = FontWeight.SemiBold), color = TeddTokens.bg)
        }
        if (expanded) {
            // The weight keeps the name inside the rail width so it ellipsizes on one line.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // A blank user name falls back to "Profil" for display.
                Text(
                    userName.ifBlank { "Profil" }, style = TeddType.label,
                    color = TeddTokens.ink, overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
                Text("v2.6.0", style = TeddType.monoSm.copy(fontSize = 11.sp), color = TeddTokens.inkMuted)
            }
        }
    }
}

// Barre de recherche de la sidebar : ouvre la palette de commande (Ctrl+K).
// Icône loupe + « Rechercher » + raccourci « Ctrl K ».
@Composable
private fun SidebarSearch(onClick: () -> Unit) {
    val shape = RoundedCornerShape(TeddTokens.rSm)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .teddClickable(onClick = onClick, shape = shape, background = TeddTokens.surface, pressedBackground = TeddTokens.surface)
            .border(1.dp, TeddTokens.line, shape)
            .height(36.dp).padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TeddIcon("search", size = 16.dp, tint = TeddTokens.inkSubtle)
        Text("Rechercher", style = TeddType.label.copy(fontWeight = FontWeight.Normal), color = TeddTokens.inkSubtle, modifier = Modifier.weight(1f))
        TeddKbd("Ctrl K")
    }
}

// Entête « brand » du rail : monogramme dortaDor + wordmark. En rail réduit, le wordmark tombe
// et le monogramme reste seul.
@Composable
private fun TeddBrand(showLabel: Boolean) {
    Row(
        modifier = Modifier.height(36.dp).padding(horizontal = if (showLabel) 8.dp else 0.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TeddLogo(size = 26.dp)
        if (showLabel) {
            Text(
                "dortaDor",
                style = TeddType.title2.copy(fontSize = 22.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.9).sp),
                color = TeddTokens.ink,
            )
        }
    }
}

// Item de navigation. selected : fond surface + ombre, libellé en gras ; onClick navigue vers le module.
// @param expanded rail étendu (icône + libellé) vs réduit (icône seule, 40dp).
// @param badge pastille optionnelle (compte) affichée à droite, seulement si > 0.
// Sur l'item actif, la pastille passe en lime/onLime.
@Composable
fun TeddNavItem(
    label: String,
    icon: String,
    color: Color,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    gated: Boolean = true,
    expanded: Boolean = true,
    badge: Int? = null,
) {
    val shape = RoundedCornerShape(TeddTokens.rSm)
    // Fond surface quand l'item est actif, transparent sinon.
    val bg = if (selected) TeddTokens.surface else Color.Transparent
    // A collapsed item is a fixed 40dp square, and an expanded one fills the width at 36dp high.
    Row(
        modifier = modifier.then(if (expanded) Modifier.fillMaxWidth() else Modifier.size(40.dp))
            .then(if (selected) Modifier.teddCardShadow(shape) else Modifier)
            .teddClickable(onClick = onClick, shape = shape, background = bg, pressedBackground = TeddTokens.surface, enabled = gated)
            .height(if (expanded) 36.dp else 40.dp)
            .padding(horizontal = if (expanded) 10.dp else 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (expanded) Arrangement.spacedBy(10.dp) else Arrangement.Center,
    ) {
        TeddIcon(icon, size = 18.dp, tint = color)
        if (expanded) {
            // The weight pushes the badge to the right edge and lets a long label ellipsize
            // instead of overflowing.
            Text(label, modifier = Modifier.weight(1f), style = TeddType.label.copy(fontSize = 14.sp, fontWeight = if (selected) FontWeight(540) else FontWeight.Normal),
                 color = if (selected) TeddTokens.ink else TeddTokens.inkMuted, overflow = TextOverflow.Ellipsis,
                 maxLines = 1)
            // A null, zero or negative badge hides the count.
            if (badge != null && badge > 0) {
                val sel = selected
                Text(
                    text = badge.toString(),
                    style = TeddType.monoSm.copy(fontSize = 11.sp),
                    color = if (sel) TeddTokens.onLime else TeddTokens.inkMuted,
                    modifier = if (sel) Modifier.background(TeddTokens.lime, CircleShape).padding(horizontal = 6.dp, vertical = 1.dp) else Modifier,
                )
            }
        }
    }
}

// Rail de navigation pleine hauteur (fond surfaceSunken). Fenêtre Expanded : liste icône + libellé,
// barre de recherche si une palette est fournie ; sinon rail réduit (icône seule). Réglages + profil en pied.
@Composable
fun TeddNavRail(
    active: Section,
    onNavigate: (Section) -> Unit,
    onSettingsClick: () -> Unit,
    gated: Set<Section> = Section.entries.toSet(),
) {
    // Only the Expanded window class gets the wide rail with labels. Every other class gets the
    // 64dp icon-only rail.
    val expanded = LocalWindowClass.current == WindowClass.Expanded
    Column(
        modifier = Modifier.width(if (expanded) TeddSize.sidebar else 64.dp).fillMaxHeight()
            .background(TeddTokens.surfaceSunken)
            .padding(horizontal = TeddSpace.s3, vertical = TeddSpace.s4),
        verticalArrangement = Arrangement.spacedBy(TeddSpace.s4),
        horizontalAlignment = if (expanded) Alignment.Start else Alignment.CenterHorizontally,
    ) {
        TeddBrand(expanded)
        // Bouton « Rechercher » : rail étendu uniquement, et seulement si une palette est fournie.
        val openCommandPalette = LocalOpenCommandPalette.current
        // The search bar appears only in the wide rail, and only when a palette callback is
        // provided.
        if (expanded && openCommandPalette != null) {
            SidebarSearch(openCommandPalette)
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            NAV_SECTIONS.forEach { sec ->
                // L'item surligné est la section de navigation de la section active (navHome).
                TeddNavItem(
                    label = sec.label, icon = sec.icon, color = sec.moduleColor,
                    selected = sec == active.navHome, onClick = { if (sec != active) onNavigate(sec) },
                    gated = sec in gated, expanded = expanded,
                )
            }
            val session = LocalServerSession.current
            // Admin is not in NAV_SECTIONS and is added only for a supra session. It takes no
            // gated argument, so it keeps the default and is always enabled.
            if (session != null && session.isSupra()) {
                TeddNavItem(
                    label = Section.Admin.label, icon = Section.Admin.icon, color = Section.Admin.moduleColor,
                    selected = active == Section.Admin, onClick = { if (active != Section.Admin) onNavigate(Section.Admin) }, expanded = expanded,
                )
            }
        }

        // Pied : réglages + carte de profil.
        Spacer(Modifier.weight(1f))
        // The settings item is never shown as selected. It and the profile card both call
        // onSettingsClick.
        TeddNavItem(label = "Réglages", icon = "settings", color = TeddTokens.inkMuted, selected = false,
            onClick = onSettingsClick, expanded = expanded)
        SidebarProfile(expanded = expanded, onClick = onSettingsClick)
    }
}

/**
 * Trims the name, splits it on runs of whitespace and drops blank pieces. An empty or blank name
 * gives "?". One word gives its first character in upper case, and two or more give the first
 * characters of the first two words only: "  jean  paul dupont " gives "JP", and "marie" gives
 * "M".
 */
fun userInitials(name: String): String {
    val parts = name.trim().split(Regex("\\s+")).filter { it.isNotBlank() }
    if (parts.isEmpty()) return "?"
    return if (parts.size == 1) parts[0].take(1).uppercase()
    else (parts[0].take(1) + parts[1].take(1)).uppercase()
}
