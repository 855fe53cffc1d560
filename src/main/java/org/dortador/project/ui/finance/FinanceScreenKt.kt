/*
 * Renders the finance section by choosing between a compact phone layout and an expanded
 * rail-and-sidebar layout based on the window class, with both driven by one FinanceModel. Each
 * layout reads the model's account, transactions, lists and assets, and changes it only by setting
 * its fields or calling its methods. A panel or dialog opens when a model flag is true or a
 * nullable field is set, and FinanceDialogs turns those fields into overlays for either layout.
 * FinanceTabContent is the tab body both layouts share. The compact layout also keeps its own
 * remembered flags for sheets, the settings dialog and the full transaction list.
 */
package org.dortador.project.ui.finance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import kotlinx.coroutines.launch

import org.dortador.project.db.TeddRepositories
import org.dortador.project.ui.LocalAppSettings
import org.dortador.project.ui.TeddBottomSheet
import org.dortador.project.ui.TeddButtonKind
import org.dortador.project.ui.TeddButtonSize
import org.dortador.project.ui.TeddCollapsingLayout
import org.dortador.project.ui.TeddIcon
import org.dortador.project.ui.TeddSnackbarHost
import org.dortador.project.ui.TeddTokens
import org.dortador.project.ui.LocalUseFullScreenForm
import org.dortador.project.ui.adaptive.WindowClass
import org.dortador.project.ui.adaptive.WithWindowClass
import org.dortador.project.ui.nav.Section
import org.dortador.project.ui.nav.TeddBottomNav
import org.dortador.project.ui.nav.TeddNavRail
import org.dortador.project.ui.settings.SettingsDrawerHost
import org.dortador.project.ui.settings.SettingsScreen
import org.dortador.project.ui.settings.rememberSettingsDrawer
import org.dortador.project.ui.TeddConfirmDialog
import org.dortador.project.ui.TeddButton

/**
 * Phone layout: a header, then a collapsing account card with tabs above the tab body, then the
 * bottom nav, with a floating add button and sheets layered in the same Box. When the model has no
 * current account, only the empty state, the nav, the snackbar and the dialogs are composed.
 */
@Composable
private fun FinanceCompactLayout(
    model: FinanceModel,
    repositories: TeddRepositories,
    onNavigate: (Section) -> Unit,
) {
    val appSettings = LocalAppSettings.current
    // These flags live in composition rather than in the model, so they reset whenever this layout
    // leaves composition, for example when the window class switches to the expanded layout.
    var showQuickAdd by remember { mutableStateOf(false) }
    var showAccountSwitcher by remember { mutableStateOf(false) }
    // Set by the Transactions tab's onOpenAddTxImport callback. While it is true, the full
    // AllTransactionsScreen is composed further down.
    var showAddTx by remember { mutableStateOf(false) }
    var showSettings by remember { mutableStateOf(false) }
    // Read once per composition into a local so the null checks below smart-cast it. A null value
    // switches the body to the empty state and suppresses the add button and sheets.
    val account = model.account

    Box(
        modifier = Modifier.fillMaxSize().background(TeddTokens.bg),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The toggle writes the inverted hideBalance back to app settings, which is the same
            // setting FinanceScreen publishes as LocalHideBalance.
            FinanceCompactHeader(
                onToggleHideBalance = { appSettings.applyHideBalance(!appSettings.hideBalance) },
                hideBalance = appSettings.hideBalance,
                onOpenSettings = { showSettings = true },
            )

            if (account != null) {
                TeddCollapsingLayout(
                    header = {
                        Column {
                            // Account card: inline on Transactions tab, slim on other tabs.
                            if (model.tab == FinanceTab.Transactions) {
                                // The full card appears only on the Transactions tab and gets the
                                // account's transactions plus an edit action that opens the
                                // account editor through model.editingAccount. The slim variant
                                // below offers only the switcher.
                                FinanceCompactHero(
                                    account = account,
                                    txs = model.accTxns,
                                    accountCount = model.activeAccounts.size,
                                    onOpenAccountSwitcher = { showAccountSwitcher = true },
                                    onEditAccount = { model.editingAccount = account },
                                )
                            } else {
                                FinanceCompactHeroSlim(
                                    account = account,
                                    accountCount = model.activeAccounts.size,
                                    onOpenAccountSwitcher = { showAccountSwitcher = true },
                                )
                            }
                            // assetCount counts only assets whose is_deleted is 0, while listCount
                            // uses every expense list the model holds.
                            FinanceCompactTabBar(
                                tab = model.tab,
                                onSelect = { model.tab = it },
                                txCount = model.accTxns.size,
                                listCount = model.expenseLists.size,
                                assetCount = model.assets.count { it.is_deleted == 0L },
                            )
                        }
                    },
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The compact layout passes wide = true and a handler that opens the full
                        // transaction screen. The expanded layout passes false and null.
                        FinanceTabContent(
                            model = model,
                            wide = true,
                            onOpenAddTxImport = { showAddTx = true },
                        )
                    }
                }
            } else {
                // Creating an account only sets model.creatingAccount. FinanceDialogs is composed
                // at the end whether or not an account exists, so the account editor can still
                // open from here.
                FinanceNoAccount(
                    modifier = Modifier.weight(1f),
                    onCreate = { model.creatingAccount = true },
                )
            }

            // Comes after the weighted body, so it keeps its natural height at the bottom of the
            // Column. navigationBarsPadding keeps it clear of the system navigation bar.
            TeddBottomNav(
                active = Section.Finance,
                onNavigate = onNavigate,
                modifier = Modifier.navigationBarsPadding(),
            )
        }

        // The add button and both sheets need a non-null account, so they are gated together, and
        // each lambda below uses the smart-cast account.
        if (account != null) {
            // The 88 dp bottom offset lifts the button off the Box's bottom edge, where the bottom
            // nav is drawn.
            Box(
                modifier = Modifier.align(Alignment.BottomEnd).padding(end = 20.dp, bottom = 88.dp),
            ) {
                FinanceCompactFab(
                    onClick = { showQuickAdd = true },
                )
            }

            // Offers only activeAccounts, whereas the expanded sidebar receives model.accounts.
            // Choosing an account writes selectedAccountId, and onSetDefault toggles the model's
            // default account.
            TeddBottomSheet(open = showAccountSwitcher, onDismiss = { showAccountSwitcher = false }) {
                FinanceAccountSwitcherSheet(
                    accounts = model.activeAccounts,
                    selectedId = model.selectedId,
                    onSelect = { model.selectedAccountId = it },
                    onAdd = { model.creatingAccount = true },
                    onDismiss = { showAccountSwitcher = false },
                    defaultAccountId = model.defaultAccountId,
                    onSetDefault = model::toggleDefaultAccount,
                )
            }

            // Quick add records a transaction on the current account dated TODAY_ISO, with null as
            // the last argument. Its advanced action sets model.showAdd, which FinanceDialogs
            // answers with the full AddTransactionPanel.
            TeddBottomSheet(
                open = showQuickAdd,
                onDismiss = { showQuickAdd = false },
            ) {
                FinanceQuickAddSheet(
                    account = account,
                    categories = model.categories,
                    onDismiss = { showQuickAdd = false },
                    onAdvanced = { model.showAdd = true },
                    onCreate = { type, amt, desc, cat ->
                        model.createTx(account.id, TODAY_ISO, type, amt, desc, cat, null)
                    },
                )
            }

            // Composed in the Box after the main Column, so it draws over the layout. Tapping an
            // item sets model.editingTx, and FinanceDialogs, composed later, then opens the edit
            // panel above this screen.
            if (showAddTx) {
                AllTransactionsScreen(
                    account = account,
                    txns = model.accTxns,
                    categories = model.categories,
                    accounts = model.accounts,
                    accountId = model.selectedId,
                    onClose = { showAddTx = false },
                    onItemClick = { model.editingTx = it },
                )
            }
        }

        // The dialog turns off the platform default width so SettingsScreen can fill the window.
        // An outside tap does not close it; only the dismiss request or SettingsScreen's onBack
        // clears showSettings.
        if (showSettings) {
            Dialog(
                onDismissRequest = { showSettings = false },
                properties =
                    DialogProperties(
                        dismissOnClickOutside = false,
                        usePlatformDefaultWidth = false,
                    ),
            ) {
                SettingsScreen(
                    onBack = { showSettings = false },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }

        // The snackbar host and dialogs are the last children of the Box, so they draw over the
        // layout and the add button.
        TeddSnackbarHost(state = model.snackbar)
        FinanceDialogs(model, repositories)
    }
}

/**
 * Empty state with a wallet tile, two lines of text and a button. The caller supplies the modifier
 * so it can give the column its weight, and onCreate is wired to model.creatingAccount.
 */
@Composable
private fun FinanceNoAccount(
    modifier: Modifier,
    onCreate: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier =
                Modifier.size(56.dp)
                    .clip(RoundedCornerShape(TeddTokens.rMd))
                    .background(TeddTokens.limeSoft),
            contentAlignment = Alignment.Center,
        ) {
            TeddIcon(name = "wallet", size = 28.dp, tint = TeddTokens.limeStrong)
        }
        Spacer(Modifier.height(14.dp))
        Text(
            "Aucun compte",
            color = TeddTokens.ink,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "Crée ton premier compte pour démarrer.",
            color = TeddTokens.inkMuted,
            fontSize = 12.sp,
        )
        Spacer(Modifier.height(16.dp))
        TeddButton(
            text = "Nouveau compte",
            onClick = onCreate,
            kind = TeddButtonKind.Primary,
            size = TeddButtonSize.Md,
            icon = "plus",
        )
    }
}

// --- Finance screen (host) ---

@Composable
fun FinanceScreen(
    repos: TeddRepositories,
    onNavigate: (Section) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Obtained at this level, outside the window-class switch, so both layouts are handed the same
    // model.
    val model = rememberFinanceModel(repos)
    // Published as LocalHideBalance for descendants, although the layouts still read
    // LocalAppSettings directly for the toggle and the Patrimoine tab.
    val hideBalance = LocalAppSettings.current.hideBalance
    // LocalUseFullScreenForm is true only for WindowClass.Compact, which matches the layout choice
    // below, where every other window class gets the expanded layout.
    WithWindowClass(modifier = modifier.fillMaxSize()) { wc ->
        CompositionLocalProvider(
            LocalHideBalance provides hideBalance,
            LocalUseFullScreenForm provides (wc == WindowClass.Compact),
        ) {
            when (wc) {
                WindowClass.Compact -> FinanceCompactLayout(model, repos, onNavigate)
                else -> FinanceExpandedLayout(model, repos, onNavigate)
            }
        }
    }
}

// --- shared tab content ---

@Composable
private fun FinanceTabContent(
    model: FinanceModel,
    wide: Boolean,
    onOpenAddTxImport: (() -> Unit)?,
) {
    // Dispatches on model.tab. Every callback writes a model field or calls a model method, so the
    // result appears on the next recomposition.
    when (model.tab) {
        // Filter, period, category and search values are held in the model, so they survive
        // leaving the tab and coming back.
        FinanceTab.Transactions -> TransactionsTab(
            txs = model.accTxns,
            categories = model.categories,
            accounts = model.accounts,
            selectedId = model.selectedId,
            txFilter = model.txFilter,
            onChangeFilter = { model.txFilter = it },
            period = model.txPeriod,
            onChangePeriod = { model.txPeriod = it },
            categoryId = model.txCategoryId,
            onChangeCategory = { model.txCategoryId = it },
            search = model.search,
            onChangeSearch = { model.search = it },
            wide = wide,
            onOpenAddTxImport = onOpenAddTxImport,
            onEditTx = { model.editingTx = it },
            onManageCategories = { model.categoryManagerOpen = true },
        )

        // The dashboard's link to transactions only switches model.tab.
        FinanceTab.Dashboard -> DashboardTab(
            txs = model.accTxns,
            categories = model.categories,
            selectedId = model.selectedId,
            currency = model.currency,
            wide = wide,
            onOpenTransactions = { model.tab = FinanceTab.Transactions },
        )

        // hideBalance is read from app settings here rather than from LocalHideBalance, though
        // both come from the same setting. Deletion calls model.deleteAsset directly, with no
        // confirmation in this file.
        FinanceTab.Patrimoine -> PatrimoineTab(
            assets = model.assets,
            valuations = model.valuations,
            accounts = model.accounts,
            hideBalance = LocalAppSettings.current.hideBalance,
            wide = wide,
            onAdd = { model.creatingAsset = true },
            onEdit = { model.editingAsset = it },
            onUpdateValue = { model.valuingAsset = it },
            onDelete = model::deleteAsset,
        )

        // A new item receives, as its last argument, the count of that list's items with
        // is_deleted 0. For example, a list with three live items and one deleted item yields 3.
        // Editing an item keeps its existing cat_id.
        FinanceTab.Lists -> ListsTab(
            expenseLists = model.expenseLists,
            expenseListItems = model.expenseListItems,
            categories = model.categories,
            expandedListId = model.expandedListId,
            onToggleExpand = model::toggleExpanded,
            currency = model.currency,
            onCreateList = { model.creatingList = true },
            onEditList = { model.editingList = it },
            onCloneList = model::cloneList,
            onCreateItem = { listId, name, amount, categoryId ->
                model.addItem(listId, name, amount, categoryId, model.expenseListItems.count { it.list_id == listId && it.is_deleted == 0L })
            },
            // A ticked item is unticked; an unticked one opens the panel that records its expense.
            onToggleItemDone = { item -> if (item.is_done == 1L) model.untickItem(item.id) else model.markingItem = item },
            onUpdateItem = { item, name, amount -> model.editItem(item, name, amount, item.cat_id) },
            onDeleteItem = model::deleteItem,
            onSendToPomodoro = model::sendItemToPomodoro,
        )
    }
}

/**
 * Turns model state into overlays: a true flag or non-null field composes the matching editor,
 * dialog or panel, and closing it resets that state. Several can be composed at once, and the
 * order here decides which comes later.
 */
@Composable
private fun FinanceDialogs(h: FinanceModel, repositories: TeddRepositories) {
    // One editor covers both cases. A null editingAsset with creatingAsset true means a new asset,
    // and saveAsset receives that same nullable value. Cancel clears both fields.
    if (h.creatingAsset || h.editingAsset != null) {
        AssetEditor(
            initial = h.editingAsset,
            currency = h.currency,
            onCancel = { h.creatingAsset = false; h.editingAsset = null },
            onSave = { name, kind, currency, value, purchase, acquired, note ->
                h.saveAsset(h.editingAsset, name, kind, currency, value, purchase, acquired, note)
            },
        )
    }
    // The history passed in holds only this asset's valuations with is_deleted 0.
    h.valuingAsset?.let { asset ->
        val history = h.valuations.filter { it.asset_id == asset.id && it.is_deleted == 0L }
        AssetValuationDialog(
            asset = asset,
            history = history,
            onClose = { h.valuingAsset = null },
            onUpdate = { value, date, note -> h.recordValuation(asset, value, date, note) },
        )
    }
    // The category manager receives repositories directly instead of going through the model, and
    // its close callback clears categoryManagerOpen.
    if (h.categoryManagerOpen) FinanceCategoryManager(h.categories, repositories) { h.categoryManagerOpen = false }
    // The screen stays composed as long as pendingExpense is non-null. Its three outcomes are the
    // model's need, mastered-desire and dismiss methods.
    h.pendingExpense?.let { p ->
        CartesianFilterScreen(
            pending = p,
            categories = h.categories,
            onNeed = { h.confirmPendingAsNeed() },
            onMastered = h::masterPendingDesire,
            onDismiss = h::dismissPendingExpense,
        )
    }
    // Called unconditionally, before any branch uses it, so the same scope persists across
    // recompositions. Coroutines launched from it for saveListDraft and saveAccountDraft are
    // cancelled if FinanceDialogs leaves composition.
    val scope = rememberCoroutineScope()
    // The list name falls back to "—" when item.list_id matches no loaded list. Of the confirm
    // values, only amount (via toLong), account, date and title are used, and a null title falls
    // back to the item's name.
    h.markingItem?.let { item ->
        val listName = h.expenseLists.find { it.id == item.list_id }?.name ?: "—"
        MarkItemDonePanel(
            item = item,
            listName = listName,
            categories = h.categories,
            accounts = h.accounts,
            preselectedAccountId = h.selectedId,
            onClose = { h.markingItem = null },
            onConfirm = { _, amount, accountId, date, title, _, _ ->
                h.markItemDone(item, amount.toLong(), accountId, date, title ?: item.name)
            },
        )
    }
    // Copied into a local so the null check, the save coroutine and the delete action all capture
    // one value, even if editingList changes before the coroutine runs.
    val editList = h.editingList
    // A true creatingList with a null editList means a new list. The panel gets a delete action
    // only when an existing list is being edited.
    if (h.creatingList || editList != null) {
        ListEditPanel(
            existing = editList,
            onClose = { h.creatingList = false; h.editingList = null },
            onSave = { form ->
                scope.launch {
                    // A null list means a new list is being created. The screen refreshes through
                    // the observed lists once the write has finished.
                    saveListDraft(editList, repositories, form, h)
                    h.creatingList = false
                    h.editingList = null
                }
            },
            onDelete = editList?.let { list ->
                { h.deleteList(list) }
            },
        )
    }
    // Follows the list editor's pattern: a local copy for capture, a null account for creation,
    // and a delete action only for an existing account.
    val editAcc = h.editingAccount
    if (h.creatingAccount || editAcc != null) {
        AccountEditPanel(
            account = editAcc,
            onClose = { h.creatingAccount = false; h.editingAccount = null },
            onSave = { form ->
                scope.launch {
                    // The editor flags are cleared only after the write returns. If the save
                    // throws, the panel stays open.
                    saveAccountDraft(editAcc, repositories, form, h)
                    h.creatingAccount = false
                    h.editingAccount = null
                }
            },
            onDelete = editAcc?.let { acc ->
                { h.deleteAccount(acc) }
            },
        )
    }
    // The local copy allows the smart cast. With no current account, showAdd can stay true while
    // nothing is shown. The panel's to value is passed as the last argument of createTx.
    val addAccount = h.account
    if (h.showAdd && addAccount != null) {
        AddTransactionPanel(
            account = addAccount,
            accounts = h.accounts,
            categories = h.categories,
            onClose = { h.showAdd = false },
            onSave = { type, date, desc, amt, cat, to, _ ->
                h.createTx(addAccount.id, date, type, amt, desc, cat, to)
                h.showAdd = false
            },
            onNewCategory = { n, k -> h.createCategory(n, k) },
        )
    }
    // Editing uses the transaction's own account, found by account_id among all accounts rather
    // than the selected one. If none matches, no panel is composed while editingTx stays set.
    val editTx = h.editingTx
    if (editTx != null) {
        val txAccount = h.accounts.find { it.id == editTx.account_id }
        if (txAccount != null) {
            AddTransactionPanel(
                account = txAccount,
                accounts = h.accounts,
                categories = h.categories,
                onClose = { h.editingTx = null },
                onSave = { type, date, desc, amt, cat, to, _ ->
                    h.updateTx(editTx, date, type, amt, desc, cat, to)
                    h.editingTx = null
                },
                editingTransaction = editTx,
                onDelete = { h.confirmDeleteTx = editTx },
                onNewCategory = { n, k -> h.createCategory(n, k) },
            )
        }
    }
    // The edit panel's delete sets confirmDeleteTx and leaves editingTx set, so this dialog is
    // composed after the panel while it is still present. A blank description on a transaction
    // dated D yields "Transaction du D", then the line about the balance being readjusted.
    h.confirmDeleteTx?.let { tx ->
        // ProjectsConfirmDelete (ui/projects) is not built; the design system's dialog asks instead.
        TeddConfirmDialog(
            title = "Supprimer la transaction ?",
            message = (tx.description?.takeIf { it.isNotBlank() } ?: "Transaction du ${tx.date}") +
                "\nLe solde du compte sera réajusté en conséquence.",
            confirmLabel = "Supprimer",
            onConfirm = { h.deleteTx(tx) },
            onDismiss = { h.confirmDeleteTx = null },
        )
    }
}

// --- Expanded layout : sidebar + column ---

@Composable
private fun FinanceExpandedLayout(
    model: FinanceModel,
    repositories: TeddRepositories,
    onNavigate: (Section) -> Unit,
) {
    // Wide layout: nav rail, account sidebar, and a column with hero, tab bar and tab body.
    // Settings open through a drawer state rather than the compact dialog.
    val appSettings = LocalAppSettings.current
    val drawerState = rememberSettingsDrawer()
    SettingsDrawerHost(state = drawerState, onNavigate = onNavigate) {
        Column(modifier = Modifier.fillMaxSize().background(TeddTokens.bg)) {
            Row(modifier = Modifier.fillMaxSize()) {
                TeddNavRail(active = Section.Finance, onNavigate = onNavigate, onSettingsClick = { drawerState.open() })
                // monthTxs holds the selected account's transactions of type "expense" whose date
                // lies between MONTH_START and MONTH_END, with both bounds inclusive. Any other
                // type is dropped.
                FinanceSidebar(
                    accounts = model.accounts,
                    selectedId = model.selectedId,
                    onSelect = { model.selectedAccountId = it },
                    monthTxs = model.accTxns.filter { it.date >= MONTH_START && it.date <= MONTH_END && it.type == "expense" },
                    categories = model.categories,
                    hideBalance = appSettings.hideBalance,
                    onToggleHideBalance = { appSettings.applyHideBalance(!appSettings.hideBalance) },
                    onAddAccount = { model.creatingAccount = true },
                    defaultAccountId = model.defaultAccountId,
                    onSetDefault = model::toggleDefaultAccount,
                )

                Column(modifier = Modifier.weight(1f).fillMaxHeight().background(TeddTokens.bg)) {
                    // Unlike the compact layout, the hero is composed even when model.account is
                    // null, and no empty state is shown. Its edit callback sets editingAccount
                    // from the value it passes back.
                    FinanceHero(account = model.account, txs = model.accTxns, accountCount = model.activeAccounts.size) { model.editingAccount = it }
                    // The tab bar's add action opens the full add panel through model.showAdd, in
                    // place of the compact add button and quick-add sheet.
                    FinanceTabBar(
                        active = model.tab,
                        onSelect = { model.tab = it },
                        txCount = model.accTxns.size,
                        listCount = model.expenseLists.size,
                        assetCount = model.assets.count { it.is_deleted == 0L },
                        onAdd = { model.showAdd = true },
                    )
                    Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                        // Passes wide = false and no onOpenAddTxImport handler, so the full
                        // transaction screen from the compact layout cannot be opened here.
                        FinanceTabContent(model = model, wide = false, onOpenAddTxImport = null)
                    }
                }
            }
        }
    }

    // Composed after SettingsDrawerHost and outside it, with the snackbar last. The compact layout
    // instead places both inside its Box, with the snackbar first.
    FinanceDialogs(model, repositories)
    TeddSnackbarHost(model.snackbar)
}
