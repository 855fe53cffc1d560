/*
 * Packs one of thirty click or effect handlers into a single no-argument ActionCallback: the
 * caller stores up to three captured values and a case number, and invoke later casts them to that
 * case's types and performs the action. Early cases forward to framework helpers. The rest drive
 * screen models for administration, focus runs, mind maps, notes, portfolio and vault, often also
 * updating a MutableState or showing a snackbar message. State values are read inside invoke, so
 * each click sees the latest value. Cases 0 to 4 return their helper's result, and the rest return
 * UnitResult.INSTANCE.
 */
package androidx.compose.foundation.lazy

import androidx.compose.foundation.pager.LazyLayoutPagerKt
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationKt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.a0_2
import androidx.lifecycle.p_2
import androidx.lifecycle.x
import com.valriza.db.Competence
import com.valriza.db.Mind_map
import com.valriza.db.Note
import com.valriza.db.Notebook
import com.valriza.db.Objective
import com.valriza.db.Skill
import kotlin.jvm.internal.e0
import org.dortador.project.card.BusinessCard
import org.dortador.project.db.repo.PieceCompetenceRef
import org.dortador.project.portfolio.PieceImage
import org.dortador.project.portfolio.PieceLink
import org.dortador.project.server.ServerAccount
import org.dortador.project.server.ServerCallbackLambda
import org.dortador.project.ui.TeddSnackbarState
import org.dortador.project.ui.admin.AdminModel
import org.dortador.project.ui.finance.FieldValueHandler
import org.dortador.project.ui.focus.FinishedRun
import org.dortador.project.ui.focus.FocusModel
import org.dortador.project.ui.focus.FocusV2HelpersKt
import org.dortador.project.ui.focus.ItemMeta
import org.dortador.project.ui.mindmap.MindMapModel
import org.dortador.project.ui.mindmap.MindMapScreenKt
import org.dortador.project.ui.notes.NotesModel
import org.dortador.project.ui.portfolio.ExportKind
import org.dortador.project.ui.portfolio.PortfolioModel
import org.dortador.project.ui.settings.SupabaseConnector
import org.dortador.project.ui.vault.OpenEntry
import org.dortador.project.ui.vault.VaultModel
import collections.ListOps
import errors.ErrorLogger
import text.NumberParsing
import text.StringChecks
import functions.ActionCallback
import functions.ComposableFunction3
import functions.ComposeFunction2
import functions.ResultEmitter
import core.UnitResult

/** No-argument callback; [caseIndex] selects which captured call it performs. */
class ActionLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val caseIndex: Int,
) : ActionCallback<Any?> {

    /**
     * caseIndex 0 to 28 select the numbered branches. Any other value, negative or above 28, runs
     * the vault copy branch.
     */
    override fun invoke() : Any?{
        return when(caseIndex) {
            0 -> {
                val self =  first as State<*>

                val frozenState = second as LazyListState
                val lambda = third as LazyItemScopeImpl
                LazyListItemProviderKt.b(self, frozenState, lambda)
            }
            1 -> {
                val current = first as State<*>
                val beyondBoundsInfo = second as State<*>
                val onInBounds = third as ActionCallback<*>
                LazyLayoutPagerKt.e(current, beyondBoundsInfo, onInBounds)
            }
            2 -> {
                val self = first as BringIntoViewResponderNode
                val focusedItemBounds = second as LayoutCoordinates
                val request = third as ActionCallback<*>
                BringIntoViewResponderNode.a(self, focusedItemBounds, request)
            }
            3 -> {
                val anchor = first as GapAnchor
                val slotTable = second as SlotWriter
                val parent = third as OperationErrorContext
                OperationKt.a(anchor, slotTable, parent)
            }
            4 -> {
                val self = first as AwaiterQueue.Awaiter
                val queue = second as AwaiterQueue
                val cancel = third as e0
                AwaiterQueue.a(self, queue, cancel)
            }
            5 -> {
                val self = first as x
                val state = second as p_2
                val block = third as ActionCallback<*>
                // block runs only when the check on the lifecycle, given the captured state,
                // returns true. Otherwise the call does nothing.
                if ((self.lifecycle as a0_2).i.a(state)) block()
                UnitResult.INSTANCE
            }
            6 -> {
                val mb = first as Long?
                val self = second as AdminModel
                val user = third as ServerAccount
                // A null value skips setQuota, so nothing changes for that account.
                if (mb != null) self.setQuota(user, mb)
                UnitResult.INSTANCE
            }
            7 -> {
                val self = first as AdminModel
                // Both fields are read from their MutableState at click time, and a non-String
                // value throws ClassCastException.
                val email = (second as MutableState<*>).value as String
                val password = (third as MutableState<*>).value as String
                self.create(email, password)
                UnitResult.INSTANCE
            }
            8 -> {
                val self = first as SupabaseConnector
                val url = second as MutableState<String?>
                val key = third as MutableState<String?>
                self.disconnect()
                url.value = ""; key.value = null
                UnitResult.INSTANCE
            }
            9 -> {
                val copyToClipboard = first as ClipboardManager
                val card = second as BusinessCard
                val snackbarState = third as TeddSnackbarState
                // The card text is copied before the confirmation snackbar is shown, so the
                // message appears only after setText returns.
                copyToClipboard.setText(AnnotatedString(card.toShareText()))
                snackbarState.show("Carte copiée")
                UnitResult.INSTANCE
            }
            10 -> {
                val onFinish = first as ComposableFunction3<Any?, Any?, Any?, *>
                val secondsLeft = second as State<*>
                val folderId = third as State<*>
                // Elapsed time is counted against a 60-second run. With 15 seconds left,
                // elapsedSeconds is 45, and onFinish gets the folder id, 45 and 0.75 minutes.
                val elapsedSeconds = 60 - (secondsLeft.value as Number).toInt()
                onFinish(folderId.value as String?, elapsedSeconds, elapsedSeconds.toDouble() / 60)
                UnitResult.INSTANCE
            }
            11 -> {
                val onSubmit = first as ComposeFunction2<Any?, Any?, *>
                val folderState = second as State<*>
                val hoursText = third as State<*>
                // The hours text is parsed by NumberParsing.parseNumber when submitted. The folder
                // value may be null.
                onSubmit(folderState.value as String?, NumberParsing.parseNumber(hoursText.value as String))
                UnitResult.INSTANCE
            }
            12 -> {
                val self = first as FocusModel
                val run = second as FinishedRun
                val text = (third as MutableState<*>).value as String
                // A blank note dismisses the run instead of saving it. In both cases toggleItem
                // then runs for the run's item.
                if (!StringChecks.isBlank(text)) self.saveRunNote(text)
                else self.dismissRun()
                self.toggleItem(run.item)
                UnitResult.INSTANCE
            }
            13 -> {
                val copyToClipboard = first as ClipboardManager
                val meta = second as ItemMeta
                val menuOpen = third as MutableState<Boolean>
                // Copies the item title, then closes its menu through setMenuOpen with false.
                copyToClipboard.setText(AnnotatedString(meta.title))
                FocusV2HelpersKt.setMenuOpen(menuOpen, false)
                UnitResult.INSTANCE
            }
            14 -> {
                val commit = first as ResultEmitter<String, Any?>
                val committed = second as MutableState<Boolean>
                val nameState = third as State<*>
                // committed is set before commit runs. A second invoke, including one triggered
                // while commit is still running, therefore sees true and does not commit the name
                // again.
                if (!committed.value) {
                    committed.value = true
                    commit((nameState.value as TextFieldValue).text)
                }
                UnitResult.INSTANCE
            }
            15 -> {
                val self = first as MindMapModel
                val mapId = second as String
                val folderId = third as MutableState<*>
                // Creates the inline note for this map with a FieldValueHandler built over the
                // folder MutableState.
                self.newInlineNote(mapId, FieldValueHandler(folderId, 23))
                UnitResult.INSTANCE
            }
            16 -> {
                val toggle = first as ComposeFunction2<String?, String?, *>
                // Passes the captured note id and title, either of which may be null, to the
                // toggle callback.
                val noteId = second as String?
                val noteTitle = third as String?
                toggle(noteId, noteTitle)
                UnitResult.INSTANCE
            }
            17 -> {
                val self = first as MindMapModel
                val spawnedNote = second as Note
                val pendingNoteId = third as MutableState<String?>
                self.deleteNote(spawnedNote.id)
                // The pending id is cleared only when it still names the deleted note, so a
                // different pending note is kept.
                if (pendingNoteId.value == spawnedNote.id) pendingNoteId.value = null
                UnitResult.INSTANCE
            }
            18 -> {
                val self = first as MindMapModel
                val mapId = second as String
                val note = third as Note
                // This branch calls detachNote with the map and note ids rather than deleteNote.
                self.detachNote(mapId, note.id)
                UnitResult.INSTANCE
            }
            19 -> {
                val self = first as MindMapModel
                val onCreated = second as ActionCallback<*>
                val folderId = third as State<*>
                val mapTemplates = MindMapScreenKt.mapTemplates
                // The folder value must be a non-null String at click time, or the cast throws.
                // onCreated runs after create returns.
                self.create(folderId.value as String)
                onCreated()
                UnitResult.INSTANCE
            }
            20 -> {
                val self = first as MindMapModel
                val template = second as String
                val entries = third as List<*>
                val mapTemplates = MindMapScreenKt.mapTemplates
                // Builds a map from the captured template and entry list.
                self.createFromTemplate(template, entries)
                UnitResult.INSTANCE
            }
            21 -> {
                val self = first as MindMapModel
                val deleted = second as Mind_map
                val snackbar = third as TeddSnackbarState
                val mapTemplates = MindMapScreenKt.mapTemplates
                // Deletes by the map's id, then shows the deletion snackbar.
                self.deleteMap(deleted.id)
                snackbar.show("Carte supprimée")
                UnitResult.INSTANCE
            }
            22 -> {
                val release = first as MindMapModel
                val skill = second as Skill
                val map = third as Mind_map
                val mapTemplates = MindMapScreenKt.mapTemplates
                // This branch and the next both call setAttachments with a skill id and an
                // objective id. Here the skill changes and the map keeps its objective_id. The
                // next branch keeps the map's skill_id and sets the chosen objective.
                release.setAttachments(skill.id, map.objective_id)
                UnitResult.INSTANCE
            }
            23 -> {
                val release = first as MindMapModel
                val map = second as Mind_map
                val objective = third as Objective
                val mapTemplates = MindMapScreenKt.mapTemplates
                release.setAttachments(map.skill_id, objective.id)
                UnitResult.INSTANCE
            }
            24 -> {
                val self = first as NotesModel
                val note = second as Note
                val notebook = third as Notebook
                // Moves the note to the chosen notebook by that notebook's id.
                self.moveTo(note, notebook.id)
                UnitResult.INSTANCE
            }
            25 -> {
                val competence = first as Competence
                val piece = second as MutableState<Any?>
                val addPanelVisible = third as MutableState<Any?>
                // Appends a reference to the competence, with both other fields null, and assigns
                // the result back to the MutableState, which is what updates the piece. The add
                // panel is then hidden.
                piece.value = ListOps.plusElement(piece.value as List<*>, PieceCompetenceRef(competence.id, null, null))
                addPanelVisible.value = false
                UnitResult.INSTANCE
            }
            26 -> {
                val uriHandler = second as UriHandler
                val image = third as PieceImage
                // runCatching turns any exception from openUri, for example when no handler can
                // open the URL, into a logged error instead of a crash.
                runCatching { uriHandler.openUri(image.url) }.onFailure { ErrorLogger.log(it) }
                UnitResult.INSTANCE
            }
            27 -> {
                val uriHandler = second as UriHandler
                val link = third as PieceLink
                // Uses the same guarded opening as the image branch, applied to the link's URL.
                runCatching { uriHandler.openUri(link.url) }.onFailure { ErrorLogger.log(it) }
                UnitResult.INSTANCE
            }
            28 -> {
                val self = first as PortfolioModel
                val kind = second as ExportKind
                val clipboard = third as ClipboardManager
                // Exports the chosen kind with false as the second argument and, as the callback,
                // a ServerCallbackLambda over the clipboard with case 9.
                self.export(kind, false, ServerCallbackLambda(clipboard, 9))
                UnitResult.INSTANCE
            }
            else -> {
                val openEntry = first as OpenEntry
                val clipboard = second as ClipboardManager
                val self = third as VaultModel
                // Non-empty content marks a note entry: its content is copied and the content
                // message is shown. With empty content, the secret is copied instead and the
                // snackbar says so.
                val isNote = openEntry.entry.content.isNotEmpty()
                clipboard.setText(
                    AnnotatedString(
                        if (isNote) openEntry.entry.content else openEntry.entry.secret,
                    ),
                )
                self.snackbar.show(if (isNote) "Contenu copié" else "Secret copié")
                UnitResult.INSTANCE
            }
        }
    }
}
