/*
 * Builds a three-page watch screen in Compose: a focus timer with the day's tasks, a QR code of
 * the user's business card, and a server account page. WatchApp owns the pager and the FocusModel.
 * It feeds WatchBridge bezel rotations into the pager and passes each finished timer run on to
 * TimerRunCompletionCollector. The focus page reads timer state from the model and from
 * FocusTimerController.itemId, and its buttons call back into the model to start, pause, stop or
 * toggle. The card page decodes settings.bio into a vCard QR code, and the account page keeps its
 * form in local state and calls session signIn or signOut from a coroutine scope.
 */
package org.dortador.project.ui.watch

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valriza.db.Pomodoro_item

import kotlinx.coroutines.launch

import org.dortador.project.card.BusinessCard
import org.dortador.project.card.QrCode
import org.dortador.project.db.TeddRepositories
import org.dortador.project.server.ServerSession
import org.dortador.project.sync.SyncStatus
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddField
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.focus.FocusModel
import org.dortador.project.ui.focus.FocusTimerController
import org.dortador.project.ui.focus.rememberFocusModel
import org.dortador.project.ui.settings.LocalSyncBindings

/**
 * Root of the watch UI. It creates the FocusModel once through rememberFocusModel and shares it
 * with the focus page, while the other two pages take only the session or app settings.
 */
@androidx.compose.runtime.Composable
public fun WatchApp(
  repos: org.dortador.project.db.TeddRepositories,
  session: org.dortador.project.server.ServerSession,
  modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
  initialPage: kotlin.Int = 0,
): kotlin.Unit {
  val model = rememberFocusModel(repos)
  // The page count of 3 must stay in step with the when branches below (0, 1, else) and with
  // repeat(times = 3) for the indicator dots; changing one without the others leaves pages without
  // a dot or dots without a page.
  val pagerState = androidx.compose.foundation.pager.rememberPagerState(
    pageCount = { 3 },
    initialPage = initialPage,
  )
  // Keyed on pagerState, so collection starts once and is cancelled only when the pager state
  // changes or WatchApp leaves composition.
  androidx.compose.runtime.LaunchedEffect(
    key1 = pagerState,
    block = {
      // Bezel rotations step through the pages.
      WatchBridge.rotations.collect(PagerSwipeCollector(pagerState))
    },
  )
  // Keyed on model.finishedRun, so the block runs again only when that value changes; a null value
  // emits nothing, and a key equal to the previous one does not emit again.
  androidx.compose.runtime.LaunchedEffect(
    key1 = model.finishedRun,
    block = {
      // runs has one consumer (the model): its finished run is handed on for the buzz.
      model.finishedRun?.let { TimerRunCompletionCollector.emit(it.run) }
    },
  )
  androidx.compose.foundation.layout.BoxWithConstraints(modifier = modifier.fillMaxSize().background(color =
      androidx.compose.ui.graphics.Color.Black)) {
    // Inset derived from screen width, used as horizontal padding on the focus page and as general
    // padding on the others; on a 200dp-wide screen pad is 26dp.
    val pad = this@BoxWithConstraints.maxWidth * 0.13f
    androidx.compose.foundation.pager.HorizontalPager(state = pagerState, modifier =
        androidx.compose.ui.Modifier.fillMaxSize()) { page ->
      when (page) {
      // The full maxHeight is passed as the timer face height, so the ring fills the first screen
      // and the task list starts below it.
      0 -> FocusPage(
          model = model,
          h = pad,
          v = maxHeight,
        )
      1 -> CardPage(v = pad)
      else -> AccountPage(
          session = session,
          v = pad,
        )
    }
    }
    // Page indicator drawn over the pager, 14dp above the bottom edge, so it stays visible on
    // every page.
    androidx.compose.foundation.layout.Row(
      modifier = androidx.compose.ui.Modifier.align(alignment =
          androidx.compose.ui.Alignment.BottomCenter).padding(bottom = 14.dp),
      horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(space =
          4.dp),
      verticalAlignment = androidx.compose.ui.Alignment.Top,
    ) {
      // Dot index it is compared with currentPage, so only the dot of the current page is lime.
      repeat(times = 3) {
        androidx.compose.foundation.layout.Box(modifier = androidx.compose.ui.Modifier.size(size =
            5.dp).background(color = if (it == pagerState.currentPage) TeddTokens.lime else
            TeddTokens.lineStrong, shape = androidx.compose.foundation.shape.CircleShape))
      }
    }
  }
}

@androidx.compose.runtime.Composable
private fun FocusPage(
  model: org.dortador.project.ui.focus.FocusModel,
  h: androidx.compose.ui.unit.Dp,
  v: androidx.compose.ui.unit.Dp,
): kotlin.Unit {
  // Kept so that starting a task's timer can scroll the list back to the timer face at index 0.
  val list = androidx.compose.foundation.lazy.rememberLazyListState()
  val scope = androidx.compose.runtime.rememberCoroutineScope()
  val sorted = model.sortedItems
  androidx.compose.foundation.lazy.LazyColumn(modifier =
      androidx.compose.ui.Modifier.fillMaxSize(), state = list, contentPadding =
      androidx.compose.foundation.layout.PaddingValues(bottom = h * 1.4f),
      verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(space = 6.dp),
      horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
    item {
      // A task counts as active while completed is 0L; TaskRow uses the same test (completed !=
      // 0L) for done.
      val activeCount = sorted.count { it.completed == 0L }
      TimerFace(
        model = model,
        h = h,
        v = v,
        activeCount = activeCount,
      )
    }
    item {
      androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier.padding(top = 4.dp),
          horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
        androidx.compose.material3.Text(text = "Tâches du jour", color = TeddTokens.ink, style =
            TeddType.bodyStrong)
        // The counts come from the model's doneCount and totalCount, not from sorted; only the
        // empty check uses sorted.
        val sub = if (sorted.isEmpty()) "Rien de prévu" else "${model.doneCount} sur ${model.totalCount} faites"
        androidx.compose.material3.Text(text = sub, color = TeddTokens.inkMuted, style =
            TeddType.caption)
      }
    }
    if (sorted.isEmpty()) {
      item {
        androidx.compose.material3.Text(text = "Ajoute tes tâches du jour depuis le téléphone ou l'ordinateur.", color = TeddTokens.inkSubtle, style = TeddType.caption, textAlign = androidx.compose.ui.text.style.TextAlign.Center, modifier = androidx.compose.ui.Modifier.padding(start = h, top = 4.dp, end = h))
      }
    }
    else {
      // Tapping a row starts the timer for that task id and then animates to item 0, the
      // TimerFace, so the running countdown comes into view.
      items(sorted) { task ->
        TaskRow(
          model = model,
          item = task,
          modifier = androidx.compose.ui.Modifier.padding(horizontal = h),
          onClick = {
            model.startTimer(task.id)
            scope.launch { list.animateScrollToItem(index = 0) }
          },
        )
      }
    }
  }
}

/**
 * Circular countdown: a grey ring with a lime arc for progress, and inside it the subject,
 * remaining time, device, controls and the task count.
 */
@androidx.compose.runtime.Composable
private fun TimerFace(
  model: org.dortador.project.ui.focus.FocusModel,
  h: androidx.compose.ui.unit.Dp,
  v: androidx.compose.ui.unit.Dp,
  activeCount: kotlin.Int,
): kotlin.Unit {
  // The arc starts at -90 degrees (12 o'clock) and sweeps 360 * f clockwise; f = 0.25 draws a
  // quarter arc ending at 3 o'clock.
  val f = model.timerProgress
  val lineColor = TeddTokens.line
  val limeColor = TeddTokens.lime
  androidx.compose.foundation.layout.Box(modifier =
      androidx.compose.ui.Modifier.fillMaxWidth().height(v), contentAlignment =
      androidx.compose.ui.Alignment.Center) {
    androidx.compose.foundation.Canvas(modifier = androidx.compose.ui.Modifier.fillMaxSize().padding(all =
        5.dp)) {
      drawCircle(color = lineColor, style = androidx.compose.ui.graphics.drawscope.Stroke(width =
          4f))
      drawArc(
        color = limeColor,
        startAngle = -90.0f,
        sweepAngle = 360.0f * f,
        useCenter = false,
        style = androidx.compose.ui.graphics.drawscope.Stroke(width = 4f, cap =
            androidx.compose.ui.graphics.StrokeCap.Round),
      )
    }
    androidx.compose.foundation.layout.Column(modifier =
        androidx.compose.ui.Modifier.padding(horizontal = h),
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally, verticalArrangement =
        androidx.compose.foundation.layout.Arrangement.spacedBy(space = 2.dp)) {
      // The active item id comes from FocusTimerController's flow, and its title is looked up in
      // model.items rather than in the sorted list.
      val activeId = FocusTimerController.itemId.collectAsState().value
      val activeItem = model.items.firstOrNull { it.id == activeId }
      val activeTitle = activeItem?.let { model.resolveMeta(it).title }
      // Idle shows "Focus"; a running timer shows the matching item's title, or "Course libre"
      // when no item matches the active id.
      val subject = if (!model.timerActive) "Focus" else activeTitle ?: "Course libre"
      androidx.compose.material3.Text(text = subject, color = TeddTokens.inkMuted, style =
          TeddType.caption, maxLines = 1, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis)
      // While running, the label is minutes and zero-padded seconds, so 125 seconds reads "2:05";
      // when idle it shows the configured length, such as "25 min".
      val timeLabel = if (model.timerActive) "${model.timerRemainingSec / 60}:${(model.timerRemainingSec % 60).toString().padStart(length = 2, padChar = '0')}" else "${model.timerMinutes} min"
      androidx.compose.material3.Text(text = timeLabel, color = if (model.timerPaused) TeddTokens.lime else TeddTokens.ink, style =
          TeddType.timer.copy(fontSize = 42.sp, lineHeight = 44.sp))
      // A device name is shown only while a timer is active, even if the model still holds one
      // after it stops.
      val remoteDevice = model.remoteTimerDevice.takeIf { model.timerActive }
      if (remoteDevice != null) {
        androidx.compose.material3.Text(text = "sur $remoteDevice", color = TeddTokens.inkSubtle, style =
            TeddType.caption, maxLines = 1)
      }
      androidx.compose.foundation.layout.Spacer(modifier =
          androidx.compose.ui.Modifier.height(height = 2.dp))
      // When idle, the only action is startTimer() with no item id; when running, the pause/resume
      // toggle and stop are shown.
      if (!model.timerActive) {
        RoundAction(
          icon = "play",
          label = "Démarrer",
          active = true,
          onClick = { model.startTimer() },
        )
      }
      else {
        androidx.compose.foundation.layout.Row(horizontalArrangement =
            androidx.compose.foundation.layout.Arrangement.spacedBy(space = 12.dp),
            verticalAlignment = androidx.compose.ui.Alignment.Top) {
          RoundAction(
            icon = if (model.timerPaused) "play" else "pause",
            label = if (model.timerPaused) "Reprendre" else "Pause",
            active = true,
            onClick = { model.togglePause() },
          )
          RoundAction(
            icon = "x",
            label = "Arrêter",
            active = false,
            onClick = { model.stopTimer() },
          )
        }
      }
      androidx.compose.foundation.layout.Row(modifier = androidx.compose.ui.Modifier.padding(top = 2.dp),
          horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(space = 2.dp),
          verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
        // Examples: 0 gives "Tâches", 1 gives "1 tâche", 3 gives "3 tâches".
        val moreLabel = when {
        activeCount == 0 -> "Tâches"
        activeCount == 1 -> "1 tâche"
        else -> "$activeCount tâches"
      }
        androidx.compose.material3.Text(text = moreLabel, color = TeddTokens.inkSubtle, style =
            TeddType.caption)
        TeddIcon(
          name = "chevron-down",
          size = 12.dp,
          color = TeddTokens.inkSubtle,
        )
      }
    }
  }
}

/**
 * Round 44dp button: active uses a lime fill with an onLime icon, otherwise a sunken surface with
 * an ink icon; the label is the click label for accessibility.
 */
@androidx.compose.runtime.Composable
private fun RoundAction(
  icon: kotlin.String,
  label: kotlin.String,
  active: kotlin.Boolean,
  onClick: () -> kotlin.Unit,
): kotlin.Unit {
  androidx.compose.foundation.layout.Box(modifier = androidx.compose.ui.Modifier.size(size = 44.dp).clip(shape = androidx.compose.foundation.shape.CircleShape).background(color = if (active) TeddTokens.lime else TeddTokens.surfaceSunken).clickable(onClickLabel = label, onClick = onClick), contentAlignment = androidx.compose.ui.Alignment.Center) {
    TeddIcon(
      name = icon,
      size = 20.dp,
      color = if (active) TeddTokens.onLime else TeddTokens.ink,
    )
  }
}

@androidx.compose.runtime.Composable
private fun TaskRow(
  model: org.dortador.project.ui.focus.FocusModel,
  item: com.valriza.db.Pomodoro_item,
  modifier: androidx.compose.ui.Modifier,
  onClick: () -> kotlin.Unit,
): kotlin.Unit {
  // Any non-zero completed value marks the task as done.
  val done = item.completed != 0L
  val shape = androidx.compose.foundation.shape.RoundedCornerShape(size = TeddTokens.rMd)
  // The row click is disabled for done tasks, so a completed task cannot start a timer. The check
  // circle below stays clickable in both states.
  androidx.compose.foundation.layout.Row(modifier =
      modifier.fillMaxWidth().clip(shape = shape).background(color = TeddTokens.surface, shape = shape).border(width = 1.dp, color = TeddTokens.line, shape = shape).clickable(enabled = !done, onClickLabel = "Lancer un Focus", onClick = onClick).padding(start = 4.dp, top = 4.dp, end = 10.dp, bottom = 4.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically, horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(space = 4.dp)) {
    // A 40dp touch target around the 22dp visual circle; each tap calls toggleItem, so it checks
    // or unchecks the task.
    androidx.compose.foundation.layout.Box(modifier =
        androidx.compose.ui.Modifier.size(size = 40.dp).clip(shape = androidx.compose.foundation.shape.CircleShape).clickable(onClickLabel = if (done) "Décocher" else "Cocher", onClick = { model.toggleItem(item) }), contentAlignment = androidx.compose.ui.Alignment.Center) {
      androidx.compose.foundation.layout.Box(modifier =
          androidx.compose.ui.Modifier.size(size = 22.dp).background(color = if (done) TeddTokens.lime else androidx.compose.ui.graphics.Color.Transparent, shape = androidx.compose.foundation.shape.CircleShape).border(width = 1.5.dp, color = if (done) TeddTokens.lime else TeddTokens.lineStrong, shape = androidx.compose.foundation.shape.CircleShape), contentAlignment = androidx.compose.ui.Alignment.Center) {
        if (done) {
          TeddIcon(
            name = "check",
            size = 13.dp,
            color = TeddTokens.onLime,
          )
        }
      }
    }
    val meta = model.resolveMeta(item)
    // Weight 1f gives the title the width left after the check circle; done titles are dimmed and
    // struck through, with at most two lines.
    androidx.compose.material3.Text(text = meta.title, color = if (done) TeddTokens.inkSubtle else TeddTokens.ink, style = TeddType.body.copy(textDecoration = if (done) androidx.compose.ui.text.style.TextDecoration.LineThrough else null), maxLines = 2, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis, modifier = androidx.compose.ui.Modifier.weight(weight = 1f))
  }
}

@androidx.compose.runtime.Composable
private fun CardPage(v: androidx.compose.ui.unit.Dp): kotlin.Unit {
  val settings = LocalAppSettings.current
  // The card is decoded again only when settings.bio changes.
  val card = androidx.compose.runtime.remember(settings.bio) { BusinessCard.decode(settings.bio) }
  // Encoded only when the card changes. The message below treats a null code for a non-empty card
  // as a card too long for a QR code.
  val qr = androidx.compose.runtime.remember(card) {
        if (card.isEmpty()) null else QrCode.encode(card.toVCard())
      }
  androidx.compose.foundation.layout.Box(modifier = androidx.compose.ui.Modifier.fillMaxSize().padding(all = v * 0.9f), contentAlignment = androidx.compose.ui.Alignment.Center) {
    if (qr == null) {
      androidx.compose.material3.Text(text = if (card.isEmpty()) "Remplis ta carte de visite sur le téléphone : son code apparaîtra ici." else "La carte est trop longue pour un code QR.", color = TeddTokens.inkMuted, style = TeddType.caption, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
    }
    else {
      androidx.compose.foundation.Canvas(modifier =
          androidx.compose.ui.Modifier.fillMaxSize().background(color = androidx.compose.ui.graphics.Color.White, shape = androidx.compose.foundation.shape.RoundedCornerShape(size = TeddTokens.rMd))) {
        // One square per dark module, centred in the available space.
        val cell = size.minDimension / qr.size
        // The grid is square with qr.size modules per side, and the leftover space is split on
        // both sides. For example, a 180 by 200 canvas with 25 modules gives cell 7.2, left 0 and
        // top 10.
        val left = (size.width - cell * qr.size) / 2
        val top = (size.height - cell * qr.size) / 2
        for (y in qr.indices) {
          for (x in qr[y].indices) {
            if (qr[y][x]) {
              drawRect(
                color = androidx.compose.ui.graphics.Color.Black,
                topLeft = Offset(left + x * cell, top + y * cell),
                size = Size(cell, cell),
              )
            }
          }
        }
      }
    }
  }
}

@androidx.compose.runtime.Composable
private fun AccountPage(
  session: org.dortador.project.server.ServerSession,
  v: androidx.compose.ui.unit.Dp,
): kotlin.Unit {
  // May be null; then the status reads "En attente" and the sync button does nothing.
  val sync = LocalSyncBindings.current
  val scope = androidx.compose.runtime.rememberCoroutineScope()
  // Seeded from session.url once, because remember has no key, so later changes to session.url do
  // not overwrite what the user typed.
  val serverUrl = androidx.compose.runtime.remember { mutableStateOf(session.url) }
  val email = androidx.compose.runtime.remember { mutableStateOf("") }
  val password = androidx.compose.runtime.remember { mutableStateOf("") }
  val busy = androidx.compose.runtime.remember { mutableStateOf(false) }
  val error = androidx.compose.runtime.remember { mutableStateOf<kotlin.String?>(null) }
  androidx.compose.foundation.lazy.LazyColumn(modifier = androidx.compose.ui.Modifier.fillMaxSize(), contentPadding = androidx.compose.foundation.layout.PaddingValues(start = v * 0.7f, top = v, end = v * 0.7f, bottom = v * 1.4f), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(space = 8.dp), horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
    // A connected session shows the sync status and buttons; otherwise the sign-in form is shown.
    if (session.connected) {
      item {
        val ui = sync?.state?.collectAsState()?.value
        androidx.compose.foundation.layout.Column(horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally, verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(space = 4.dp)) {
          androidx.compose.material3.Text(text = "Synchronisée", color = TeddTokens.ink, style = TeddType.bodyStrong)
          // The scheme is stripped for display only; session.url itself is unchanged.
          androidx.compose.material3.Text(text = session.url.removePrefix("https://").removePrefix("http://"), color = TeddTokens.inkMuted, style = TeddType.caption, maxLines = 1, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis)
          // Checks run in order: an exchange in progress beats an error, which beats pending
          // changes. An error with 3 pending changes shows "Dernier échange en échec", and 3
          // pending with no error shows "3 à envoyer".
          val status = when {
                ui == null -> "En attente"
                ui.status == SyncStatus.Syncing -> "Échange en cours…"
                ui.errorMessage != null -> "Dernier échange en échec"
                ui.pendingChanges > 0 -> "${ui.pendingChanges} à envoyer"
                else -> "À jour"
              }
          androidx.compose.material3.Text(text = status, color = if (ui?.errorMessage != null) TeddTokens.danger else TeddTokens.inkSubtle, style = TeddType.caption)
        }
      }
      item {
        TeddButton(text = "Synchroniser", kind = TeddButtonKind.Primary, size = TeddButtonSize.Sm, onClick = { sync?.onSyncNow() })
      }
      item {
        // signOut runs in the composition's scope, so it is cancelled if this page leaves
        // composition.
        TeddButton(text = "Se déconnecter", kind = TeddButtonKind.Ghost, size = TeddButtonSize.Sm, onClick = { scope.launch { session.signOut() } })
      }
    }
    else {
      item {
        TeddField(label = "Serveur", value = serverUrl.value, onValueChange = { serverUrl.value = it }, keyboardType = androidx.compose.ui.text.input.KeyboardType.Uri, placeholder = "https://…")
      }
      item {
        TeddField(label = "E-mail", value = email.value, onValueChange = { email.value = it }, keyboardType = androidx.compose.ui.text.input.KeyboardType.Email)
      }
      item {
        TeddField(label = "Mot de passe", value = password.value, onValueChange = { password.value = it }, visualTransformation = org.dortador.project.ui.teddPasswordTransformation())
      }
      error.value?.let { message ->
        item {
          androidx.compose.material3.Text(text = message, color = TeddTokens.danger, style = TeddType.caption, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
        }
      }
      item {
        // busy is set before the coroutine launches, so the button disables at once and repeated
        // taps cannot start a second sign-in. The button is enabled only when not busy, the server
        // field is not blank, the e-mail contains '@' and the password is not empty.
        TeddButton(text = if (busy.value) "Connexion…" else "Se connecter", kind = TeddButtonKind.Primary, size = TeddButtonSize.Sm, onClick = {
          busy.value = true
          scope.launch {
            error.value = null
            // Any exception from signIn is caught and shown as its message, or as "Connexion
            // impossible" when it has none; busy is reset on both paths.
            runCatching { session.signIn(serverUrl.value, email.value, password.value) }
              .onFailure { error.value = it.message ?: "Connexion impossible" }
            busy.value = false
          }
        }, enabled = !busy.value && !serverUrl.value.isBlank() && email.value.contains('@') && password.value.isNotEmpty())
      }
    }
  }
}
