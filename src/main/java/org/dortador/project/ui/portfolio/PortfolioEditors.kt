/*
 * Builds the modal editors for portfolio families, competences, criteria and pieces on one shared
 * dialog frame, EditorChrome, which stacks a title row, a scrolling body and a bottom action row.
 * Each editor copies the record it receives into local Compose state keyed on that record. Its
 * fields change only that local state. The PortfolioModel is written to only from the action
 * buttons. Save passes the collected values with existing?.id, null when creating, to a model save
 * method; Delete calls a model archive or delete method; Save, Delete and Cancel then call
 * model.closeEditor.
 */
package org.dortador.project.ui.portfolio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valriza.db.Competence
import com.valriza.db.Competence_criterion
import com.valriza.db.Competence_family
import com.valriza.db.Portfolio_piece
import com.valriza.db.Skill
import org.dortador.project.db.repo.PieceCompetenceRef
import org.dortador.project.portfolio.CompetenceLevel
import org.dortador.project.portfolio.PieceImage
import org.dortador.project.portfolio.PieceLink
import org.dortador.project.portfolio.PortfolioCodecs
import org.dortador.project.ui.LocalUseFullScreenForm
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddDateField
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType

private val backIconLambda = @Composable {
    TeddIcon("chevron-left", size = 14.dp, color = TeddTokens.inkMuted)
}

private val addIconLambda = @Composable {
    TeddIcon("plus", size = 11.dp, color = TeddTokens.inkMuted)
}

private val deleteIconMediumLambda = @Composable {
    TeddIcon("trash", size = 13.dp, color = TeddTokens.inkMuted)
}

private val addIconAltLambda = @Composable {
    TeddIcon("plus", size = 11.dp, color = TeddTokens.inkMuted)
}

private val deleteIconMediumAltLambda = @Composable {
    TeddIcon("trash", size = 13.dp, color = TeddTokens.inkMuted)
}

private val addIconExtraLambda = @Composable {
    TeddIcon("plus", size = 11.dp, color = TeddTokens.inkMuted)
}

private val deleteIconSmallLambda = @Composable {
    TeddIcon("trash", size = 12.dp, color = TeddTokens.inkMuted)
}

// Habillage commun des éditeurs : titre, corps défilant, rangée d'actions en bas.
@Composable
private fun EditorChrome(
  title: String,
  onClose: () -> Unit,
  header: @Composable RowScope.() -> Unit,
  body: @Composable ColumnScope.() -> Unit,
) {
  // When the LocalUseFullScreenForm composition local is true, the editor fills the screen with
  // square corners; otherwise it is a 560 dp wide card capped at 760 dp high with rXl rounding.
  val fullScreen = LocalUseFullScreenForm.current
  // Turning off usePlatformDefaultWidth stops the platform from imposing its own dialog width, so
  // the width and fillMaxSize modifiers below decide the size; a back press or an outside tap runs
  // the same onClose as the close button.
  Dialog(
    onDismissRequest = onClose,
    properties = DialogProperties(usePlatformDefaultWidth = false),
  ) {
    val shape = RoundedCornerShape(if (fullScreen) 0.dp else TeddTokens.rXl)
    // Clipping comes before the background and padding, so the content is cut to the same shape
    // the background is painted in.
    Column(
      modifier = Modifier
        .then(
          if (fullScreen) Modifier.fillMaxSize().clip(shape)
          else Modifier.width(560.dp).heightIn(max = 760.dp).clip(shape)
        )
        .background(TeddTokens.bg, shape)
        .padding(horizontal = 22.dp, vertical = 20.dp),
    ) {
      // The title takes weight 1, so the close button is always pushed to the trailing edge
      // whatever the title length.
      Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(title, style = TeddType.title2, color = TeddTokens.ink, modifier = Modifier.weight(1f))
        TeddIconButton(onClick = onClose, size = 30.dp) {
          TeddIcon(name = "x", size = 16.dp, tint = TeddTokens.inkMuted)
        }
      }
      // weight(1f, fill = false) lets the body shrink to its content when it is short but never
      // grow past the space left between the title row and the action row. Once the content is
      // taller, it scrolls, so the actions stay visible instead of being pushed out of the dialog.
      Column(
        modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(14.dp),
      ) { body() }
      // The slot named header is rendered here, below the body, as the action row; callers put
      // Delete first, then a weighted Spacer, so Cancel and Save sit at the trailing end.
      Row(
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
      ) { header() }
    }
  }
}

/**
 * Multi-line text area with a small eyebrow label above it; the box grows with its text from
 * minHeight upward, and mono switches the text to the TeddType.mono font family.
 */
@Composable
private fun PfMultiline(
  label: String,
  value: String,
  onChange: (String) -> Unit,
  hint: String,
  minHeight: Dp = 96.dp,
  mono: Boolean = false,
) {
  val shape = RoundedCornerShape(TeddTokens.rSm)
  Column {
    PfEyebrow(label, modifier = Modifier.padding(start = 2.dp, bottom = 6.dp))
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = minHeight)
        .clip(shape)
        .background(TeddTokens.surface, shape)
        .border(1.dp, TeddTokens.line, shape)
        .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
      // Indication affichée sous le champ tant qu'il est vide.
      if (value.isEmpty()) {
        Text(hint, color = TeddTokens.inkMuted, fontSize = 13.sp, lineHeight = 19.sp)
      }
      // The field is the second child of the Box, so it is drawn over the hint; the hint shows
      // through the empty field and disappears on the first typed character. A null fontFamily
      // when mono is false keeps the default family.
      BasicTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = TextStyle(
          color = TeddTokens.ink,
          fontSize = 13.sp,
          fontFamily = if (mono) TeddType.mono.fontFamily else null,
          lineHeight = 19.sp,
        ),
        cursorBrush = SolidColor(TeddTokens.limeStrong),
      )
    }
  }
}

// ---------- Famille ----------

@Composable
fun FamilyEditorDialog(
  /** [existing] null ⇒ création. */
  existing: Competence_family?,
  model: PortfolioModel,
) {
  // Every field is keyed on existing: opening the editor on another family object discards the
  // typed values and reloads them from that record, while recompositions with the same record keep
  // the edits.
  var name by remember(existing) { mutableStateOf(existing?.name ?: "") }
  var description by remember(existing) { mutableStateOf(existing?.description ?: "") }
  // A new family starts on the first palette colour and the first icon, and an existing family
  // with a null colour or icon falls back to them too.
  var color by remember(existing) { mutableStateOf(existing?.color ?: FAMILY_PALETTE.first()) }
  var icon by remember(existing) { mutableStateOf(existing?.icon ?: FAMILY_ICONS.first()) }

  // Save stays disabled while the name is empty or only whitespace; it sends the name as typed and
  // passes existing?.id, so a null id means creation.
  EditorChrome(
    title = if (existing == null) "Nouvelle famille" else "Modifier la famille",
    onClose = { model.closeEditor() },
    header = {
      if (existing != null) {
        // Offered only when editing; it calls model.archiveFamily with the id and then closes,
        // with no confirmation step in this dialog.
        TeddButton(
          "Supprimer",
          onClick = { model.archiveFamily(existing.id); model.closeEditor() },
          kind = TeddButtonKind.Danger,
          size = TeddButtonSize.Md,
        )
      }
      Spacer(Modifier.weight(1f))
      TeddButton("Annuler", onClick = { model.closeEditor() }, kind = TeddButtonKind.Ghost)
      TeddButton(
        "Enregistrer",
        onClick = {
          model.saveFamily(existing?.id, name, description, color, icon)
          model.closeEditor()
        },
        kind = TeddButtonKind.Primary,
        enabled = !name.isBlank(),
      )
    },
    body = {
      TeddField("Nom", name, { name = it }, placeholder = "Données, Communication, Gestion de projet…")
      PfMultiline("Description", description, { description = it }, hint = "Ce que cette famille regroupe.", minHeight = 72.dp)
      PaletteRow("Couleur", FAMILY_PALETTE, color, { color = it }, iconMode = false)
      PaletteRow("Icône", FAMILY_ICONS, icon, { icon = it }, iconMode = true)
    },
  )
}

/**
 * Single-choice row of swatches over a list of strings. In icon mode each string is an icon name
 * shown on a 30 dp tile; otherwise it is a colour string painted as a 26 dp square. The chosen
 * string goes to onPick, and the row holds no state of its own.
 */
@Composable
private fun PaletteRow(
  label: String,
  options: List<String>,
  selected: String,
  onPick: (String) -> Unit,
  iconMode: Boolean,
) {
  Column(horizontalAlignment = Alignment.Start) {
    PfEyebrow(label, modifier = Modifier.padding(bottom = 6.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
      for (option in options) {
        // Selection is plain string equality with selected, so a stored value that is not among
        // the options highlights nothing, and duplicate options would both highlight.
        val isSelected = option == selected
        // In icon mode the selected tile is marked by a lime background and an onAction tint; the
        // click has indication = null, so this colour change is the only feedback.
        if (iconMode) {
          Box(
            modifier = Modifier
              .size(30.dp)
              .clip(RoundedCornerShape(TeddTokens.rSm))
              .background(
                if (isSelected) TeddTokens.lime else TeddTokens.surface,
                RoundedCornerShape(TeddTokens.rSm),
              )
              .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
              ) { onPick(option) },
            contentAlignment = Alignment.Center,
          ) {
            TeddIcon(name = option, size = 14.dp, tint = if (isSelected) TeddTokens.onAction else TeddTokens.ink)
          }
        } else {
          // Colour mode paints the swatch through parseHex with limeStrong as its second argument,
          // and marks the selected swatch with a 2 dp ink border instead of changing its fill.
          Box(
            modifier = Modifier
              .size(26.dp)
              .clip(RoundedCornerShape(TeddTokens.rSm))
              .background(parseHex(option, TeddTokens.limeStrong), RoundedCornerShape(TeddTokens.rSm))
              .then(
                if (isSelected) Modifier.border(2.dp, TeddTokens.ink, RoundedCornerShape(TeddTokens.rSm))
                else Modifier
              )
              .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
              ) { onPick(option) },
          )
        }
      }
    }
  }
}

// ---------- Compétence ----------

@Composable
fun CompetenceEditorDialog(
  /** [existing] null ⇒ création, dans [initialFamilyId]. */
  existing: Competence?,
  initialFamilyId: String?,
  model: PortfolioModel,
) {
  // The initial family is chosen in order: the edited competence's family, then initialFamilyId,
  // then the first family in the model, then an empty string. For example, creating with
  // initialFamilyId null while the model holds families A and B preselects A; with no families,
  // the empty string keeps Save disabled.
  var familyId by remember(existing) {
    mutableStateOf(existing?.family_id ?: initialFamilyId ?: model.families.firstOrNull()?.id ?: "")
  }
  var name by remember(existing) { mutableStateOf(existing?.name ?: "") }
  var description by remember(existing) { mutableStateOf(existing?.description ?: "") }
  // Stays null when no Focus skill is linked; null is also the value of the Aucune option below.
  var skillId by remember(existing) { mutableStateOf(existing?.skill_id) }

  // Save needs both a non-blank name and a non-blank family id, so this dialog never saves a
  // competence without a family.
  EditorChrome(
    title = if (existing == null) "Nouvelle compétence" else "Modifier la compétence",
    onClose = { model.closeEditor() },
    header = {
      if (existing != null) {
        // Delete archives the competence by id through the model, directly from the editor.
        TeddButton(
          "Supprimer",
          onClick = { model.archiveCompetence(existing.id); model.closeEditor() },
          kind = TeddButtonKind.Danger,
        )
      }
      Spacer(Modifier.weight(1f))
      TeddButton("Annuler", onClick = { model.closeEditor() }, kind = TeddButtonKind.Ghost)
      TeddButton(
        "Enregistrer",
        onClick = {
          model.saveCompetence(existing?.id, familyId, name, description, skillId)
          model.closeEditor()
        },
        kind = TeddButtonKind.Primary,
        enabled = !name.isBlank() && !familyId.isBlank(),
      )
    },
    body = {
      PfSelect(
        label = "Famille",
        options = model.families.map { it.id to it.name },
        selected = familyId,
        onSelect = { familyId = it },
        placeholder = "Choisir une famille",
      )
      TeddField("Nom", name, { name = it }, placeholder = "SQL, Animer une réunion, Modélisation…")
      PfMultiline("Description", description, { description = it }, hint = "Ce que savoir faire veut dire ici.", minHeight = 72.dp)
      PfSelect(
        label = "Compétence suivie dans Focus (optionnel)",
        options = listOf<Pair<String?, String?>>(null to "Aucune") +
          ArrayList<Skill>().apply {
            // Only skills whose archived flag is 0 are offered, after a leading null entry
            // labelled Aucune that leaves the competence unlinked.
            for (it in model.skills) if (it.archived == 0L) add(it)
          }.map { it.id to it.name },
        selected = skillId,
        onSelect = { skillId = it },
        placeholder = "Aucune",
      )
      Text(
        "Si tu la relies, les heures de focus et le palier s'affichent à côté. " +
          "Le niveau du recueil reste ton auto-évaluation.",
        color = TeddTokens.inkMuted,
        fontSize = 12.sp,
        lineHeight = 17.sp,
      )
    },
  )
}

// ---------- Critère ----------

@Composable
fun CriterionEditorDialog(
  /** [existing] null ⇒ création, sous [competenceId]. */
  existing: Competence_criterion?,
  competenceId: String,
  model: PortfolioModel,
) {
  // Criterion fields are keyed on existing like the other editors; the owning competence comes
  // from competenceId and cannot be changed here.
  var label by remember(existing) { mutableStateOf(existing?.label ?: "") }
  var description by remember(existing) { mutableStateOf(existing?.description ?: "") }
  // The stored level, null for a new criterion, is converted through CompetenceLevel.of and handed
  // to LevelPicker; Save passes the converted value back to the model.
  var level by remember(existing) { mutableStateOf(CompetenceLevel.of(existing?.level)) }
  var evalNote by remember(existing) { mutableStateOf(existing?.evaluation_note ?: "") }

  // Only the label is required; description, level and evaluation note may stay empty.
  EditorChrome(
    title = if (existing == null) "Nouveau critère" else "Modifier le critère",
    onClose = { model.closeEditor() },
    header = {
      if (existing != null) {
        TeddButton(
          "Supprimer",
          onClick = { model.archiveCriterion(existing.id); model.closeEditor() },
          kind = TeddButtonKind.Danger,
        )
      }
      Spacer(Modifier.weight(1f))
      TeddButton("Annuler", onClick = { model.closeEditor() }, kind = TeddButtonKind.Ghost)
      TeddButton(
        "Enregistrer",
        onClick = {
          model.saveCriterion(existing?.id, competenceId, label, description, level, evalNote)
          model.closeEditor()
        },
        kind = TeddButtonKind.Primary,
        enabled = !label.isBlank(),
      )
    },
    body = {
      TeddField("Critère", label, { label = it }, placeholder = "Écrire une jointure sur trois tables")
      PfMultiline("Description", description, { description = it }, hint = "Comment on reconnaît que c'est acquis.", minHeight = 72.dp)
      Column(horizontalAlignment = Alignment.Start) {
        PfEyebrow("Niveau", modifier = Modifier.padding(bottom = 6.dp))
        LevelPicker(level, { level = it })
      }
      if (existing != null) {
        // The evaluation note is editable only for an existing criterion; when creating, evalNote
        // stays the empty string and is still sent to saveCriterion.
        PfMultiline("Note d'évaluation", evalNote, { evalNote = it }, hint = "Où et quand tu l'as observé.", minHeight = 60.dp)
      }
    },
  )
}

// ---------- Pièce ----------

@Composable
fun PieceEditorDialog(
  /** [existing] null ⇒ création. */
  existing: Portfolio_piece?,
  model: PortfolioModel,
) {
  // All piece fields are local state keyed on existing; text and dates default to empty strings,
  // while project and step stay nullable, so null means unlinked.
  var title by remember(existing) { mutableStateOf(existing?.title ?: "") }
  var subtitle by remember(existing) { mutableStateOf(existing?.subtitle ?: "") }
  var body by remember(existing) { mutableStateOf(existing?.body ?: "") }
  var dateStart by remember(existing) { mutableStateOf(existing?.date_start ?: "") }
  var dateEnd by remember(existing) { mutableStateOf(existing?.date_end ?: "") }
  var projectId by remember(existing) { mutableStateOf(existing?.project_id) }
  var stepId by remember(existing) { mutableStateOf(existing?.step_id) }
  // A new piece starts with the draft status string; the status pills below switch between draft
  // and published.
  var status by remember(existing) { mutableStateOf(existing?.status ?: "draft") }
  // Links and images are stored encoded on the row and decoded here through PortfolioCodecs into
  // lists. The editor replaces whole lists on each change, and assigning a new list to the state
  // triggers recomposition.
  var links by remember(existing) { mutableStateOf(PortfolioCodecs.decodeLinks(existing?.links)) }
  var images by remember(existing) { mutableStateOf(PortfolioCodecs.decodeImages(existing?.images)) }
  // Competence references are copied from model.linksOf into PieceCompetenceRef values holding a
  // competence id, an optional criterion id and an optional note. A new piece starts with none,
  // and they are written back only through savePiece.
  var refs by remember(existing) {
    mutableStateOf<List<PieceCompetenceRef>>(
      if (existing == null) emptyList()
      else model.linksOf(existing.id).map { PieceCompetenceRef(it.competence_id, it.criterion_id, it.note) }
    )
  }
  // Tracks whether the competence picker is open; unlike the other fields, it is not keyed on
  // existing, so it survives a switch of record.
  var picking by remember { mutableStateOf(false) }

  // The main button reads Enregistrer et publier when the status pill is on published, and it is
  // enabled as soon as the title is not blank; every other field may be empty.
  EditorChrome(
    title = if (existing == null) "Nouvelle pièce" else "Modifier la pièce",
    onClose = { model.closeEditor() },
    header = {
      if (existing != null) {
        // Pieces are removed with model.deletePiece on the whole row, whereas the other editors
        // archive by id.
        TeddButton(
          "Supprimer",
          onClick = { model.deletePiece(existing); model.closeEditor() },
          kind = TeddButtonKind.Danger,
        )
      }
      Spacer(Modifier.weight(1f))
      TeddButton("Annuler", onClick = { model.closeEditor() }, kind = TeddButtonKind.Ghost)
      TeddButton(
        if (status == "published") "Enregistrer et publier" else "Enregistrer",
        onClick = {
          model.savePiece(
            existingId = existing?.id,
            title = title,
            subtitle = subtitle,
            bodyMarkdown = body,
            links = links,
            images = images,
            dateStart = dateStart,
            dateEnd = dateEnd,
            projectId = projectId,
            stepId = stepId,
            status = status,
            refs = refs,
          )
          model.closeEditor()
        },
        kind = TeddButtonKind.Primary,
        enabled = !title.isBlank(),
      )
    },
    body = {
      TeddField("Titre", title, { title = it }, placeholder = "Tableau de bord des ventes, Refonte du site…")
      TeddField(
        "Contexte", subtitle, { subtitle = it },
        placeholder = "Pour qui, dans quel cadre, en une ligne.",
      )
      Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
      ) {
        TeddDateField(
          label = "Début", value = dateStart, onValueChange = { dateStart = it },
          modifier = Modifier.weight(1f), emptyText = "Sans date",
        )
        // The end date picker gets the start date as minDate only when a start date is set; with
        // an empty start, any end date can be chosen.
        TeddDateField(
          label = "Fin", value = dateEnd, onValueChange = { dateEnd = it },
          modifier = Modifier.weight(1f), emptyText = "Sans date", minDate = dateStart.takeIf { !dateStart.isBlank() },
        )
      }
      Column(horizontalAlignment = Alignment.Start) {
        PfEyebrow("Statut", modifier = Modifier.padding(bottom = 6.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
          // The two pills map the stored status strings draft and published to their French
          // labels; clicking one just sets status.
          for ((value, label) in listOf("draft" to "Brouillon", "published" to "Publiée")) {
            val sel = status == value
            Box(
              modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(if (sel) TeddTokens.lime else TeddTokens.surface, RoundedCornerShape(50))
                .clickable(
                  interactionSource = remember { MutableInteractionSource() },
                  indication = null,
                ) { status = value }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            ) {
              Text(
                label,
                color = if (sel) TeddTokens.onAction else TeddTokens.ink,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
              )
            }
          }
        }
      }
      PfMultiline(
        "Récit (markdown)", body, { body = it },
        hint = "Le problème, ce que tu as fait, ce que ça a produit. Titres avec #, listes avec -, **gras**.",
        minHeight = 160.dp, mono = true,
      )
      if (!model.projects.isEmpty()) {
        // The project select appears only when the model has projects; its leading null entry
        // Aucun clears the link.
        PfSelect(
          label = "Projet rattaché (optionnel)",
          options = listOf<Pair<String?, String?>>(null to "Aucun") +
            model.projects.map { it.id to it.name },
          selected = projectId,
          onSelect = { projectId = it },
        )
      }
      if (!model.steps.isEmpty()) {
        // Journey steps follow the same pattern, each labelled as its code and title joined by a
        // middle dot.
        PfSelect(
          label = "Étape de parcours (optionnel)",
          options = listOf<Pair<String?, String?>>(null to "Aucune") +
            model.steps.map { it.id to "${it.code} · ${it.title}" },
          selected = stepId,
          onSelect = { stepId = it },
        )
      }
      // Liens et images : listes simples d'URL.
      Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          PfEyebrow("Liens", modifier = Modifier.weight(1f))
          // Adding appends a link with an empty label and URL; blank rows stay in the list handed
          // to savePiece.
          TeddButton(
            "Lien", onClick = { links = links + PieceLink("", "") }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm,
            icon = "plus",
          )
        }
        // Rows are addressed by index. Each edit rebuilds the list with mapIndexed, replacing only
        // entry i through copy, and delete uses filterIndexed. With links [a, b, c], deleting row
        // 1 leaves [a, c], and c becomes row 1.
        for ((i, link) in links.withIndex()) {
          Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Bottom) {
            TeddField("Libellé", link.label, { v -> links = links.mapIndexed { j, l -> if (j == i) l.copy(label = v) else l } }, modifier = Modifier.weight(0.8f), placeholder = "Dépôt")
            TeddField("URL", link.url, { v -> links = links.mapIndexed { j, l -> if (j == i) l.copy(url = v) else l } }, modifier = Modifier.weight(1.4f), placeholder = "https://…")
            TeddIconButton(onClick = { links = links.filterIndexed { j, _ -> j != i } }, size = 40.dp) {
              TeddIcon(name = "trash", size = 14.dp, tint = TeddTokens.inkMuted)
            }
          }
        }
      }
      Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          PfEyebrow("Images par URL", modifier = Modifier.weight(1f))
          TeddButton(
            "Image", onClick = { images = images + PieceImage("", "") }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm,
            icon = "plus",
          )
        }
        // Images follow the same index-based pattern, with the URL before the caption in each row.
        for ((i, image) in images.withIndex()) {
          Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Bottom) {
            TeddField("URL", image.url, { v -> images = images.mapIndexed { j, x -> if (j == i) x.copy(url = v) else x } }, modifier = Modifier.weight(1.4f), placeholder = "https://…/capture.png")
            TeddField("Légende", image.caption, { v -> images = images.mapIndexed { j, x -> if (j == i) x.copy(caption = v) else x } }, modifier = Modifier.weight(0.8f), placeholder = "Capture")
            TeddIconButton(onClick = { images = images.filterIndexed { j, _ -> j != i } }, size = 40.dp) {
              TeddIcon(name = "trash", size = 14.dp, tint = TeddTokens.inkMuted)
            }
          }
        }
      }
      // Compétences démontrées.
      Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          // The counter is the number of references, so several references to one competence with
          // different criteria each count.
          PfEyebrow("Compétences démontrées · ${refs.size}", modifier = Modifier.weight(1f))
          // Rattacher appears only when competences exist; otherwise the hint below says to create
          // them in the recueil first.
          if (!model.competences.isEmpty()) {
            TeddButton(
              "Rattacher", onClick = { picking = true }, kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm,
              icon = "plus",
            )
          }
        }
        if (model.competences.isEmpty()) {
          Text(
            "Crée d'abord des compétences dans le recueil pour les rattacher ici.",
            color = TeddTokens.inkMuted, fontSize = 12.sp,
          )
        }
        if (picking) {
          Column(
            modifier = Modifier
              .fillMaxWidth()
              .clip(RoundedCornerShape(TeddTokens.rSm))
              .background(TeddTokens.surfaceSunken, RoundedCornerShape(TeddTokens.rSm))
              .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
          ) {
            // The picker groups competences by the order of model.families; a competence whose
            // family_id matches no family in that list is never offered.
            for (family in model.families) {
              val candidates = ArrayList<Competence>().apply {
                for (competence in model.competences) {
                  if (competence.family_id != family.id) continue
                  // A competence already referenced as a whole, with a null criterion, is hidden.
                  // One referenced only through a criterion is still offered, so it can also be
                  // added whole. Example: refs [(X, crit1)] keeps X listed, while refs [(X, null)]
                  // removes it.
                  if (refs.any { it.competenceId == competence.id && it.criterionId == null }) continue
                  add(competence)
                }
              }
              // Families left with no candidates get no heading.
              if (candidates.isEmpty()) continue
              Text(
                family.name.uppercase(),
                modifier = Modifier.padding(start = 6.dp, top = 6.dp, bottom = 2.dp),
                color = TeddTokens.inkMuted,
                style = TeddType.overline,
              )
              for (competence in candidates) {
                Text(
                  competence.name, color = TeddTokens.ink, fontSize = 13.sp,
                  modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(TeddTokens.rSm))
                    .clickable(
                      interactionSource = remember { MutableInteractionSource() },
                      indication = null,
                    ) {
                      // Choosing a competence appends a whole-competence reference with no note
                      // and closes the picker.
                      refs = refs + PieceCompetenceRef(competence.id, null, null)
                      picking = false
                    }
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                )
              }
            }
          }
        }
        for ((i, ref) in refs.withIndex()) {
          // The name is looked up by id; a reference to a competence absent from competencesById
          // shows Compétence supprimée but is kept and saved unless removed.
          val competence = model.competencesById[ref.competenceId]
          val criteria = model.criteriaOf(ref.competenceId)
          Column(
            modifier = Modifier
              .fillMaxWidth()
              .clip(RoundedCornerShape(TeddTokens.rSm))
              .border(1.dp, TeddTokens.line, RoundedCornerShape(TeddTokens.rSm))
              .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
          ) {
            Row(
              horizontalArrangement = Arrangement.spacedBy(8.dp),
              verticalAlignment = Alignment.CenterVertically,
            ) {
              Text(
                competence?.name ?: "Compétence supprimée",
                color = TeddTokens.ink, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis,
              )
              // Removal works by index, like the link rows.
              TeddIconButton(
                onClick = { refs = refs.filterIndexed { j, _ -> j != i } },
                size = 26.dp,
              ) {
                TeddIcon(name = "x", size = 12.dp, tint = TeddTokens.inkMuted)
              }
            }
            // The criterion select appears only if the competence has criteria; its null entry
            // Compétence entière turns the reference back into a whole-competence one.
            if (!criteria.isEmpty()) {
              PfSelect(
                label = "Critère précis (optionnel)",
                options = listOf<Pair<String?, String?>>(null to "Compétence entière") +
                  criteria.map { it.id to it.label },
                selected = ref.criterionId,
                onSelect = { v ->
                  refs = refs.mapIndexed { j, r -> if (j == i) r.copy(criterionId = v) else r }
                },
              )
            }
            // A null note shows as empty text; once edited, the note becomes a string, so clearing
            // it stores an empty string rather than null.
            TeddField(
              "Comment la pièce le montre",
              ref.note ?: "",
              { v ->
                refs = refs.mapIndexed { j, r -> if (j == i) r.copy(note = v) else r }
              },
              placeholder = "Une phrase, facultative.",
            )
          }
        }
      }
    },
  )
}
