package org.dortador.project.ui.projects

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Organization
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.roundedBorder

private val colors = listOf("#6366F1", "#22D3EE", "#10B981", "#F59E0B", "#EF4444", "#EC4899", "#8B5CF6", "#0EA5E9")
private val iconNames = listOf("target", "users", "book", "spark", "heart", "flame", "wallet", "calendar")

@Composable
fun FormHeader(label: String, title: String, onClose: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .roundedBorder(0, 1.dp, TeddTokens.line)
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
    // Keyed on organization, so the fields reset to the new values when a different organization
    // (or null) is passed in. Otherwise they keep their edits across recompositions.
    var name by remember(organization) { mutableStateOf(organization?.name ?: "") }
    // A new organization starts with the first palette entry. The same applies to the icon below.
    var color by remember(organization) { mutableStateOf(organization?.color ?: colors[0]) }
    var icon by remember(organization) { mutableStateOf(organization?.icon ?: iconNames[0]) }
    // Trimmed so a name of only spaces counts as empty and cannot be saved.
    val trimmedName = name.trim()
    // Matching ignores case, so "Sport" and "sport" clash. Only the typed name is trimmed; the
    // existing names are compared exactly as given.
    val nameTaken = trimmedName.isNotEmpty() && existingNames.any { it.equals(trimmedName, true) }
    // True when the name is filled in and not already taken, i.e. the form may be saved
    val nameError = trimmedName.isNotEmpty() && !nameTaken
    CenterModal(onClose = onClose) {
        FormHeader(
            label = if (isNew) "NOUVELLE ORGANISATION" else "MODIFIER L'ORGANISATION",
            title = if (isNew) "Crée un espace" else name.ifBlank { "Sans titre" },
            onClose = onClose
        )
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
                onChange = { value -> name = value },
                label = "Nom de l'organisation",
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
        // The save callback gets the trimmed name, not the raw field text.
        FormFooter(
            nameError,
            isNew,
            onClose,
            { onSave(trimmedName, color, icon) }
        )
    }
}
