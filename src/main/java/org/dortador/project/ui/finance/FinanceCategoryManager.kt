/*
 * Renders a dialog for managing finance categories and a stacked form dialog for creating or
 * editing one. FinanceCategoryManager only reads the categories list it is given: it filters them
 * by the selected type and hands every write to coroutines that call deleteFinanceCategory or
 * saveFinanceCategory. Two state values, formOpen and editing, decide whether CategoryForm is
 * shown and whether it runs in create or edit mode. CategoryForm keeps its field values in local
 * state and returns them only through onSave. The manager then clears both flags, so the form
 * closes without waiting for the save to finish. The palette and icon lists at the top of the file
 * supply the form's choices and its defaults.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package org.dortador.project.ui.finance

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valriza.db.Finance_category
import kotlinx.coroutines.launch
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddSize
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * Palette + icônes pour la couleur/l'icône d'une catégorie (réutilisées
 * par CategoryForm). Couleur stockée en hex texte dans `color`.
 */
private val colorHexes =
    listOf("#22508A", "#2D7A4F", "#A3612A", "#B4433A", "#6F7D8C", "#0F7C8C", "#B8892C", "#9A6B3A")
/**
 * Ten icon names offered by the form's grid. The first entry, "wallet", is the icon given to a new
 * category before the user picks one, just as the first colour "#22508A" is its default colour.
 */
private val iconNames =
    listOf("wallet", "cards", "home", "book", "heart", "spark", "flag", "target", "list", "grid")

/**
 * Gestionnaire des catégories de l'espace finances.
 *
 * Dialog centré (520dp de large, hauteur maxHeight 640dp) qui :
 *   - filtre les catégories par type ("expense" / "income") via un
 *     segmented control en haut,
 *   - affiche la liste (couleur + icône + nom), avec actions toujours
 *     visibles (éditer / supprimer),
 *   - propose un bouton primaire pleine largeur "Nouvelle catégorie" en
 *     bas,
 *   - ouvre le formulaire [CategoryForm] en modale superposée au clic
 *     sur "éditer" ou "Nouvelle catégorie".
 *
 * Lecture seule des `categories`.
 * Toutes les écritures (suppression, création, édition) via [repos].
 */
@Composable
fun FinanceCategoryManager(
    categories: List<Finance_category>,
    repos: TeddRepositories,
    onClose: () -> Unit,
) {
    // This scope is tied to the manager's composition, so any delete or save coroutine still
    // running is cancelled when the manager leaves the composition.
    val scope = rememberCoroutineScope()
    // Holds the key of the selected tab, "expense" or "income". It drives the list filter and is
    // also passed to the form as the default type for a new category.
    var type by remember { mutableStateOf("expense") }
    // null = création, sinon catégorie en édition
    var editing by remember { mutableStateOf<Finance_category?>(null) }
    // Set only by the "Nouvelle catégorie" button and used for creation. Edit mode is signalled by
    // editing being non-null instead, and the form is shown while either one is set.
    var formOpen by remember { mutableStateOf(false) }

    // Recomputed on every recomposition from the list the caller passes in. Rows with is_deleted
    // other than 0 and rows of the other type are dropped, and the rest are sorted by order_index.
    // For example, expense rows with order_index 3 and 1 show as 1 then 3. A delete or save
    // changes what appears here only once the caller supplies a new categories list.
    val filtered = categories
        .filter { it.is_deleted == 0L && it.type == type }
        .sortedBy { it.order_index }

    // usePlatformDefaultWidth = false lets the fixed 520dp width below take effect instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The height is capped at 640dp but not fixed. The list below uses weight(1f) and scrolls,
        // so the header, the segmented control and the bottom button stay visible however many
        // categories there are.
        Column(
            modifier = Modifier
                .width(520.dp)
                .heightIn(max = 640.dp)
                .clip(RoundedCornerShape(TeddTokens.rXl))
                .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rXl))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // ── header : texte titre + close ──────────────────────────────────────────
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) makes the title block take all the free width, which pushes the close
                // button to the end of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Catégories",
                        style = TeddType.title2,
                        color = TeddTokens.ink,
                    )
                    Text(
                        text = "Elles servent aux transactions et aux listes de dépenses.",
                        fontSize = 12.sp,
                        color = TeddTokens.inkMuted,
                    )
                }
                // The close button calls the same onClose as a dismiss request on the dialog.
                TeddIconButton(onClose, size = 30.dp) {
                    TeddIcon(name = "x", size = 14.dp, color = TeddTokens.inkMuted, strokeWidth = 2.dp)
                }
            }

            // ── segmented control Dépenses / Revenus ──────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                    .padding(3.dp),
            ) {
                // Each pair holds a stored type key and its displayed label. A tap stores the key
                // in type, and the next recomposition refilters the list for that type.
                listOf("expense" to "Dépenses", "income" to "Revenus").forEach { (key, label) ->
                    val active = type == key
                    // Both segments have equal weight, so each takes half the track. Because
                    // indication is null there is no ripple, and the only feedback is the active
                    // segment's surface background.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(32.dp)
                            .clip(RoundedCornerShape(TeddTokens.rSm))
                            .then(
                                if (active) {
                                    // Only the active segment gets a surface-coloured background,
                                    // which lifts it off the sunken track.
                                    Modifier.background(
                                        TeddTokens.surface,
                                        RoundedCornerShape(TeddTokens.rSm),
                                    )
                                } else {
                                    // The plain Modifier adds nothing to the chain, so an inactive
                                    // segment shows the track colour beneath it.
                                    Modifier
                                }
                            )
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { type = key },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            label,
                            fontSize = 12.5.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = if (active) TeddTokens.ink else TeddTokens.inkMuted,
                        )
                    }
                }
            }

            // ── liste scrollable ──────────────────────────────────────────────────────
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // When no category of this type remains, this message is the only content, because
                // the forEach below draws nothing for an empty list.
                if (filtered.isEmpty()) {
                    Text(
                        "Aucune catégorie de ce type.",
                        fontSize = 13.sp,
                        color = TeddTokens.inkMuted,
                        modifier = Modifier.padding(vertical = 12.dp),
                    )
                }
                // The stored colour string is parsed with parseFinHex inside runCatching. If
                // parsing throws, the row falls back to TeddTokens.limeStrong instead of failing
                // to render.
                filtered.forEach { category ->
                    val categoryColor = runCatching { parseFinHex(category.color) }
                        .getOrElse { TeddTokens.limeStrong }
                    // In each row the icon chip comes first, then the name, then the edit and
                    // delete actions, which are always visible.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(TeddTokens.rSm))
                            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // pastille icône 28dp teintée de la couleur de la catégorie
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(RoundedCornerShape(TeddTokens.rSm))
                                .background(categoryColor.copy(alpha = 0.14f), RoundedCornerShape(TeddTokens.rSm)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The icon name is used as stored on the category. It is not checked
                            // against iconNames here.
                            TeddIcon(name = category.icon, size = 13.dp, color = categoryColor, strokeWidth = 2.dp)
                        }
                        // weight(1f) lets the name fill the remaining width, which keeps the two
                        // action buttons aligned at the end of every row.
                        Text(
                            text = category.name,
                            fontSize = 13.5.sp,
                            fontWeight = FontWeight.Medium,
                            color = TeddTokens.ink,
                            modifier = Modifier.weight(1f),
                        )
                        // action d'édition
                        TeddIconButton({ editing = category }, size = 28.dp) {
                            // The enclosing button sets editing to this row's category, and that
                            // alone opens CategoryForm in edit mode with its fields filled from
                            // that category.
                            TeddIcon(name = "edit", size = 13.dp, color = TeddTokens.inkMuted, strokeWidth = 2.dp)
                        }
                        // action de suppression
                        TeddIconButton(
                            {
                                // Deletion starts immediately on tap, with no confirmation step,
                                // in a coroutine on the manager's scope. No local state changes
                                // here, so the row stays until the caller's list no longer yields
                                // it.
                                scope.launch {
                                    deleteFinanceCategory(repos, category)
                                }
                            },
                            size = 28.dp,
                        ) {
                            TeddIcon(name = "trash", size = 13.dp, color = TeddTokens.inkMuted, strokeWidth = 2.dp)
                        }
                    }
                }
            }

            // ── bouton primaire pleine largeur "Nouvelle catégorie" ───────────────────
            TeddButton(
                text = "Nouvelle catégorie",
                onClick = { formOpen = true },
                modifier = Modifier.fillMaxWidth(),
                kind = TeddButtonKind.Primary,
                size = TeddButtonSize.Md,
                icon = "plus",
            )
        }
    }

    // ── formulaire modal superposé ────────────────────────────────────────────────
    // le formulaire s'affiche au-dessus du manager, en création comme en édition
    if (formOpen || editing != null) {
        // The form is declared outside the manager's Dialog and is itself a Dialog, so it appears
        // as a second window above the manager. It receives editing, which is null when opened
        // from the create button, and the current tab's type as its default for creation.
        CategoryForm(
            category = editing,
            type = type,
            onClose = {
                formOpen = false
                editing = null
            },
            onSave = { name, catType, icon, color ->
                // créer ou enregistrer selon que la catégorie est en édition
                val target = editing
                scope.launch {
                    // target is read before editing is reset to null just below. The launched
                    // coroutine may run after that reset, so reading editing inside it could see
                    // null and turn an edit into a create. The form also closes right away instead
                    // of waiting for this save.
                    saveFinanceCategory(target, repos, name, catType, icon, color, categories)
                }
                formOpen = false
                editing = null
            },
        )
    }
}

/**
 * Formulaire de création / édition d'une catégorie.
 *
 * Dialog centré + carte (largeur [TeddSize.sidePanel]). Les champs : nom,
 * type (segmented), palette de 8 couleurs, grille de 10 icônes. Pas de
 * champ montant.
 *
 * En mode création, [category] est null et les champs sont pré-remplis
 * avec [type] comme valeur par défaut. En mode édition, les champs sont
 * pré-remplis depuis [category].
 *
 * [onSave] appelle le callback avec les valeurs validées ; le composant
 * parent gère la persistance via repos.
 */
@Composable
private fun CategoryForm(
    category: Finance_category?, // null = création, sinon édition
    type: String, // type hérité du manager (valeur par défaut pour la création)
    onClose: () -> Unit,
    onSave: (
        name: String,
        type: String,
        icon: String,
        color: String,
    ) -> Unit,
) {
    // les champs sont pré-remplis depuis la catégorie, ou valeurs par défaut de création
    var name by remember(category) { mutableStateOf(category?.name ?: "") }
    // Each field is remembered with category as its key, so opening the form for a different
    // category reinitialises all four values. A new category takes the type of the manager's
    // current tab.
    var formType by remember(category) { mutableStateOf(category?.type ?: type) }
    // For a new category the first entry of iconNames is the default icon, so an icon is always
    // selected.
    var icon by remember(category) { mutableStateOf(category?.icon ?: iconNames.first()) }
    // When editing, the stored colour is kept even if it is not one of the palette entries. In
    // that case no swatch shows the check mark, and saving without picking a swatch keeps the
    // stored value.
    var color by remember(category) { mutableStateOf(category?.color ?: colorHexes.first()) }

    // Dismissing this dialog calls onClose, which clears both of the manager's flags. The values
    // typed into the fields are discarded, because they live only in this form's state.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The width comes from TeddSize.sidePanel. Unlike the manager, this column has no height
        // cap and no scrolling.
        Column(
            modifier = Modifier
                .width(TeddSize.sidePanel)
                .clip(RoundedCornerShape(TeddTokens.rXl))
                .background(TeddTokens.bg, RoundedCornerShape(TeddTokens.rXl))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // ── titre ──────────────────────────────────────────────────────────────
            Text(
                text = if (category == null) "Nouvelle catégorie" else "Modifier la catégorie",
                style = TeddType.title2,
                color = TeddTokens.ink,
            )

            // ── champ Nom ─────────────────────────────────────────────────────────
            Column(horizontalAlignment = Alignment.Start) {
                // Each section header uses the overline style with 6dp of bottom padding, and the
                // four sections repeat this pattern.
                Text(
                    "NOM",
                    style = TeddType.overline,
                    color = TeddTokens.inkMuted,
                    modifier = Modifier.padding(bottom = 6.dp),
                )
                // BasicTextField dans une boîte sunken
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The field is single-line, and its text is shown in a 44dp sunken box.
                    BasicTextField(
                        value = name,
                        onValueChange = { name = it },
                        singleLine = true,
                        textStyle = TeddType.body.copy(color = TeddTokens.ink, fontSize = 14.sp),
                        cursorBrush = SolidColor(TeddTokens.limeStrong),
                        modifier = Modifier.fillMaxWidth(),
                        decorationBox = { inner ->
                            if (name.isEmpty()) {
                                // The placeholder is drawn only while name is empty. inner() is
                                // still called after it, so the real field is always laid out and
                                // can take focus and show its cursor.
                                Text("Loyer, transport, salaire…", color = TeddTokens.inkSubtle, fontSize = 14.sp)
                            }
                            inner()
                        },
                    )
                }
            }

            // ── type : segmented Dépense / Revenu ─────────────────────────────────
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    "TYPE",
                    style = TeddType.overline,
                    color = TeddTokens.inkMuted,
                    modifier = Modifier.padding(bottom = 6.dp),
                )
                // formType is separate from the manager's tab. A category can be saved with the
                // other type, and it then appears under the other tab rather than the one
                // currently open.
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    listOf("expense" to "Dépense", "income" to "Revenu").forEach { (key, label) ->
                        val active = formType == key
                        // The selected type chip uses the action colours. As with the manager's
                        // segments, indication is null, so the colour change is the only feedback
                        // a tap gives.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(TeddTokens.rSm))
                                .background(
                                    if (active) TeddTokens.action else TeddTokens.surfaceSunken,
                                    RoundedCornerShape(TeddTokens.rSm),
                                )
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) { formType = key }
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                        ) {
                            Text(
                                label,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = if (active) TeddTokens.onAction else TeddTokens.ink,
                            )
                        }
                    }
                }
            }

            // ── palette de couleurs (pastilles) ───────────────────────────────────
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    "COULEUR",
                    style = TeddType.overline,
                    color = TeddTokens.inkMuted,
                    modifier = Modifier.padding(bottom = 6.dp),
                )
                // FlowRow pour passer à la ligne si besoin
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Each swatch is parsed the same way as the list rows, with a fallback to
                    // limeStrong if parseFinHex throws. A tap stores the hex string itself, not
                    // the parsed colour.
                    colorHexes.forEach { hex ->
                        val swatchColor = runCatching { parseFinHex(hex) }.getOrElse { TeddTokens.limeStrong }
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(RoundedCornerShape(TeddTokens.rSm))
                                .background(swatchColor, RoundedCornerShape(TeddTokens.rSm))
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) { color = hex },
                            contentAlignment = Alignment.Center,
                        ) {
                            // indicateur de sélection : check sur la pastille active
                            if (color == hex) {
                                // The check mark appears where the stored string equals the
                                // swatch's hex exactly. This comparison is case-sensitive, so
                                // "#22508a" would match no swatch.
                                TeddIcon(name = "check", size = 14.dp, color = TeddTokens.onAction, strokeWidth = 2.6.dp)
                            }
                        }
                    }
                }
            }

            // ── grille d'icônes ───────────────────────────────────────────────────
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    "ICÔNE",
                    style = TeddType.overline,
                    color = TeddTokens.inkMuted,
                    modifier = Modifier.padding(bottom = 6.dp),
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Tapping a tile stores its name in icon. The selected tile swaps to an ink
                    // background with a bg-coloured glyph, and the others stay sunken with a muted
                    // glyph.
                    iconNames.forEach { iconName ->
                        val isSelected = icon == iconName
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(RoundedCornerShape(TeddTokens.rSm))
                                .background(
                                    if (isSelected) TeddTokens.ink else TeddTokens.surfaceSunken,
                                    RoundedCornerShape(TeddTokens.rSm),
                                )
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) { icon = iconName },
                            contentAlignment = Alignment.Center,
                        ) {
                            TeddIcon(
                                name = iconName,
                                size = 13.dp,
                                color = if (isSelected) TeddTokens.bg else TeddTokens.inkMuted,
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                }
            }

            // ── boutons : Annuler + Créer / Enregistrer ────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The weighted spacer takes all the free width, which pushes Annuler and the
                // primary button to the end of the row.
                Spacer(Modifier.weight(1f))
                // Annuler calls the same onClose as a dismiss request, so nothing is passed back
                // to the manager.
                TeddButton(
                    text = "Annuler",
                    onClick = onClose,
                    kind = TeddButtonKind.Secondary,
                    size = TeddButtonSize.Md,
                )
                // The button stays disabled while name is empty or only whitespace. Otherwise the
                // name is passed to onSave exactly as typed, without trimming, together with the
                // selected type, icon and colour string.
                TeddButton(
                    text = if (category == null) "Créer" else "Enregistrer",
                    onClick = {
                        onSave(name, formType, icon, color)
                    },
                    kind = TeddButtonKind.Primary,
                    size = TeddButtonSize.Md,
                    enabled = name.isNotBlank(),
                )
            }
        }
    }
}
