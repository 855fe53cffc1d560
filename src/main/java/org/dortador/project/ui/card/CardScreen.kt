/*
 * Shows the user's business card and lets them edit it, keeping the stored card, decoded from the
 * settings bio, apart from a local draft. CardScreen holds the draft and a conflict flag, and
 * passes the displayed card with save and cancel callbacks through CardContent down to CardForm.
 * Every field change returns a copied card, which becomes the new draft. CardPreview draws the
 * card through a GraphicsLayer that CardContent owns and ShareActions hands to the image share.
 * The window class chooses between one scrolling column above the bottom nav and a side-by-side
 * layout next to the navigation rail.
 */
package org.dortador.project.ui.card

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.dortador.project.card.BusinessCard
import org.dortador.project.card.QrCode
import org.dortador.project.card.TeddShare
import org.dortador.project.card.prefill
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddScreenHeader
import org.dortador.project.ui.TeddSnackbarHost
import org.dortador.project.ui.TeddSnackbarState
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.rememberSettingsDrawer

/**
 * The card screen: shows the business card (preview, QR code, share actions) and lets the user
 * edit it. Compact windows stack everything in one column above the bottom nav; wider windows
 * put the preview and the form side by side next to the navigation rail.
 */
@Composable
fun CardScreen(
  repos: TeddRepositories,
  onNavigate: (Section) -> Unit = {},
  modifier: Modifier = Modifier,
) {
  val settings = LocalAppSettings.current
  val scope = rememberCoroutineScope()
  // Remembered so pending messages survive recomposition; the save action and the share buttons
  // both post to this one state.
  val snackbar = remember { TeddSnackbarState() }
  val settingsDrawer = rememberSettingsDrawer()

  // The saved card is read from the settings store, so an edit lands everywhere.
  val saved = remember(settings.bio) { BusinessCard.decode(settings.bio) }
  // The local edit; `null` means "no local edit; show the saved card".
  var draft by remember { mutableStateOf<BusinessCard?>(null) }
  // Equality decides, not null-ness: typing a value and then restoring the old one leaves a
  // non-null draft equal to the saved card, so hasEdits is false and Save and Cancel are disabled
  // while the form still shows that draft.
  val hasEdits = draft != null && draft != saved
  // Set when the saved card changed while a local edit was pending.
  var conflict by remember { mutableStateOf(false) }

  // An empty saved card starts as a draft prefilled from what the app already knows.
  LaunchedEffect(Unit) {
    // saved is the value from the first composition, and the effect is keyed on Unit, so the
    // prefill is tried once when the screen enters composition, not again if the saved card later
    // becomes empty.
    if (saved.isEmpty()) {
      val prefill = BusinessCard.prefill(repos, settings)
      // A prefill with nothing in it leaves draft null, so the form starts from the empty saved
      // card.
      if (!prefill.isEmpty()) draft = prefill
    }
  }
  // The card the screen opened with: the effect below leaves it to the prefill, which may set the
  // draft before the effect first runs.
  val openedWith = remember { saved }
  // The saved card changed: keep a pending edit and flag it, else drop the draft.
  LaunchedEffect(saved) {
    // The first run always sees openedWith and returns, so a draft set by the prefill survives.
    // Because remember(settings.bio) recomputes saved only when the bio changes, any later run
    // comes from such a change.
    if (saved === openedWith) return@LaunchedEffect
    // hasEdits is the value from the composition that saw the new card, so the draft is compared
    // with the incoming card. Example: the user is editing the name when the email changes
    // elsewhere; the draft differs, so it stays and the conflict note appears. A draft equal to
    // the new card is dropped.
    if (hasEdits) conflict = true else draft = null
  }

  // Without a draft the saved card is shown, even when empty, so the form is always available.
  val card = draft ?: saved

  val onChange: (BusinessCard) -> Unit = { draft = it }
  // Does nothing without a draft. Once settings.bio reflects the write, saved is recomputed; the
  // draft is already null, so the effect above only sets it null again and raises no conflict.
  val onSave: () -> Unit = {
    draft?.let { edited ->
      settings.applyBio(BusinessCard.encode(edited))
      draft = null
      conflict = false
      snackbar.show("Carte enregistrée.")
    }
  }
  // Discards the draft so the form falls back to the saved card, including one that arrived during
  // a conflict.
  val onCancel: () -> Unit = {
    draft = null
    conflict = false
  }

  // Shared by both layouts; the Boolean is the compact flag. The snackbar host comes after the
  // content in the Box, so it draws above the scrolling page, at its bottom edge.
  val body: @Composable (Modifier, Boolean) -> Unit = { bodyModifier, compact ->
    Box(bodyModifier) {
      CardContent(
        card = card,
        onChange = onChange,
        hasEdits = hasEdits,
        conflict = conflict,
        onSave = onSave,
        onCancel = onCancel,
        snackbar = snackbar,
        compact = compact,
      )
      TeddSnackbarHost(
        snackbar,
        Modifier.align(Alignment.BottomCenter).padding(bottom = 28.dp),
      )
    }
  }

  // The compact branch applies the status and navigation bar insets itself, and its body takes the
  // height left above the bottom nav.
  WithWindowClass(modifier.fillMaxSize()) { wc ->
    if (wc == WindowClass.Compact) {
      Column(Modifier.fillMaxSize().background(TeddTokens.bg).statusBarsPadding()) {
        body(Modifier.weight(1f).fillMaxWidth(), true)
        TeddBottomNav(Section.Card, onNavigate, modifier = Modifier.navigationBarsPadding())
      }
    } else {
      // Wide windows: the settings drawer hosts the navigation rail next to the body.
      SettingsDrawerHost(settingsDrawer, onNavigate) {
        Row(Modifier.fillMaxSize().background(TeddTokens.bg)) {
          // The rail gets the drawer's open function; in wide layouts this is how the settings
          // drawer is reached.
          TeddNavRail(Section.Card, onNavigate, settingsDrawer::open)
          body(Modifier.weight(1f).fillMaxSize(), false)
        }
      }
    }
  }
}

/**
 * The scrollable page: header, preview, share actions and the edit form. [compact] stacks them in
 * one column; otherwise the preview and share actions sit in a column beside a fixed-width form.
 */
@Composable
private fun CardContent(
  card: BusinessCard,
  onChange: (BusinessCard) -> Unit,
  hasEdits: Boolean,
  conflict: Boolean,
  onSave: () -> Unit,
  onCancel: () -> Unit,
  snackbar: TeddSnackbarState,
  compact: Boolean,
) {
  // The whole page scrolls as one, so the form can extend below the preview; outside compact mode
  // the padding and the gaps both widen.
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
    TeddScreenHeader(
      "Carte de visite",
      subtitle = "Montre-la, fais scanner le code, ou envoie-la. Modifie-la ci-dessous, puis enregistre.",
    )

    // The preview is recorded into this layer so the image share can export it.
    val graphicsLayer = rememberGraphicsLayer()

    // Both branches pass the same graphicsLayer, so the preview that is shown is the one exported.
    if (compact) {
      CardPreview(card, true, graphicsLayer)
      ShareActions(card, snackbar, graphicsLayer, Modifier.fillMaxWidth())
      CardForm(
        card = card,
        onChange = onChange,
        hasEdits = hasEdits,
        conflict = conflict,
        onSave = onSave,
        onCancel = onCancel,
      )
      // Extra space at the end of the scroll, added to the column's own gap, so the last buttons
      // do not end flush with the bottom, where the snackbar appears.
      Box(Modifier.height(TeddSpace.s4))
    } else {
      Row(
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s6),
        verticalAlignment = Alignment.Top,
      ) {
        // Preview and share buttons take the width left after the 400 dp form and the s6 gap.
        Column(
          Modifier.weight(1f),
          verticalArrangement = Arrangement.spacedBy(TeddSpace.s4),
        ) {
          // false selects the preview's row layout, with the QR code to the right.
          CardPreview(card, false, graphicsLayer)
          ShareActions(card, snackbar, graphicsLayer)
        }
        CardForm(
          card = card,
          onChange = onChange,
          hasEdits = hasEdits,
          conflict = conflict,
          onSave = onSave,
          onCancel = onCancel,
          modifier = Modifier.width(400.dp),
        )
      }
    }
  }
}

/** The rendered card: identity, contact lines and the QR code, or a hint while it is empty. */
@Composable
private fun CardPreview(
  card: BusinessCard,
  stacked: Boolean,
  graphicsLayer: GraphicsLayer,
) {
  // Encoding runs again only when the card changes. An empty card skips encoding and yields null.
  // For a non-empty card, a null can only come from QrCode.encode, and the QR block below turns it
  // into the too-long hint.
  val matrix = remember(card) { if (card.isEmpty()) null else QrCode.encode(card.toVCard()) }
  val bg = TeddTokens.bg

  // The width is capped at 560 dp, so the card does not stretch across wide windows.
  TeddCard(
    Modifier
      .widthIn(max = 560.dp)
      .fillMaxWidth()
      .drawWithContent {
        // Record the card on an opaque background so the exported image is not transparent.
        graphicsLayer.record {
          // bg is the same token the screen background uses, so on screen this fill under the
          // card's own drawing does not stand out, while in the export it takes the place of
          // transparent pixels.
          drawRect(bg)
          this@drawWithContent.drawContent()
        }
        // The screen shows the layer itself, so the layer's content always matches the preview as
        // last drawn.
        drawLayer(graphicsLayer)
      },
    padding = PaddingValues(TeddSpace.s6),
  ) {
    if (card.isEmpty()) {
      Text("Ta carte est vide", color = TeddTokens.ink, style = TeddType.title2)
      Text(
        "Remplis au moins ton nom : la carte et son code QR apparaissent ici.",
        Modifier.padding(top = TeddSpace.s1),
        color = TeddTokens.inkMuted,
        style = TeddType.body,
      )
    } else {
      val identity: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s1)) {
          // The card is non-empty here, yet its name may be blank, so the trimmed name falls back
          // to a placeholder.
          val name = card.name.trim()
          Text(
            if (name.isEmpty()) "Sans nom" else name,
            color = TeddTokens.ink,
            style = TeddType.title1,
          )
          // The headline is shown untrimmed whenever it is non-empty; the tagline is tested for
          // blankness and trimmed.
          if (card.headline.isNotEmpty()) {
            Text(card.headline, color = TeddTokens.inkMuted, style = TeddType.bodyStrong)
          }
          if (card.tagline.isNotBlank()) {
            Text(card.tagline.trim(), color = TeddTokens.inkMuted, style = TeddType.body)
          }
        }
      }
      val contact: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
          ContactLine("phone", card.phone)
          ContactLine("mail", card.email)
          ContactLine("globe", card.website)
          ContactLine("pin", card.location)
          // Each entry of linkList gets its own line; ContactLine itself hides blank values.
          for (link in card.linkList) {
            ContactLine("link", link)
          }
        }
      }
      // side sets the size of the QR code and also the width of the too-long hint, so the hint
      // wraps within the space the code would have used.
      val qrBlock: @Composable (Dp) -> Unit = { side ->
        Column(
          horizontalAlignment = Alignment.CenterHorizontally,
          verticalArrangement = Arrangement.spacedBy(TeddSpace.s2),
        ) {
          if (matrix != null) {
            QrImage(matrix, side)
            Text(
              "Scanne pour m'ajouter à tes contacts",
              color = TeddTokens.inkSubtle,
              style = TeddType.caption,
            )
          } else {
            Text(
              "La carte est trop longue pour un code QR. Raccourcis un champ.",
              Modifier.width(side),
              color = TeddTokens.inkMuted,
              style = TeddType.caption,
            )
          }
        }
      }

      // Stacked means identity, divider, contacts, then the code centred at 200 dp. Otherwise the
      // text column takes the remaining width, and a 176 dp code sits to its right, centred
      // vertically.
      if (stacked) {
        Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s5)) {
          identity()
          Box(Modifier.fillMaxWidth().height(1.dp).background(TeddTokens.line))
          contact()
          Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            qrBlock(200.dp)
          }
        }
      } else {
        Row(
          horizontalArrangement = Arrangement.spacedBy(TeddSpace.s6),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(TeddSpace.s5),
          ) {
            identity()
            Box(Modifier.fillMaxWidth().height(1.dp).background(TeddTokens.line))
            contact()
          }
          qrBlock(176.dp)
        }
      }
    }
  }
}

/** One contact line with its icon; blank values show nothing. */
@Composable
private fun ContactLine(icon: String, value: String) {
  // Returning before emitting anything means a blank field adds no row, and so no gap from the
  // parent's spacedBy.
  if (value.isBlank()) return
  Row(
    horizontalArrangement = Arrangement.spacedBy(TeddSpace.s3),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    TeddIcon(icon, size = 16.dp, tint = TeddTokens.inkMuted)
    // One line with an ellipsis, so a long address or URL cannot widen the card.
    Text(
      value.trim(),
      color = TeddTokens.ink,
      style = TeddType.body,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
    )
  }
}

/** Draws the QR [matrix] as dark modules on a white square of [side]. */
@Composable
private fun QrImage(matrix: Array<BooleanArray>, side: Dp) {
  Canvas(Modifier.size(side).background(Color.White, RoundedCornerShape(TeddTokens.rSm))) {
    // The row count sets the module size on both axes, so the matrix is taken as square. Example:
    // a 25-row matrix on a canvas 200 px wide gives 8 px cells. Float division keeps fractional
    // cells, so the modules fill the full width.
    val cell = this.size.width / matrix.size
    matrix.forEachIndexed { y, row ->
      row.forEachIndexed { x, on ->
        if (on) {
          // Only dark modules are drawn; light ones show the white rounded background set by the
          // modifier.
          drawRect(Color.Black, topLeft = Offset(x * cell, y * cell), size = Size(cell, cell))
        }
      }
    }
  }
}

/**
 * Share and copy buttons for the card, each disabled while the card is empty. The image and text
 * share actions come from TeddShare and may be null, and then their buttons are not shown. The
 * copy button is always present and takes the primary style when there is no image share.
 */
@Composable
private fun ShareActions(
  card: BusinessCard,
  snackbar: TeddSnackbarState,
  graphicsLayer: GraphicsLayer,
  modifier: Modifier = Modifier,
) {
  val clipboard = LocalClipboardManager.current
  val scope = rememberCoroutineScope()
  val shareText = TeddShare.shareText
  val shareImage = TeddShare.shareImage
  Row(modifier, horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2)) {
    // Weights apply only when text sharing exists, and then every shown button gets an equal share
    // of the row. Without it, the buttons keep their natural width, and the copy label grows to
    // say what it copies.
    val buttonModifier = if (shareText != null) Modifier.weight(1f) else Modifier
    if (shareImage != null) {
      TeddButton(
        text = if (TeddShare.imageIsSaved) "Exporter l'image" else "Image",
        onClick = {
          scope.launch {
            // toImageBitmap suspends, which is why the share runs in a coroutine rather than
            // directly in onClick. The message the share returns, if any, shows in the snackbar.
            cardScreenShareImage(shareImage, graphicsLayer, snackbar)
          }
        },
        modifier = buttonModifier,
        kind = TeddButtonKind.Primary,
        enabled = !card.isEmpty(),
        icon = "share",
      )
    }
    // The text share sends the same plain text that the copy button puts on the clipboard.
    if (shareText != null) {
      TeddButton(
        text = "Texte",
        onClick = { shareText("Carte de visite", card.toText()) },
        modifier = buttonModifier,
        enabled = !card.isEmpty(),
        icon = "send",
      )
    }
    TeddButton(
      text = if (shareText != null) "Copier" else "Copier le texte",
      onClick = {
        clipboard.setText(AnnotatedString(card.toText()))
        snackbar.show("Copié dans le presse-papiers.")
      },
      modifier = buttonModifier,
      kind = if (shareImage == null) TeddButtonKind.Primary else TeddButtonKind.Secondary,
      enabled = !card.isEmpty(),
      icon = "copy",
    )
  }
}

/** The edit form; save and cancel are enabled only while there is an unsaved edit. */
@Composable
private fun CardForm(
  card: BusinessCard,
  onChange: (BusinessCard) -> Unit,
  hasEdits: Boolean,
  conflict: Boolean,
  onSave: () -> Unit,
  onCancel: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // Each field copies the displayed card with one value replaced and hands the copy to onChange,
  // so the first keystroke on the saved card creates the draft.
  TeddCard(modifier.fillMaxWidth(), title = "Tes informations") {
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
      TeddField(
        label = "Nom",
        value = card.name,
        onValueChange = { onChange(card.copy(name = it)) },
        placeholder = "Prénom et nom",
      )
      TeddField(
        label = "Titre",
        value = card.title,
        onValueChange = { onChange(card.copy(title = it)) },
        placeholder = "Ce que tu fais",
      )
      TeddField(
        label = "Organisation",
        value = card.organization,
        onValueChange = { onChange(card.copy(organization = it)) },
        placeholder = "Entreprise, école… (optionnel)",
      )
      TeddField(
        label = "Phrase d'accroche",
        value = card.tagline,
        onValueChange = { onChange(card.copy(tagline = it)) },
        placeholder = "Une ligne sur toi (optionnel)",
      )
      TeddField(
        label = "Téléphone",
        value = card.phone,
        onValueChange = { onChange(card.copy(phone = it)) },
        placeholder = "+223 …",
        keyboardType = KeyboardType.Phone,
      )
      TeddField(
        label = "E-mail",
        value = card.email,
        onValueChange = { onChange(card.copy(email = it)) },
        placeholder = "toi@exemple.org",
        keyboardType = KeyboardType.Email,
      )
      TeddField(
        label = "Site web",
        value = card.website,
        onValueChange = { onChange(card.copy(website = it)) },
        placeholder = "https://…",
        keyboardType = KeyboardType.Uri,
      )
      TeddField(
        label = "Ville",
        value = card.location,
        onValueChange = { onChange(card.copy(location = it)) },
        placeholder = "Ville, pays",
      )
      TeddField(
        label = "Autres liens",
        value = card.links,
        onValueChange = { onChange(card.copy(links = it)) },
        placeholder = "LinkedIn, GitHub… séparés par une virgule",
        keyboardType = KeyboardType.Uri,
      )
      // Shown only while a pending edit has met a newer saved card; saving then overwrites that
      // card.
      if (conflict) {
        Text(
          "Une version plus récente est arrivée d'un autre appareil. Enregistrer la remplacera.",
          color = TeddTokens.inkMuted,
          style = TeddType.caption,
        )
      }
      Row(
        Modifier.padding(top = TeddSpace.s1),
        horizontalArrangement = Arrangement.spacedBy(TeddSpace.s2),
      ) {
        // Both buttons follow hasEdits, so they are disabled while the draft equals the saved
        // card, even though the draft itself is kept.
        TeddButton(
          text = "Enregistrer",
          onClick = onSave,
          kind = TeddButtonKind.Primary,
          enabled = hasEdits,
          icon = "check",
        )
        TeddButton(
          text = "Annuler",
          onClick = onCancel,
          kind = TeddButtonKind.Ghost,
          enabled = hasEdits,
        )
      }
    }
  }
}
