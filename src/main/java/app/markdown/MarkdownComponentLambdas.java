/*
 * Exposes the twenty-one ComposableLambda singletons of ComposableSingletons$MarkdownComponentsKt,
 * fields a through u, under one name per Markdown element. The field order, text first and
 * checkbox last, is the same as the parameter order of the MarkdownComponents constructor.
 */
package app.markdown;

import androidx.compose.runtime.internal.ComposableLambda;

import com.mikepenz.markdown.compose.components.ComposableSingletons$MarkdownComponentsKt;

/**
 * Abstract and without instance members, so it acts as a static holder and cannot be instantiated
 * directly.
 */
public abstract class MarkdownComponentLambdas {
    /**
     * Each field is copied once during class initialization and keeps the reference the singleton
     * field held at that moment.
     */
    public static final ComposableLambda textLambda = ComposableSingletons$MarkdownComponentsKt.a;
    public static final ComposableLambda eolLambda = ComposableSingletons$MarkdownComponentsKt.b;
    public static final ComposableLambda codeFenceLambda = ComposableSingletons$MarkdownComponentsKt.c;
    public static final ComposableLambda codeBlockLambda = ComposableSingletons$MarkdownComponentsKt.d;
    /**
     * The six heading levels come from consecutive singleton fields e through j, and the two
     * setext levels follow at k and l.
     */
    public static final ComposableLambda heading1Lambda = ComposableSingletons$MarkdownComponentsKt.e;
    public static final ComposableLambda heading2Lambda = ComposableSingletons$MarkdownComponentsKt.f;
    public static final ComposableLambda heading3Lambda = ComposableSingletons$MarkdownComponentsKt.g;
    public static final ComposableLambda heading4Lambda = ComposableSingletons$MarkdownComponentsKt.h;
    public static final ComposableLambda heading5Lambda = ComposableSingletons$MarkdownComponentsKt.i;
    public static final ComposableLambda heading6Lambda = ComposableSingletons$MarkdownComponentsKt.j;
    public static final ComposableLambda setextHeading1Lambda = ComposableSingletons$MarkdownComponentsKt.k;
    public static final ComposableLambda setextHeading2Lambda = ComposableSingletons$MarkdownComponentsKt.l;
    public static final ComposableLambda blockQuoteLambda = ComposableSingletons$MarkdownComponentsKt.m;
    public static final ComposableLambda paragraphLambda = ComposableSingletons$MarkdownComponentsKt.n;
    public static final ComposableLambda orderedListLambda = ComposableSingletons$MarkdownComponentsKt.o;
    public static final ComposableLambda unorderedListLambda = ComposableSingletons$MarkdownComponentsKt.p;
    public static final ComposableLambda imageLambda = ComposableSingletons$MarkdownComponentsKt.q;
    public static final ComposableLambda inlineImageLambda = ComposableSingletons$MarkdownComponentsKt.r;
    public static final ComposableLambda horizontalRuleLambda = ComposableSingletons$MarkdownComponentsKt.s;
    public static final ComposableLambda tableLambda = ComposableSingletons$MarkdownComponentsKt.t;
    public static final ComposableLambda checkboxLambda = ComposableSingletons$MarkdownComponentsKt.u;
}
