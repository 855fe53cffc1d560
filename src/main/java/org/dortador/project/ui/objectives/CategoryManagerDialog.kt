/*
 * Renders a modal for listing, editing, deleting and adding categories, with every repository
 * write run in a coroutine from the composition-bound scope. CategoryManagerDialog owns all form
 * state: buffers for the add form, one editingId with its own buffers, and a confirmDeleteId that
 * opens a second confirmation overlay. Each category is drawn by CategoryDisplayRow, or by
 * CategoryEditRow when its id matches editingId. The edit row and the add area share the stateless
 * CategoryFormFields, which reports changes only through callbacks. Names are compared trimmed and
 * case-insensitively against the categories parameter, and the dialog never changes that list
 * itself, so what it shows changes only when the caller passes a new list. Colors are kept as
 * "#RRGGBB" strings and turned into Compose colors by parseColor, with limeStrong as the tint when
 * parsing throws.
 */
package org.dortador.project.ui.objectives

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalContentColor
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valriza.db.Category

import kotlinx.coroutines.launch

import org.dortador.project.db.repo.CategoryRepository
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddTokens

/*
 * Two-section dialog: list of existing + add new.
 */

private val colorPalette = listOf(
    "#6366F1", "#22D3EE", "#10B981", "#F59E0B",
    "#EF4444", "#EC4899", "#8B5CF6", "#0EA5E9"
)
/**
 * Icon keys handed straight to TeddIcon. The first entry is the add form's default and is restored
 * after each successful create, as is the first palette entry.
 */
private val iconNames = listOf("target", "heart", "flame", "spark", "book", "wallet", "users", "note")

/**
 * Stateless toward its caller. The categories list comes in as a parameter, and repository calls
 * are its only way to change data.
 */
@Composable
fun CategoryManagerDialog(
    categories: List<Category>,
    repository: CategoryRepository,
    onClose: () -> Unit
) {
    // Tied to this composable. If the dialog leaves composition, the launched create, update and
    // softDelete coroutines are cancelled.
    val scope = rememberCoroutineScope()
    var newName by remember { mutableStateOf("") }
    var newColor by remember { mutableStateOf(colorPalette[0]) }
    var newIcon by remember { mutableStateOf(iconNames[0]) }
    // Only one row can be edited at a time. Clicking edit on another row overwrites editName,
    // editColor and editIcon, so unsaved changes on the first row are dropped.
    var editingId by remember { mutableStateOf<String?>(null) }
    var editName by remember { mutableStateOf("") }
    var editColor by remember { mutableStateOf("") }
    var editIcon by remember { mutableStateOf("") }
    // A non-null value shows the confirmation overlay below. It is cleared after softDelete
    // returns, on cancel, on a scrim tap, or when the id is no longer in categories.
    var confirmDeleteId by remember { mutableStateOf<String?>(null) }

    // Example: with an existing category "Sport", typing " sport " trims to "sport", which matches
    // ignoring case, so canAdd is false. Blank or whitespace-only input is also rejected.
    val canAdd = newName.trim().isNotEmpty() && categories.none { it.name.equals(newName.trim(), ignoreCase = true) }
    // True only for a non-blank name that collides. An empty field therefore disables the button
    // without showing the error text.
    val duplicateError = newName.trim().isNotEmpty() && categories.any { it.name.equals(newName.trim(), ignoreCase = true) }

    // Full-screen scrim. With no ripple indication, a tap anywhere outside the card calls onClose,
    // which discards any unsaved add or edit input.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.42f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClose
            ),
        contentAlignment = Alignment.Center
    ) {
        // Its empty clickable absorbs taps on the card so they don't fall through to the scrim's
        // onClose. The fixed 620dp height lets the weighted list between header and add area
        // scroll, while the add form stays visible.
        Column(
            modifier = Modifier
                .widthIn(min = 440.dp, max = 520.dp)
                .then(Modifier.height(620.dp))
                .clip(RoundedCornerShape(TeddTokens.rLg))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rLg))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rLg))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { /* stopPropagation */ }
                )
        ) {
            // Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                    .padding(horizontal = 22.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "CATÉGORIES",
                        color = TeddTokens.inkMuted,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.6.sp
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = "Gérer mes catégories",
                        color = TeddTokens.ink,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // Closes through the same onClose as the scrim, with no save step. Nothing typed
                // is written unless Ajouter or Enregistrer ran first.
                TeddIconButton(
                    onClick = onClose,
                    size = 30.dp,
                ) {
                    TeddIcon("x", size = 18.dp, color = TeddTokens.inkMuted, strokeWidth = 2.dp)
                }
            }

            // Existing categories list
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 22.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // An empty list shows a hint pointing at the add form below instead of rows.
                if (categories.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(TeddTokens.rSm))
                            .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Aucune catégorie. Ajoutes-en une ci-dessous.",
                            color = TeddTokens.inkMuted,
                            fontSize = 12.sp
                        )
                    }
                } else {
                    for (cat in categories) {
                        // Editing is chosen by id per row, so if the edited category disappears
                        // from the list, no row shows the editor. editingId keeps its stale value
                        // until another edit or cancel.
                        if (editingId == cat.id) {
                            // onSave first checks that no other category (its own id excluded) has
                            // the trimmed edit name, ignoring case. On a clash it does nothing and
                            // the row stays in edit mode with no message. On success it passes the
                            // unchanged order_index and leaves edit mode only after update
                            // returns.
                            CategoryEditRow(
                                name = editName, color = editColor, icon = editIcon,
                                onNameChange = { editName = it },
                                onColorChange = { editColor = it },
                                onIconChange = { editIcon = it },
                                onSave = { if (categories.none { it.id != cat.id && it.name.equals(editName.trim(), ignoreCase = true) }) scope.launch { repository.update(cat.id, editName.trim(), editColor, editIcon, cat.order_index); editingId = null } },
                                onCancel = { editingId = null }
                            )
                        } else {
                            // onEdit copies the category's current name, color and icon into the
                            // edit buffers before the row switches to the editor.
                            CategoryDisplayRow(
                                category = cat,
                                onEdit = { editingId = cat.id; editName = cat.name; editColor = cat.color; editIcon = cat.icon },
                                onDelete = { confirmDeleteId = cat.id }
                            )
                        }
                    }
                }
            }

            // Add new area
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(0.dp))
                    .background(TeddTokens.surfaceSunken)
                    .padding(22.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "AJOUTER UNE CATÉGORIE",
                    color = TeddTokens.inkMuted,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.6.sp
                )
                // Bound to the add-form state, separate from the edit buffers, so adding and
                // editing can be in progress at the same time.
                CategoryFormFields(
                    name = newName,
                    onNameChange = { newName = it },
                    color = newColor,
                    onColorChange = { newColor = it },
                    icon = newIcon,
                    onIconChange = { newIcon = it }
                )
                if (duplicateError) {
                    Text(
                        text = "Une catégorie avec ce nom existe déjà.",
                        color = TeddTokens.danger,
                        fontSize = 11.sp
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Enabled only when canAdd holds. The name is trimmed again at create time, so
                    // surrounding spaces are never stored.
                    TeddButton(
                        text = "Ajouter",
                        onClick = {
                            scope.launch {
                                // The order index is the current category count. Example: with 3
                                // categories the new one gets 3. It is not checked against
                                // existing order_index values.
                                repository.create(newName.trim(), newColor, newIcon, categories.size.toLong())
                                // The form resets only after create returns. If the scope is
                                // cancelled first because the dialog left composition, the typed
                                // values are not cleared.
                                newName = ""
                                newColor = colorPalette[0]
                                newIcon = iconNames[0]
                            }
                        },
                        kind = TeddButtonKind.Primary,
                        size = TeddButtonSize.Md,
                        enabled = canAdd
                    ) {
                        TeddIcon("plus", size = 12.dp, color = LocalContentColor.current, strokeWidth = 2.dp)
                    }
                }
            }
        }
    }

    // Confirm delete
    if (confirmDeleteId != null) {
        // The overlay is built from the live list rather than a stored copy, so the name shown is
        // always the current one.
        val cat = categories.firstOrNull { it.id == confirmDeleteId }
        if (cat != null) {
            // Emitted as a second sibling after the main dialog and uses the same scrim pattern.
            // Tapping outside cancels only the confirmation, not the whole manager.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.42f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { confirmDeleteId = null }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The empty clickable keeps taps on the confirmation card from reaching the scrim
                // that cancels it.
                Column(
                    modifier = Modifier
                        .width(360.dp)
                        .clip(RoundedCornerShape(TeddTokens.rLg))
                        .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rLg))
                        .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rLg))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { /* stopPropagation */ }
                        )
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Supprimer « ${cat.name} » ?",
                        color = TeddTokens.ink,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = "Les objectifs liés ne seront pas supprimés mais perdent leur catégorie.",
                        color = TeddTokens.inkMuted,
                        fontSize = 12.sp
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
                    ) {
                        TeddButton(
                            text = "Annuler",
                            onClick = { confirmDeleteId = null },
                            kind = TeddButtonKind.Secondary,
                            size = TeddButtonSize.Md
                        )
                        TeddButton(
                            text = "Supprimer",
                            onClick = {
                                scope.launch {
                                    // The overlay stays open until softDelete returns. If the
                                    // coroutine is cancelled first, confirmDeleteId is not
                                    // cleared.
                                    repository.softDelete(cat.id)
                                    confirmDeleteId = null
                                }
                            },
                            kind = TeddButtonKind.Danger,
                            size = TeddButtonSize.Md
                        )
                    }
                }
            }
        } else {
            // Reached when the pending id is not in categories, for example after the caller drops
            // the deleted category. This hides the overlay on the next recomposition.
            confirmDeleteId = null
        }
    }
}

/**
 * Read-only row: a tinted icon badge, the name filling the remaining width, and edit and delete
 * buttons that only call back to the dialog.
 */
@Composable
private fun CategoryDisplayRow(
    category: Category,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    // runCatching absorbs the NumberFormatException that parseColor throws on non-hex text, so a
    // malformed stored color shows in limeStrong instead of crashing.
    val catColor = runCatching { Color(parseColor(category.color)) }.getOrElse { TeddTokens.limeStrong }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The badge background is the category color at 15% alpha, and the icon uses the same
        // color at full strength.
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(catColor.copy(alpha = 0.15f), RoundedCornerShape(TeddTokens.rSm)),
            contentAlignment = Alignment.Center
        ) {
            // The stored icon string is passed as-is, so it need not be one of iconNames.
            TeddIcon(category.icon, size = 14.dp, color = catColor, strokeWidth = 2.dp)
        }
        Text(
            text = category.name,
            modifier = Modifier.weight(1f),
            color = TeddTokens.ink,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
        TeddIconButton(
            onClick = onEdit,
            size = 28.dp,
        ) {
            TeddIcon("edit", size = 12.dp, color = TeddTokens.inkMuted, strokeWidth = 2.dp)
        }
        TeddIconButton(
            onClick = onDelete,
            size = 28.dp,
        ) {
            TeddIcon("trash", size = 12.dp, color = TeddTokens.inkMuted, strokeWidth = 2.dp)
        }
    }
}

/**
 * Holds no state. Values come from the dialog's edit buffers, and every change, save and cancel
 * goes back through the callbacks.
 */
@Composable
private fun CategoryEditRow(
    name: String,
    color: String,
    icon: String,
    onNameChange: (String) -> Unit,
    onColorChange: (String) -> Unit,
    onIconChange: (String) -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(TeddTokens.rSm))
            .background(TeddTokens.limeStrong.copy(alpha = 0.04f), RoundedCornerShape(TeddTokens.rSm))
            .border(1.dp, TeddTokens.limeStrong.copy(alpha = 0.35f), RoundedCornerShape(TeddTokens.rSm))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Positional arguments must follow CategoryFormFields' parameter order: name, color, icon,
        // then the three change callbacks.
        CategoryFormFields(name, color, icon, onNameChange, onColorChange, onIconChange)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.Top
        ) {
            TeddButton(text = "Annuler", onClick = onCancel, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Sm)
            // Disabled for blank names. The duplicate check happens only inside the dialog's
            // onSave.
            TeddButton(text = "Enregistrer", onClick = onSave, kind = TeddButtonKind.Primary, enabled = name.trim().isNotEmpty(), size = TeddButtonSize.Sm)
        }
    }
}

/**
 * FlowRow needs the ExperimentalLayoutApi opt-in. It wraps the swatches and icon tiles onto new
 * lines when the width is narrow.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CategoryFormFields(
    name: String,
    color: String,
    icon: String,
    onNameChange: (String) -> Unit,
    onColorChange: (String) -> Unit,
    onIconChange: (String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Name field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The placeholder is drawn in the decoration box only while name is empty, before the
            // inner field, so it vanishes on the first typed character.
            BasicTextField(
                value = name,
                onValueChange = onNameChange,
                textStyle = TextStyle(color = TeddTokens.ink, fontSize = 13.sp),
                singleLine = true,
                cursorBrush = SolidColor(TeddTokens.limeStrong),
                decorationBox = { inner ->
                    if (name.isEmpty()) {
                        Text(
                            text = "Nom de la catégorie",
                            color = TeddTokens.inkSubtle,
                            fontSize = 13.sp
                        )
                    }
                    inner()
                }
            )
        }

        // Color picker
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = "Couleur",
                modifier = Modifier.padding(bottom = 6.dp),
                color = TeddTokens.inkMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Each swatch writes its palette string unchanged through onColorChange, so picked
            // colors are always palette entries.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                for (hex in colorPalette) {
                    // Palette entries pass through the same guarded parse as stored colors, so a
                    // bad entry would show as limeStrong.
                    val c = runCatching { Color(parseColor(hex)) }.getOrElse { TeddTokens.limeStrong }
                    // Case-insensitive match, so a stored "#aabbcc" still selects "#AABBCC". A
                    // color outside the palette leaves no swatch selected.
                    val isSelected = color.equals(hex, ignoreCase = true)
                    // A selected swatch grows from 28dp to 32dp and gains a 2dp ink ring, which
                    // can shift the wrapping in the FlowRow.
                    Box(
                        modifier = Modifier
                            .size((if (isSelected) 32 else 28).dp)
                            .clip(CircleShape)
                            .background(c, CircleShape)
                            .then(if (isSelected) Modifier.border(2.dp, TeddTokens.ink, CircleShape) else Modifier)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onColorChange(hex) }
                            )
                    )
                }
            }
        }

        // Icon picker
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = "Icône",
                modifier = Modifier.padding(bottom = 6.dp),
                color = TeddTokens.inkMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Icon choice uses exact, case-sensitive equality. A stored icon not in iconNames
                // leaves every tile unselected.
                for (iconName in iconNames) {
                    val isSelected = icon == iconName
                    // The selected tile is tinted with the currently chosen color, so switching
                    // color recolors it right away. An unparsable color falls back to limeStrong.
                    val catColor = runCatching { Color(parseColor(color)) }.getOrElse { TeddTokens.limeStrong }
                    // Selected tiles get an 18% alpha fill and a full-color border, while the
                    // others use the sunken surface and line color.
                    Box(
                        modifier = Modifier
                            .size(34.dp)
                            .clip(RoundedCornerShape(TeddTokens.rSm))
                            .background(if (isSelected) catColor.copy(alpha = 0.18f) else TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                            .border(1.dp, if (isSelected) catColor else TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onIconChange(iconName) }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        TeddIcon(iconName, size = 16.dp, color = if (isSelected) catColor else TeddTokens.inkMuted, strokeWidth = 1.8.dp)
                    }
                }
            }
        }
    }
}

/** Parse "#RRGGBB" hex to ARGB Long. */
private fun parseColor(hex: String): Long {
    // Strips every leading '#'. Any other non-hex character reaches toLong, which throws.
    val clean = hex.trimStart('#')
    // Parses base 16. Example: "#112233" becomes "112233", which is 0x112233.
    val value = clean.toLong(16)
    // Forces the alpha byte to 0xFF. For 0x112233 the result is 0xFF112233, an opaque ARGB value
    // for Compose's Color(Long). Input longer than six digits would have its own top byte merged
    // by the or.
    return (0xFF000000L) or value
}
