package org.dortador.project.ui.notes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriza.db.Notebook
import org.dortador.project.ui.TeddButton
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddButtonVariant
import org.dortador.project.ui.TeddCard
import org.dortador.project.ui.TeddFilterChip
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddIconButton
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.TeddType
import org.dortador.project.ui.teddCardShadow
import org.dortador.project.ui.teddClickable

@Composable
private fun Sidebar(
    model: NotesModel,
    modifier: Modifier = Modifier,
) {
    TeddCard(modifier) {
        Column(Modifier.padding(8.dp)) {
            // weight(1f) lets the list fill the card's remaining height so it scrolls inside the
            // sidebar rather than growing it.
            LazyColumn(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // Smart filters.
                item {
                    BookEntry(
                        label = "All notes",
                        count = model.totalCount(),
                        selected = model.filter == NotesFilter.All,
                        onClick = remember(model) { { model.filter = NotesFilter.All } },
                    )
                }
                item {
                    BookEntry(
                        label = "Pinned",
                        count = model.pinnedCount(),
                        selected = model.filter == NotesFilter.Pinned,
                        onClick = remember(model) { { model.filter = NotesFilter.Pinned } },
                    )
                }
                // Notebooks — recursive universal tree.
                item {
                    Text(
                        "NOTEBOOKS (${model.books.size})",
                        style = TeddType.eyebrow,
                        color = TeddTokens.inkMuted,
                        modifier = Modifier.padding(top = 8.dp, bottom = 2.dp),
                    )
                }
                item {
                    // Counts notebooks, not notes, and is selected only by NotesFilter.None, which
                    // is distinct from NotesFilter.All above.
                    BookEntry(
                        label = "All notebooks",
                        count = model.books.size,
                        selected = model.filter == NotesFilter.None,
                        onClick = remember(model) { { model.filter = NotesFilter.None } },
                    )
                }
                // Render the notebook tree — only expanded children show their subtree.
                items(model.rootNotebooks(), key = { it.id }) { root ->
                    BookBranch(root, model, depth = 0)
                }
                item {
                    TeddButton(
                        onClick = remember(model) { { model.onNewBook() } },
                        label = "New notebook",
                        variant = TeddButtonVariant.Ghost,
                        size = TeddButtonSize.Sm,
                        icon = { TeddIcon("plus", size = 12.dp, tint = TeddTokens.inkMuted) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // Quick filters.
                item {
                    Text(
                        "QUICK FILTERS",
                        style = TeddType.eyebrow,
                        color = TeddTokens.inkMuted,
                        modifier = Modifier.padding(top = 12.dp, bottom = 2.dp),
                    )
                }
                item {
                    TeddButton(
                        onClick = {},
                        label = "Favorites · 0",
                        variant = TeddButtonVariant.Ghost,
                        size = TeddButtonSize.Sm,
                        icon = { TeddIcon("star", size = 12.dp, tint = TeddTokens.inkSubtle) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(TeddTokens.radiusXs),
                    )
                }
                item {
                    TeddButton(
                        onClick = {},
                        label = "Recent · ${recentNotesCount(model)}",
                        variant = TeddButtonVariant.Ghost,
                        size = TeddButtonSize.Sm,
                        icon = { TeddIcon("clock", size = 12.dp, tint = TeddTokens.inkSubtle) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(TeddTokens.radiusXs),
                    )
                }
                // Tags filter.
                item {
                    Text(
                        "TAGS",
                        style = TeddType.eyebrow,
                        color = TeddTokens.inkMuted,
                        modifier = Modifier.padding(top = 12.dp, bottom = 2.dp),
                    )
                }
                item {
                    TagsFilterList(model)
                }
            }
        }
    }
}

@Composable
private fun BookBranch(
    book: Notebook,
    model: NotesModel,
    depth: Int,
) {
    // One row for this notebook, then its children one level deeper when expanded.
    val children = model.childrenOf(book.id)
    // Expansion lives in the model, keyed by notebook id, so it survives this row leaving and
    // re-entering composition.
    val expanded = book.id in model.expanded
    // Only a NotesFilter.Book whose id matches selects this row; any other filter leaves every
    // notebook row unselected.
    val selected = (model.filter as? NotesFilter.Book)?.id == book.id
    BookEntry(
        label = book.name,
        count = model.countIn(book.id),
        selected = selected,
        depth = depth,
        hasChildren = children.isNotEmpty(),
        expanded = expanded,
        // Callbacks are remembered per model and notebook.
        onToggle = remember(model, book) { { model.expanded.toggle(book.id) } },
        onMore = remember(model, book) { { model.openBookMenu = book } },
        onClick = remember(model, book) { { model.filter = NotesFilter.Book(book.id) } },
    )
    // Children of a collapsed notebook are never composed, so their own subtrees cost nothing
    // until expanded. The whole subtree is drawn inside its root's single lazy item.
    if (expanded) {
        children.forEach { child ->
            BookBranch(child, model, depth + 1)
        }
    }
}

/**
 * Filter chip for a notebook; a thin wrapper around [TeddFilterChip].
 */
@Composable
private fun BookChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    TeddFilterChip(label, selected, onClick)
}

@Composable
private fun BookEntry(
    label: String,
    count: Int,
    selected: Boolean,
    depth: Int = 0,
    hasChildren: Boolean = false,
    expanded: Boolean = false,
    onToggle: (() -> Unit)? = null,
    onMore: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // A notebook row: indented by depth, with a chevron toggle (or the notes icon),
    // the name, and on the right either the count or the ⋯ menu trigger.
    val shape = RoundedCornerShape(TeddTokens.rSm)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (selected) Modifier.teddCardShadow(shape) else Modifier)
            .teddClickable(
                onClick = onClick,
                shape = shape,
                bg = if (selected) TeddTokens.surfaceColor else Color.Transparent,
                border = if (selected) TeddTokens.surfaceColor else TeddTokens.surfaceSunkenColor,
            )
            .height(36.dp)
            .padding(start = (6 + depth * 16).dp, end = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both conditions are required: the smart-filter rows pass neither hasChildren nor
        // onToggle, so they always fall through to the notes icon.
        if (hasChildren && onToggle != null) {
            TeddIconButton(
                onClick = onToggle,
                size = 22.dp,
            ) {
                TeddIcon(
                    name = if (expanded) "chevron-down" else "chevron-right",
                    size = 14.dp,
                    tint = TeddTokens.inkMuted,
                )
            }
        } else {
            // Same 22dp as the chevron button, so labels line up whether or not a row has a
            // chevron.
            Box(Modifier.size(22.dp), contentAlignment = Alignment.Center) {
                TeddIcon(
                    "notes",
                    size = 15.dp,
                    tint = if (selected) TeddTokens.modNotes else TeddTokens.inkSubtle,
                )
            }
        }
        Text(
            label,
            style = TeddType.label.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight(if (selected) 540 else 400),
            ),
            color = if (selected) TeddTokens.inkColor else TeddTokens.inkMuted,
            modifier = Modifier.weight(1f).padding(start = 4.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The ⋯ menu trigger replaces the count when the row is selected.
        if (selected && onMore != null) {
            TeddIconButton(
                onClick = onMore,
                size = 26.dp,
            ) {
                TeddIcon(
                    PlusIcon,
                    contentDescription = null,
                    size = 14.dp,
                    tint = TeddTokens.inkMuted,
                )
            }
        } else {
            Text(
                count.toString(),
                style = TeddType.monoSm.copy(fontSize = 11.sp),
                color = TeddTokens.inkMuted,
                modifier = Modifier.padding(end = 4.dp),
            )
        }
    }
}
