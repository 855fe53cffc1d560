/*
 * Holds the arguments of one of two scoped composables and replays them when invoked with a layout
 * scope, composer and flags. The first constructor sets $switch to 0 and stores a business card
 * form's values. The second sets 1 and stores a mind map node's values. Both cases share the
 * generic fields, so their names only loosely describe what each holds, and invoke casts them back
 * per case.
 */
package org.dortador.project.ui.card;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;

import com.valriza.db.Mind_map_node;

import org.dortador.project.card.BusinessCard;
import org.dortador.project.ui.mindmap.MindMapModel;
import org.dortador.project.ui.mindmap.MindMapNodePanelKt;

import p4.l_2;
import p4.p_2;

/**
 * Scoped composable lambda that draws either the business card form
 * content (case 0) or the mind map node actions (otherwise).
 */
public final class CardNodeLambda implements p_2 {
    public final int $switch;
    /**
     * Holds a BusinessCard in case 0 and a MindMapModel in case 1.
     */
    public final Object subject;
    /**
     * Holds the p4.a_2 update callback in case 0 and the String title in case 1.
     */
    public final Object content;
    public final boolean expanded;
    public final boolean enabled;
    /**
     * Holds the p4.a_2 cancel callback in case 0 and the Mind_map_node in case 1.
     */
    public final Object node;
    public final l_2 onAction;

    public CardNodeLambda(BusinessCard card, l_2 onAction, boolean editing, p4.a_2 onUpdate, boolean saving, p4.a_2 onCancel) {
        this.$switch = 0;
        this.subject = card;
        this.onAction = onAction;
        this.expanded = editing;
        this.content = onUpdate;
        this.enabled = saving;
        this.node = onCancel;
    }

    /**
     * Parameter names don't match what they carry: the String is stored as content, the
     * Mind_map_node as node, and the last boolean as enabled.
     */
    public CardNodeLambda(MindMapModel mutableStateA, String mutableStateB, boolean node, Mind_map_node enabled, boolean mindMapNode, l_2 issuer) {
        this.$switch = 1;
        this.subject = mutableStateA;
        this.content = mutableStateB;
        this.expanded = node;
        this.node = enabled;
        this.enabled = mindMapNode;
        this.onAction = issuer;
    }

    @Override
    public Object invoke(Object $this$ColumnOrRow, Object $composerObj, Object changed) {
        switch ($switch) {
            case 0:
                {
                    // Case 0 expects a ColumnScope receiver and the default branch a FlowRowScope.
                    // Passing the other scope throws ClassCastException at these casts.
                    ColumnScope $this$ColumnOrRow_0 = (ColumnScope) $this$ColumnOrRow;
                    Composer $composer = (Composer) $composerObj;
                    int $changed = ((Integer) changed).intValue();
                    BusinessCard card = (BusinessCard) subject;
                    l_2 onAction = this.onAction;
                    boolean editing = this.expanded;
                    Object localstate = content;
                    boolean saving = enabled;
                    Object onCancel = node;
                    return CardScreenKt.cardFormContent(card, onAction, editing, (p4.a_2) localstate, saving, (p4.a_2) onCancel, $this$ColumnOrRow_0, $composer, $changed);
                }
            default:
                {
                    FlowRowScope $this$FlowRow = (FlowRowScope) $this$ColumnOrRow;
                    Composer $composer = (Composer) $composerObj;
                    int $changed = ((Integer) changed).intValue();
                    MindMapModel model = (MindMapModel) subject;
                    String newTitle = (String) content;
                    boolean editing = this.expanded;
                    Object node = this.node;
                    boolean saving = this.enabled;
                    l_2 onAction = this.onAction;
                    return MindMapNodePanelKt.nodeActions(model, newTitle, editing, (Mind_map_node) node, saving, onAction, $this$FlowRow, $composer, $changed);
                }
        }
    }
}
