package org.dortador.project.ui.notes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddSpace
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.projects.ProjectsConfirmDelete

/** Notes screen: compact or expanded layout by window class, plus the book and delete dialogs. */
@Composable
fun NotesScreen(repos: TeddRepositories, onNavigate: (String) -> Unit = {}, modifier: Modifier = Modifier) {
    val model = rememberNotesModel(repos)
    WithWindowClass(modifier) { wc ->
        when (wc) {
            WindowClass.Compact -> {
                NotesCompact(model, onNavigate)
            }
            else -> {
                NotesExpanded(model, onNavigate)
            }
        }
    }
    // Dialogs sit outside the layout switch so they appear the same in compact and expanded
    // windows.
    if (model.creatingBook) {
        // Null means a top-level book; otherwise the title names the parent, e.g. "Nouveau dossier
        // dans « Travail »".
        val str = model.creatingUnderName()
        val str2 = str?.let { "Nouveau dossier dans « $it »" } ?: "Nouveau carnet"
        // Only the confirm and dismiss actions; the two optional actions keep their defaults.
        BookNameDialog(str2, "", { model.createBook(it) }) { model.cancelCreateBook() }
    }
    // Copied to a local so the smart cast holds and both actions act on the note shown, even if
    // the property changes before a tap.
    val confirmDelete = model.confirmDelete
    if (confirmDelete != null) {
        // A null or blank title is shown as "Sans titre".
        val title = confirmDelete.title ?: ""
        ProjectsConfirmDelete(
            "Supprimer la note ?",
            if (title.isBlank()) "Sans titre" else title,
            "Cette action est définitive.",
            { model.cancelDelete() },
            { model.deleteNote(confirmDelete) },
        )
    }
    val renamingBook = model.renamingBook
    if (renamingBook != null) {
        // The third action starts a new book nested under the one being renamed.
        BookNameDialog(
            "Renommer le carnet",
            renamingBook.name,
            { model.renameBook(renamingBook, it) },
            { model.deleteBook(renamingBook) },
            { model.startCreatingBook(renamingBook) },
            { model.cancelRename() },
        )
    }
}

@Composable
private fun NotesListHeader(model: NotesModel) {
    Column(verticalArrangement = Arrangement.spacedBy(TeddSpace.s3)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A book filter whose id has no name falls back to the generic "Carnet" label.
            val str = when (val filter = model.filter) {
                NotesFilter.All -> "Toutes les notes"
                NotesFilter.Pinned -> "Épinglées"
                is NotesFilter.Book -> model.bookName(filter.id) ?: "Carnet"
            }
            // Weight plus one ellipsized line lets a long book name shrink instead of pushing the
            // button off the row.
            Text(
                str,
                Modifier.weight(1f),
                color = TeddTokens.ink,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TeddType.title2,
            )
            TeddButton(
                "Écrire",
                model::newNote,
                kind = TeddButtonKind.Primary,
                size = TeddButtonSize.Sm,
                icon = "edit",
            )
        }
        InlineField(model.search, "Chercher dans les notes", { model.updateSearch(it) }, "search")
    }
}
