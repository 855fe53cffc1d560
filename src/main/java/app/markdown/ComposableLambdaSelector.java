/*
 * Routes one three-argument composable call to one of fourteen generated singleton functions,
 * chosen by the kind given at construction. invoke casts the scope to the receiver type the chosen
 * function expects: ComponentModel, ColumnScope, RowScope, LazyItemScope or
 * AnimatedVisibilityScope. It passes the Composer and the Integer change flags through and returns
 * that function's result. Kinds 0 through 12 each pick their own function, and every other value,
 * including negatives, falls to the default branch.
 */
package app.markdown;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.mikepenz.markdown.compose.components.ComposableSingletons$MarkdownComponentsKt;
import com.mikepenz.markdown.m3.ComposableSingletons$MarkdownKt;

import org.dortador.project.ui.ComposableSingletons$TeddInkBlockKt;
import org.dortador.project.ui.ComposableSingletons$TeddScaffoldKt;
import org.dortador.project.ui.backup.ComposableSingletons$BackupTabsKt;
import org.dortador.project.ui.finance.ComposableSingletons$AllTransactionsScreenKt;
import org.dortador.project.ui.finance.ComposableSingletons$PatrimoineTabKt;
import org.dortador.project.ui.mindmap.ComposableSingletons$MindMapNodePanelKt;
import org.dortador.project.ui.objectives.ComposableSingletons$ObjectivesScreenKt;
import org.dortador.project.ui.vault.ComposableSingletons$VaultScreenKt;
import org.dortador.project.ui.watch.ComposableSingletons$WatchAppKt;

import function.ComposableFunction3;

/** Invokes one of several composable lambdas, chosen by {@code kind}. */
public final class ComposableLambdaSelector implements ComposableFunction3 {
    /**
     * Set once at construction and never changed. The scope passed to invoke must match the
     * receiver type of the branch this value picks, or the cast throws ClassCastException.
     */
    public final int kind;

    public ComposableLambdaSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // For example, kind 3 casts scope to LazyItemScope and calls backupTabItem. Kinds 7 and 8
        // both use the ObjectivesScreen singletons but call different functions, each with an
        // AnimatedVisibilityScope.
        switch (this.kind) {
            case 0:
                // Kinds 0, 11, 12 and the default branch take a ComponentModel scope. The rest
                // take Compose layout, lazy-item or animation scopes.
                return ComposableSingletons$MarkdownComponentsKt.l((ComponentModel) scope, (Composer) composer, (Integer) changed);
            case 1:
                return ComposableSingletons$TeddInkBlockKt.inkBlockContent((ColumnScope) scope, (Composer) composer, (Integer) changed);
            case 2:
                return ComposableSingletons$TeddScaffoldKt.scaffoldRowContent((RowScope) scope, (Composer) composer, (Integer) changed);
            case 3:
                return ComposableSingletons$BackupTabsKt.backupTabItem((LazyItemScope) scope, (Composer) composer, (Integer) changed);
            case 4:
                return ComposableSingletons$AllTransactionsScreenKt.transactionListItem((LazyItemScope) scope, (Composer) composer, (Integer) changed);
            case 5:
                return ComposableSingletons$PatrimoineTabKt.patrimoineColumnContent((ColumnScope) scope, (Composer) composer, (Integer) changed);
            case 6:
                return ComposableSingletons$MindMapNodePanelKt.nodePanelItem((LazyItemScope) scope, (Composer) composer, (Integer) changed);
            case 7:
                return ComposableSingletons$ObjectivesScreenKt.objectivesAnimatedContent((AnimatedVisibilityScope) scope, (Composer) composer, (Integer) changed);
            case 8:
                return ComposableSingletons$ObjectivesScreenKt.objectivesAnimatedDetail((AnimatedVisibilityScope) scope, (Composer) composer, (Integer) changed);
            case 9:
                return ComposableSingletons$VaultScreenKt.openingTextContent((ColumnScope) scope, (Composer) composer, (Integer) changed);
            case 10:
                return ComposableSingletons$WatchAppKt.connectHint((LazyItemScope) scope, (Composer) composer, (Integer) changed);
            case 11:
                return ComposableSingletons$MarkdownKt.b((ComponentModel) scope, (Composer) composer, (Integer) changed);
            case 12:
                return ComposableSingletons$MarkdownKt.d((ComponentModel) scope, (Composer) composer, (Integer) changed);
            // Reached by every kind outside 0 to 12, so a value such as 13 or -1 calls
            // MarkdownKt.e rather than leaving the switch without a result.
            default:
                return ComposableSingletons$MarkdownKt.e((ComponentModel) scope, (Composer) composer, (Integer) changed);
        }
    }
}
