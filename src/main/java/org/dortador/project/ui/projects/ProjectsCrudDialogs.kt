/*
 * Builds the Compose dialogs for creating, editing and deleting organisations, projects and
 * project statuses, along with the small fields and pickers they share. Each form keeps its draft
 * values in remember state keyed on the entity being edited, so passing a different entity reloads
 * the draft, and a null entity means creation. Names are trimmed and compared case-insensitively
 * with a list from the caller. That comparison decides whether the submit button is enabled and
 * whether an error appears. Nothing is persisted here: results leave only through the save,
 * create, edit, delete or confirm callbacks, with the trimmed name and the chosen hex colour and
 * icon name where a form has them.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package org.dortador.project.ui.projects

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.valriza.db.Organization
import com.valriza.db.Project
import com.valriza.db.ProjectStatus
import com.valriza.db.Skill
import org.dortador.project.ui.LocalUseFullScreenForm
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

/**
 * Default palette of '#RRGGBB' strings. colors[0] is the starting colour for new organisations,
 * projects and statuses, and both swatch pickers in this file iterate over this list.
 */
val colors = listOf("#6366F1", "#22D3EE", "#10B981", "#F59E0B", "#EF4444", "#EC4899", "#8B5CF6", "#0EA5E9")
/**
 * Icon names offered to organisations; iconNames[0] is the default for a new organisation in
 * OrganizationFormDialog.
 */
val iconNames = listOf("target", "users", "book", "spark", "heart", "flame", "wallet", "calendar")
/**
 * Icon names offered to projects by ProjectFormDialog; alternateIcons[0] is the default for a new
 * project.
 */
val alternateIcons = listOf("target", "focus", "spark", "flame", "grid", "list", "note", "calendar")
val tagBackgrounds = listOf<String?>(null, "#FEF3C7", "#D1FAE5", "#DBEAFE", "#FCE7F3", "#EDE9FE")

// Commun : conteneur centré en boîte arrondie pour les sheets modales
@Composable
private fun CenterModal(
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // When the ambient LocalUseFullScreenForm flag is true, the content fills the screen on the
    // app background and imePadding keeps it above the soft keyboard. No scrim is drawn in this
    // branch, so onDismiss is never called here and closing depends on the content's own buttons.
    if (LocalUseFullScreenForm.current) {
        Column(
            Modifier.fillMaxSize().background(TeddTokens.bg).imePadding(),
        ) { content() }
    } else {
        // Backdrop is a 42 % black scrim whose click calls onDismiss. indication = null suppresses
        // the ripple, and the interaction source is remembered so it is not recreated on every
        // recomposition.
        val ip = remember { MutableInteractionSource() }
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.42f)).clickable(interactionSource = ip, indication = null, onClick = onDismiss), contentAlignment = Alignment.Center) {
            val cardIp = remember { MutableInteractionSource() }
            // The card is 440–520 dp wide and 360–600 dp tall, and its no-op clickable consumes
            // taps so they do not fall through to the scrim and dismiss the dialog. Content runs
            // in this Column's ColumnScope, which lets callers give a scrolling body weight(1f)
            // while header and footer stay pinned.
            Column(
                Modifier
                    .widthIn(min = 440.dp, max = 520.dp)
                    .heightIn(min = 360.dp, max = 600.dp)
                    .clip(RoundedCornerShape(TeddTokens.rLg))
                    .background(TeddTokens.surface)
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rLg))
                    .clickable(interactionSource = cardIp, indication = null, onClick = {}),
            ) { content() }
        }
    }
}

// ── Sélecteur de couleur partagé (entité) ─────────────────────────────────────────

@Composable
fun EntityColorPicker(value: String, onChange: (String) -> Unit) {
    Column {
        Text("Couleur", color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each palette string goes through parseHexCrud. For example, "#6366F1" becomes
            // 0x6366F1, ORed with 0xFF000000 to give 0xFF6366F1, an opaque ARGB Long for
            // Color(Long). A string that is not hex makes toLong throw, and runCatching catches
            // that.
            colors.forEach { c ->
                // Falls back to the accent colour when the hex value cannot be parsed
                val col = runCatching { Color(parseHexCrud(c)) }.getOrElse { TeddTokens.limeStrong }
                // The match ignores case, so a stored '#6366f1' still highlights the '#6366F1'
                // swatch. A value that is not in colors leaves no swatch selected, but it is kept
                // until the user taps one.
                val isSel = value.equals(c, ignoreCase = true)
                val cIp = remember { MutableInteractionSource() }
                // The selected swatch grows from 28 to 32 dp and gains a 2 dp ink ring. Tapping
                // reports the palette string itself, not the parsed Color, so callers always store
                // hex text.
                Box(
                    Modifier
                        .size(if (isSel) 32.dp else 28.dp)
                        .clip(CircleShape)
                        .background(col, CircleShape)
                        .then(if (isSel) Modifier.border(2.dp, TeddTokens.ink, CircleShape) else Modifier)
                        .clickable(interactionSource = cIp, indication = null, onClick = { onChange(c) }),
                )
            }
        }
    }
}


/**
 * Multi-line free-text field used for both description and objectives. The default label and
 * placeholder suit the description. The box starts 56 dp tall and grows with the text because the
 * BasicTextField is not singleLine.
 */
@Composable
private fun EntityDescriptionField(
    value: String,
    onChange: (String) -> Unit,
    label: String = "Description",
    placeholder: String = "Brève description (optionnel)…",
) {
    Column {
        Text(label, color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        Box(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clip(RoundedCornerShape(TeddTokens.rSm))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rSm))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                .padding(horizontal = 12.dp, vertical = 10.dp),
        ) {
            // The field is fully controlled: it shows value and hands every edit to onChange, so
            // the caller must write the new text back into its state or typing has no visible
            // effect.
            BasicTextField(
                value = value,
                onValueChange = onChange,
                textStyle = TextStyle(color = TeddTokens.ink, fontSize = 13.sp, lineHeight = 18.sp),
                cursorBrush = SolidColor(TeddTokens.limeStrong),
                decorationBox = { inner ->
                    // Placeholder shown only while the field is empty
                    if (value.isEmpty()) Text(placeholder, color = TeddTokens.inkSubtle, fontSize = 13.sp)
                    inner()
                },
            )
        }
    }
}

/**
 * Draws each name in palette as a 36 dp tile. The tile equal to value is tinted with the entity
 * colour (18 % fill, full-strength border and icon), so the preview follows the colour picker as
 * soon as color changes.
 */
@Composable
fun EntityIconPicker(palette: List<String>, value: String, color: String, onChange: (String) -> Unit) {
    Column {
        Text("Icône", color = TeddTokens.inkMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        // Falls back to the accent colour when the hex value can't be parsed
        val colorValue: Color = runCatching { Color(parseHexCrud(color)) }.getOrElse { TeddTokens.limeStrong }
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Selection compares icon names exactly and case-sensitively, unlike the colour
            // picker. A value that is not in palette highlights no tile.
            palette.forEach { name ->
                val sel = value == name
                Box(
                    Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .background(
                            if (sel) colorValue.copy(alpha = 0.18f) else TeddTokens.surfaceSunken,
                            RoundedCornerShape(TeddTokens.rSm),
                        )
                        .border(1.dp, if (sel) colorValue else TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onChange(name) },
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    TeddIcon(name = name, size = 16.dp, color = if (sel) colorValue else TeddTokens.inkMuted, strokeWidth = 1.8.dp)
                }
            }
        }
    }
}

// Required name field with a red asterisk; an error message turns the border red and is shown below.
@Composable
fun EntityNameField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    error: String? = null,
) {
    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The red asterisk is only a visual cue. Callers enforce a non-empty name by disabling
        // their submit button while the trimmed name is empty.
        Row(verticalAlignment = Alignment.Top) {
            Text(
                text = "Nom",
                color = TeddTokens.inkMuted,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = " *",
                color = TeddTokens.danger,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        // Fixed 38 dp height with single-line text. When error is non-null the border switches to
        // the danger colour at half opacity.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .clip(RoundedCornerShape(TeddTokens.rMd))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rMd))
                .border(
                    1.dp,
                    if (error != null) TeddTokens.danger.copy(alpha = 0.5f) else TeddTokens.line,
                    RoundedCornerShape(TeddTokens.rMd),
                )
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Controlled like the description field: every keystroke goes to onValueChange and
            // only comes back through value. The placeholder therefore disappears as soon as the
            // caller's state holds any character, even a space.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = TextStyle(color = TeddTokens.ink, fontSize = 13.sp),
                cursorBrush = SolidColor(TeddTokens.limeStrong),
                decorationBox = { inner ->
                    if (value.isEmpty()) {
                        Text(placeholder, color = TeddTokens.inkSubtle, fontSize = 13.sp)
                    }
                    inner()
                },
            )
        }
        // A null error hides the message entirely, so the field gets taller when a duplicate name
        // appears and shrinks back when it goes away.
        if (error != null) {
            Text(
                text = error,
                color = TeddTokens.danger,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}

/**
 * Footer for the CenterModal forms. enabled gates only the primary button, so Annuler always
 * works. create switches the primary label between Créer and Enregistrer.
 */
@Composable
private fun FormFooter(
    enabled: Boolean,
    create: Boolean,
    onCancel: () -> Unit,
    onSubmit: () -> Unit
) {
    // The 1 dp border around the padded row draws the separator line above the actions, and
    // Arrangement.End packs both buttons to the right with 8 dp between them.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, TeddTokens.line)
            .padding(16.dp),
    ) {
        TeddButton(
            text = "Annuler",
            onClick = onCancel,
            kind = TeddButtonKind.Secondary,
            size = TeddButtonSize.Md,
        )
        TeddButton(
            text = if (create) "Créer" else "Enregistrer",
            onClick = onSubmit,
            kind = TeddButtonKind.Primary,
            size = TeddButtonSize.Md,
            enabled = enabled,
            icon = "check",
        )
    }
}


/**
 * Two-line header with a small label above the title and a close button. The text Column takes
 * weight(1f), which pushes the close button to the far end however long the title is.
 */
@Composable
fun FormHeader(label: String, title: String, onClose: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, TeddTokens.line)
            .padding(
                horizontal = 22.dp,
                vertical = 14.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                color = TeddTokens.inkMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.6.sp
            )
            Spacer(Modifier.height(2.dp))
            Text(text = title, color = TeddTokens.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
        TeddIconButton(onClick = onClose, size = 30.dp) {
            Icon(Icons.Default.Close, contentDescription = null)
        }
    }
}

@Composable
fun OrganizationFormDialog(
    organization: Organization?,
    existingNames: List<String>,
    onClose: () -> Unit,
    onSave: (String, String, String) -> Unit
) {
    val isNew = organization == null
    // State is keyed on organization, so passing a different organisation, or switching between
    // null and one, resets the draft name, colour and icon from it. A null organisation starts
    // from an empty name, colors[0] and iconNames[0].
    var name by remember(organization) { mutableStateOf(organization?.name ?: "") }
    var color by remember(organization) { mutableStateOf(organization?.color ?: colors[0]) }
    var icon by remember(organization) { mutableStateOf(organization?.icon ?: iconNames[0]) }
    // Trimmed once per recomposition and reused for both the duplicate check and onSave, so
    // surrounding spaces never reach the callback.
    val trimmedName = name.trim()
    // The duplicate test ignores case and uses existingNames exactly as the caller passes it. For
    // example, typing ' maison ' while 'Maison' is listed gives nameTaken = true, shows the error
    // and disables saving. An empty name is never flagged, so a fresh form shows no error.
    val nameTaken = trimmedName.isNotEmpty() && existingNames.any { it.equals(trimmedName, true) }
    // True when the name is filled in and not already taken, i.e. the form may be saved
    val nameError = trimmedName.isNotEmpty() && !nameTaken
    CenterModal(onDismiss = onClose) {
        // For an existing organisation the title mirrors the live draft name and shows 'Sans
        // titre' while it is blank.
        FormHeader(
            label = if (isNew) "NOUVELLE ORGANISATION" else "MODIFIER L'ORGANISATION",
            title = if (isNew) "Crée un espace" else name.ifBlank { "Sans titre" },
            onClose = onClose
        )
        // weight(1.0f, true) makes this body fill the space between header and footer and scroll
        // inside it, so the footer stays visible when the card reaches its 600 dp cap.
        Column(
            modifier = Modifier
                .weight(1.0f, true)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(22.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            EntityNameField(
                value = name,
                onValueChange = { value -> name = value },
                placeholder = "Nom de l'organisation",
                error = if (nameTaken) "Une organisation avec ce nom existe déjà." else null
            )
            EntityColorPicker(value = color, onChange = { value -> color = value })
            EntityIconPicker(
                iconNames,
                icon,
                color,
                { value -> icon = value }
            )
        }
        // nameError, which is true when saving is allowed, enables the primary button. The submit
        // lambda reads trimmedName, color and icon from the current composition, so it always
        // sends the latest draft.
        FormFooter(
            nameError,
            isNew,
            onClose,
            { onSave(trimmedName, color, icon) }
        )
    }
}


/**
 * Lists the given organisations with edit and delete buttons and adds an inline form for a new
 * one. Edit and delete only forward the tapped organisation to their callbacks. Creation passes
 * the trimmed name, colour and icon.
 */
@Composable
fun OrganizationsManagerDialog(
    organizations: List<Organization>,
    onClose: () -> Unit,
    onEditOrg: (Organization) -> Unit,
    onDeleteOrg: (Organization) -> Unit,
    onCreateOrg: (String, String, String) -> Unit,
) {
    // The add-form draft is remembered without a key, so it survives changes to organizations.
    // Only the name is cleared after a create.
    var nameInput by remember { mutableStateOf("") }
    var colorInput by remember { mutableStateOf(colors[0]) }
    var iconInput by remember { mutableStateOf("target") }
    val trimmed = nameInput.trim()
    // Duplicates are checked against the names of the organisations currently listed, ignoring
    // case. An empty or blank input is never flagged.
    val nameTaken = trimmed.isNotEmpty() && organizations.any { it.name.equals(trimmed, ignoreCase = true) }
    val canSubmit = trimmed.isNotEmpty() && !nameTaken

    // This dialog draws its own scrim instead of using CenterModal, so it ignores
    // LocalUseFullScreenForm and is always a centred card, here up to 620 dp tall. Tapping outside
    // calls onClose.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.42f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClose),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .widthIn(min = 440.dp, max = 520.dp)
                .heightIn(min = 360.dp, max = 620.dp)
                .clip(RoundedCornerShape(TeddTokens.rLg))
                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rLg))
                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rLg))
                // Swallows clicks so they don't reach the backdrop and close the dialog.
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {}),
        ) {
            FormHeader("ORGANISATIONS", "Gérer mes organisations", onClose)

            // Only the list scrolls, through weight(1f) and verticalScroll. The add form below
            // keeps its place at the bottom of the card.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 22.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // An empty list shows a placeholder box pointing the user to the form below
                // instead of an empty area.
                if (organizations.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(TeddTokens.rMd))
                            .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rMd))
                            .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rMd))
                            .padding(16.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("Aucune organisation. Crée-en une ci-dessous.", fontSize = 12.sp, color = TeddTokens.inkMuted)
                    }
                } else {
                    // Each row parses the stored organisation colour, falling back to the accent
                    // colour when it is not valid hex, and uses it at 15 % opacity behind the
                    // icon.
                    organizations.forEach { org ->
                        val color = runCatching { Color(parseHexCrud(org.color)) }.getOrElse { TeddTokens.limeStrong }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(TeddTokens.rMd))
                                .background(TeddTokens.surface, RoundedCornerShape(TeddTokens.rMd))
                                .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rMd))
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(28.dp)
                                    .clip(RoundedCornerShape(TeddTokens.rMd))
                                    .background(color.copy(alpha = 0.15f), RoundedCornerShape(TeddTokens.rMd)),
                                contentAlignment = Alignment.Center,
                            ) {
                                TeddIcon(name = org.icon, size = 14.dp, color = color, strokeWidth = 2.dp)
                            }
                            Text(
                                org.name,
                                modifier = Modifier.weight(1f),
                                color = TeddTokens.ink,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            // Both buttons only invoke their callback with this org. No
                            // confirmation or edit form is shown from here.
                            TeddIconButton(
                                onClick = { onEditOrg(org) },
                                size = 28.dp,
                            ) { TeddIcon("SETTINGS_ICON", size = 13.dp) }
                            TeddIconButton(
                                onClick = { onDeleteOrg(org) },
                                size = 28.dp,
                            ) { TeddIcon("TRASH_ICON", size = 13.dp) }
                        }
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, TeddTokens.line)
                    .background(TeddTokens.surfaceSunken)
                    .padding(22.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    "AJOUTER UNE ORGANISATION",
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.6.sp,
                    color = TeddTokens.inkMuted,
                )
                EntityNameField(
                    value = nameInput,
                    onValueChange = { nameInput = it },
                    placeholder = "Nom de l'organisation",
                    error = if (nameTaken) "Une organisation avec ce nom existe déjà." else null,
                )
                EntityColorPicker(value = colorInput, onChange = { colorInput = it })
                EntityIconPicker(
                    palette = listOf("target", "users", "book", "spark", "heart", "flame", "wallet", "calendar"),
                    value = iconInput,
                    color = colorInput,
                    onChange = { iconInput = it },
                )
                // The button is enabled only while canSubmit holds, that is while the trimmed name
                // is non-empty and not already listed.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TeddButton(
                        "Ajouter",
                        {
                            // The callback receives trimmed, captured in this composition before
                            // nameInput is reset. The colour and icon stay as chosen for the next
                            // entry.
                            onCreateOrg(trimmed, colorInput, iconInput)
                            nameInput = ""
                        },
                        kind = TeddButtonKind.Primary,
                        size = TeddButtonSize.Md,
                        enabled = canSubmit,
                    ) { TeddIcon("PLUS_ICON", size = 13.dp) }
                }
            }
        }
    }
}





/** Create/edit dialog for a project; a null [project] means a new one. */
@Composable
fun ProjectFormDialog(
    project: Project?,
    organizationName: String,
    existingNames: List<String>,
    skills: List<Skill> = emptyList(),
    onClose: () -> Unit,
    onSave: (String, String, String, String, String, String?) -> Unit,
) {
    val isNew = project == null
    // Every draft field is keyed on project, so a new project object reloads the name, colour,
    // icon, description, objectives and linked skill. A null project starts blank with colors[0],
    // alternateIcons[0] and no skill.
    var name by remember(project) { mutableStateOf(project?.name ?: "") }
    var color by remember(project) { mutableStateOf(project?.color ?: colors[0]) }
    var icon by remember(project) { mutableStateOf(project?.icon ?: alternateIcons[0]) }
    var description by remember(project) { mutableStateOf(project?.description ?: "") }
    var objectives by remember(project) { mutableStateOf(project?.objectives ?: "") }
    // skillId keeps the project's stored skill even when skills is empty and the picker below is
    // hidden. Saving then passes the original value through unchanged.
    var skillId by remember(project) { mutableStateOf(project?.skill_id) }
    val trimmed = name.trim()
    // Names are compared case-insensitively against the other projects of the organisation.
    val duplicate = trimmed.isNotEmpty() && existingNames.any { it.equals(trimmed, ignoreCase = true) }
    val canSave = trimmed.isNotEmpty() && !duplicate
    CenterModal(onClose) {
        // New projects show the organisation name in the header label. Edits show the live draft
        // name, or 'Sans titre' while it is blank.
        FormHeader(
            if (isNew) "NOUVEAU PROJET · $organizationName" else "MODIFIER LE PROJET",
            if (isNew) "Crée un projet" else name.ifBlank { "Sans titre" },
            onClose,
        )
        Column(
            Modifier.weight(1f, fill = true).fillMaxWidth().verticalScroll(rememberScrollState()).padding(22.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            EntityNameField(
                name, { name = it }, "Nom du projet",
                if (duplicate) "Un projet avec ce nom existe déjà dans cette organisation." else null,
            )
            // The skill picker appears only when there is at least one skill to choose from.
            if (skills.isNotEmpty()) {
                ProjectSkillPicker(skills, skillId, { skillId = it })
            }
            // Description uses the field's default label and placeholder, while objectives
            // overrides both.
            EntityDescriptionField(description, { description = it })
            EntityDescriptionField(
                objectives, { objectives = it }, "Objectifs",
                "Ce que ce projet doit accomplir (optionnel)…",
            )
            EntityColorPicker(color, { color = it })
            // Project icons come from alternateIcons rather than iconNames and are tinted with the
            // draft colour.
            EntityIconPicker(alternateIcons, icon, color, { icon = it })
        }
        // Only the name is trimmed. Description and objectives are passed exactly as typed, and
        // skillId may be null when no skill is linked.
        FormFooter(canSave, isNew, onClose) {
            onSave(trimmed, color, icon, description, objectives, skillId)
        }
    }
}

/** Optional skill the project's building time counts towards. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ProjectSkillPicker(skills: List<Skill>, selectedId: String?, onSelect: (String?) -> Unit) {
    // The chips act as a single-choice toggle. Tapping the selected skill sends null to clear the
    // link, and tapping another sends its id, so at most one skill is highlighted.
    Column {
        Text(
            "COMPÉTENCE",
            Modifier.padding(bottom = 2.dp),
            color = TeddTokens.inkMuted,
            style = TeddType.overline,
        )
        Text(
            "Le temps passé à construire comptera dans ses heures.",
            Modifier.padding(bottom = 6.dp),
            color = TeddTokens.inkMuted,
            fontSize = 11.sp,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            skills.forEach { skill ->
                val selected = skill.id == selectedId
                // Selection inverts the colours, with an ink background and surface-coloured text.
                // Unlike the other pickers in this file, this clickable keeps the default ripple.
                Box(
                    Modifier
                        .clip(RoundedCornerShape(7.dp))
                        .background(if (selected) TeddTokens.ink else TeddTokens.surface)
                        .clickable { onSelect(if (selected) null else skill.id) }
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                ) {
                    Text(
                        skill.name,
                        style = TeddType.caption,
                        color = if (selected) TeddTokens.surface else TeddTokens.ink,
                    )
                }
            }
        }
    }
}

/**
 * Fixed-width 380 dp confirmation card. Tapping the scrim or Annuler calls onCancel, and only
 * Supprimer calls onConfirm. The card itself deletes nothing.
 */
@Composable
fun ProjectsConfirmDelete(
    title: String,
    itemName: String,
    description: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.42f))
            .clickable(interactionSource = interaction, indication = null, onClick = onCancel),
        contentAlignment = Alignment.Center,
    ) {
        // Local alias for the design tokens. The corner radii still read TeddTokens directly.
        val tokens = TeddTokens
        Column(
            Modifier
                .width(380.dp)
                .clip(RoundedCornerShape(TeddTokens.rLg))
                .background(tokens.surface, RoundedCornerShape(TeddTokens.rLg))
                .border(1.dp, tokens.line, RoundedCornerShape(TeddTokens.rLg))
                // Swallows taps so they don't reach the dismissing scrim behind the card.
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {})
                .padding(22.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Box(
                    Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(TeddTokens.rSm))
                        .background(tokens.dangerSoft, RoundedCornerShape(TeddTokens.rSm)),
                    contentAlignment = Alignment.Center,
                ) {
                    TeddIcon("trash", size = 18.dp, tint = tokens.danger)
                }
                Column {
                    Text(title, color = tokens.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    Text(description, color = tokens.inkMuted, fontSize = 12.sp)
                }
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .background(tokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
                    .border(1.dp, tokens.line, RoundedCornerShape(TeddTokens.rSm))
                    .padding(12.dp),
            ) {
                // itemName is shown in guillemets inside a sunken box, so the user sees exactly
                // which item the confirmation targets.
                Text("« $itemName »", color = tokens.ink, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                TeddButton("Annuler", onClick = onCancel, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Md)
                TeddButton("Supprimer", onClick = onConfirm, kind = TeddButtonKind.Danger, size = TeddButtonSize.Md)
            }
        }
    }
}

val projectColorPalette: List<String> = listOf("#6366F1", "#22D3EE", "#10B981", "#F59E0B", "#EF4444", "#EC4899", "#8B5CF6", "#0EA5E9")




// Parses "#RRGGBB" into an opaque ARGB value.
fun parseHexCrud(hex: String): Long = 0xFF000000 or hex.removePrefix("#").toLong(16)



// One chip per skill; the selected chip is tinted with the skill's own color.
@Composable
private fun skillPickerRow(
    skills: List<Skill>,
    selectedId: String?,
    onSelect: (Skill) -> Unit
) {
    // Emits its chips directly into the caller's layout with no container of its own, so the
    // caller decides how they are arranged. Tapping always reports the tapped Skill, including the
    // one already active, and any deselection is up to onSelect.
    skills.forEach { s ->
        val active = s.id == selectedId
        // Falls back to the accent colour when the skill's colour is not valid hex.
        val tint = runCatching { Color(parseHexCrud(s.color)) }.getOrElse { TeddTokens.limeStrong }
        // The active chip gets a 12 % tint background with the skill's colour on icon and text.
        // Inactive chips use the line colour at 40 % with a muted icon and ink text.
        Row(
            Modifier
                .background(
                    if (active) tint.copy(alpha = 0.12f)
                    else TeddTokens.line.copy(alpha = 0.4f),
                    RoundedCornerShape(6.dp),
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { onSelect(s) }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            TeddIcon(name = s.icon, size = 12.dp, color = if (active) tint else TeddTokens.inkMuted, strokeWidth = 2.dp)
            Text(
                s.name,
                fontSize = 12.5.sp,
                fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium,
                color = if (active) tint else TeddTokens.ink,
            )
        }
    }
}


// ─── Status form ───────────────────────────────────────────────────────────

@Composable
fun ProjectStatusFormDialog(
    status: ProjectStatus?,
    existingNames: List<String>,
    onClose: () -> Unit,
    onSave: (String, String, Boolean) -> Unit,
) {
    val isCreate = status == null
    var name by remember(status) { mutableStateOf(status?.name ?: "") }
    var color by remember(status) { mutableStateOf(status?.color ?: colors[0]) }
    // is_terminal is read as a Long, and only exactly 1L counts as terminal. A value of 0, any
    // other number, or a new status (null) starts unchecked.
    var isTerminal by remember(status) { mutableStateOf(status?.is_terminal == 1L) }

    val trimmed = name.trim()
    // An empty trimmed name or an empty list short-circuits to false. Otherwise any
    // case-insensitive match is a duplicate, e.g. 'doing' against 'Doing'.
    val nameDupe = trimmed.isNotEmpty() && existingNames.isNotEmpty() &&
        existingNames.any { it.equals(trimmed, ignoreCase = true) }
    val canSave = trimmed.isNotEmpty() && !nameDupe

    // Unlike the other forms, the sections go straight into CenterModal's Column with no scrolling
    // body, so each one keeps its natural height.
    CenterModal(onDismiss = onClose) {
            CrudDialogHeader(
                icon = "color",
                title = if (isCreate) "New status" else "Edit status",
                subtitle = "Drag to reorder inside the kanban column the active project view.",
                onClose = onClose,
            )
            // MInput and CrudDialogError add their own 22 dp side padding. CrudDialogError renders
            // nothing while nameDupe is false.
            MInput("Name", name, "Backlog · Doing · Waiting…", onChange = { name = it })
            CrudDialogError(if (nameDupe) "Already exists in this project" else null)

            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text("Color", fontSize = 11.sp, color = TeddTokens.inkMuted)
                // Swatches sit in a plain Row rather than a FlowRow, and selection compares
                // strings exactly. The selected swatch gets a 2 dp white ring, and the others get
                // a zero-width transparent border.
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    colors.forEach { c ->
                        val swatch = runCatching { Color(parseHexCrud(c)) }.getOrElse { TeddTokens.limeStrong }
                        Box(
                            Modifier
                                .size(24.dp)
                                .background(swatch, RoundedCornerShape(999.dp))
                                .border(
                                    if (color == c) 2.dp else 0.dp,
                                    if (color == c) Color.White else Color.Transparent,
                                    RoundedCornerShape(999.dp),
                                )
                                .clickable { color = c },
                        )
                    }
                }
            }

            // The whole row toggles isTerminal, so it works as a checkbox with a larger tap target
            // than the 18 dp box inside it.
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(TeddTokens.surfaceSunken, RoundedCornerShape(8.dp))
                    .border(1.dp, TeddTokens.line, RoundedCornerShape(8.dp))
                    .clickable { isTerminal = !isTerminal }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Box(
                    Modifier
                        .size(18.dp)
                        .border(1.5.dp, TeddTokens.line, RoundedCornerShape(4.dp))
                        .background(
                            if (isTerminal) TeddTokens.limeStrong else Color.Transparent,
                            RoundedCornerShape(4.dp),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The check mark is drawn only while the box is filled with the accent colour.
                    if (isTerminal) {
                        TeddIcon("check", size = 12.dp, color = TeddTokens.onLime, strokeWidth = 2.5.dp)
                    }
                }
                Column(Modifier.weight(1f)) {
                    Text("Mark as terminal state", fontSize = 12.5.sp, fontWeight = FontWeight.Medium, color = TeddTokens.ink)
                    Text(
                        "Tasks in this state marked done count toward the project's progress bar.",
                        fontSize = 10.5.sp,
                        color = TeddTokens.inkMuted,
                    )
                }
            }

            Row(
                Modifier
                    .fillMaxWidth()
                    .background(
                        TeddTokens.limeSoft.copy(alpha = 0.4f),
                        RoundedCornerShape(6.dp),
                    )
                    .padding(10.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text("⚠", fontSize = 12.sp, color = TeddTokens.limeStrong)
                Text(
                    "Don't delete states with tasks — drag them to another column first.",
                    fontSize = 10.5.sp,
                    color = TeddTokens.ink,
                )
            }

            // onSave receives the trimmed name, the hex colour string and the terminal flag as a
            // Boolean, not the Long read from status. Cancel always calls onClose.
            CrudDialogActions(
                onCancel = onClose,
                primaryLabel = if (isCreate) "Create status" else "Save",
                primaryEnabled = canSave,
                onPrimary = {
                    onSave(trimmed, color, isTerminal)
                },
            )
    }
}

// ── Pièces communes des dialogues CRUD ─────────────────────────────────────────

@Composable
fun CrudDialogHeader(icon: String, title: String, subtitle: String, onClose: () -> Unit) {
    // Header variant with a leading icon and a subtitle. The text column takes weight(1f), so the
    // close button always sits at the end.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        TeddIcon(icon, size = 16.dp, tint = TeddTokens.inkMuted)
        Column(Modifier.weight(1f)) {
            Text(title, color = TeddTokens.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = TeddTokens.inkMuted, fontSize = 11.5.sp)
        }
        TeddIconButton(onClick = onClose, size = 30.dp) { TeddIcon("x", size = 13.dp, tint = TeddTokens.inkMuted) }
    }
}

/**
 * Thin wrapper that gives TeddField full width and the same 22 dp side padding as
 * CrudDialogHeader.
 */
@Composable
fun MInput(label: String, value: String, placeholder: String, onChange: (String) -> Unit) {
    TeddField(label, value, onChange, Modifier.fillMaxWidth().padding(horizontal = 22.dp), placeholder = placeholder)
}

/**
 * Renders nothing for a null message, so callers pass null to hide the error and no space is
 * reserved for it.
 */
@Composable
fun CrudDialogError(message: String?) {
    if (message != null) {
        Text(message, Modifier.padding(horizontal = 22.dp), color = TeddTokens.danger, fontSize = 11.sp)
    }
}

/**
 * Plain action row for the status form. Like FormFooter it disables only the primary button, but
 * it draws no separator border and no icon on the primary button.
 */
@Composable
fun CrudDialogActions(onCancel: () -> Unit, primaryLabel: String, primaryEnabled: Boolean, onPrimary: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
    ) {
        TeddButton("Annuler", onClick = onCancel, kind = TeddButtonKind.Secondary, size = TeddButtonSize.Md)
        TeddButton(primaryLabel, onClick = onPrimary, kind = TeddButtonKind.Primary, size = TeddButtonSize.Md, enabled = primaryEnabled)
    }
}
