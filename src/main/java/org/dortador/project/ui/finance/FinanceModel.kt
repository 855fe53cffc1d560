package org.dortador.project.ui.finance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import org.dortador.project.core.LocalCoreSession
import org.dortador.project.db.TeddRepositories
import org.dortador.project.finance.FinanceScheduler
import org.dortador.project.ui.rememberTeddSnackbarState

/**
 * Remembers the view-model of the finance module and feeds it every
 * finance stream on each composition.
 */
@Composable
internal fun rememberFinanceModel(repos: TeddRepositories): FinanceModel {
    val scope = rememberCoroutineScope()
    val snackbar = rememberTeddSnackbarState()
    val session = LocalCoreSession.current
    // Rebuilt only when repos or session change. Any other instance keeps the scope and snackbar
    // from its first composition.
    val model = remember(repos, session) { FinanceModel(repos, scope, snackbar, session) }

    // Run the due scheduled finance work, then load the default account.
    LaunchedEffect(Unit) { FinanceScheduler.runDue(repos) }
    // Keyed on the account count, so it runs again on the first real emission, which replaces the
    // initial empty list, and whenever accounts are added or removed.
    LaunchedEffect(model.accounts.size) { model.loadDefaultAccount() }

    // Lists are assigned on every recomposition and stay empty until each flow emits.
    model.accounts = repos.financeAccounts.observeAll().collectAsState(initial = emptyList()).value
    model.categories = repos.financeCategories.observeAll().collectAsState(initial = emptyList()).value
    model.transactions = repos.financeTxns.observeAll().collectAsState(initial = emptyList()).value
    model.expenseLists = repos.expenseLists.observeAll().collectAsState(initial = emptyList()).value
    model.expenseListItems = repos.expenseLists.observeAllItems().collectAsState(initial = emptyList()).value
    model.assets = repos.assets.observeAll().collectAsState(initial = emptyList()).value
    model.valuations = repos.assets.observeValuations().collectAsState(initial = emptyList()).value
    return model
}
