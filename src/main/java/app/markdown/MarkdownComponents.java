/*
 * Immutable record of twenty-one ComposableFunction3 renderers, one slot per Markdown element,
 * exposed as a MarkdownComponentSet. The constructor stores each argument in its same-named final
 * field. equals, hashCode and toString all walk the fields in constructor order, text first and
 * checkbox last. Two instances are equal only when every slot's function equals its counterpart.
 */
package app.markdown;

import androidx.compose.animation.a_2;

import function.ComposableFunction3;

public final class MarkdownComponents implements MarkdownComponentSet {
    public final ComposableFunction3 blockQuote;
    public final ComposableFunction3 checkbox;
    public final ComposableFunction3 codeBlock;
    public final ComposableFunction3 codeFence;
    public final ComposableFunction3 eol;
    public final ComposableFunction3 heading1;
    public final ComposableFunction3 heading2;
    public final ComposableFunction3 heading3;
    public final ComposableFunction3 heading4;
    public final ComposableFunction3 heading5;
    public final ComposableFunction3 heading6;
    public final ComposableFunction3 horizontalRule;
    public final ComposableFunction3 image;
    public final ComposableFunction3 inlineImage;
    public final ComposableFunction3 orderedList;
    public final ComposableFunction3 paragraph;
    public final ComposableFunction3 setextHeading1;
    public final ComposableFunction3 setextHeading2;
    public final ComposableFunction3 table;
    public final ComposableFunction3 text;
    public final ComposableFunction3 unorderedList;

    /**
     * Every argument is positional and of the same type, so swapping two of them still compiles.
     * There are no null checks here, and the order mirrors the field order in
     * MarkdownComponentLambdas.
     */
    public MarkdownComponents(ComposableFunction3 text, ComposableFunction3 eol, ComposableFunction3 codeFence, ComposableFunction3 codeBlock, ComposableFunction3 heading1, ComposableFunction3 heading2, ComposableFunction3 heading3, ComposableFunction3 heading4, ComposableFunction3 heading5, ComposableFunction3 heading6, ComposableFunction3 setextHeading1, ComposableFunction3 setextHeading2, ComposableFunction3 blockQuote, ComposableFunction3 paragraph, ComposableFunction3 orderedList, ComposableFunction3 unorderedList, ComposableFunction3 image, ComposableFunction3 inlineImage, ComposableFunction3 horizontalRule, ComposableFunction3 table, ComposableFunction3 checkbox) {
        this.text = text;
        this.eol = eol;
        this.codeFence = codeFence;
        this.codeBlock = codeBlock;
        this.heading1 = heading1;
        this.heading2 = heading2;
        this.heading3 = heading3;
        this.heading4 = heading4;
        this.heading5 = heading5;
        this.heading6 = heading6;
        this.setextHeading1 = setextHeading1;
        this.setextHeading2 = setextHeading2;
        this.blockQuote = blockQuote;
        this.paragraph = paragraph;
        this.orderedList = orderedList;
        this.unorderedList = unorderedList;
        this.image = image;
        this.inlineImage = inlineImage;
        this.horizontalRule = horizontalRule;
        this.table = table;
        this.checkbox = checkbox;
    }

    /**
     * The class is final, so the instanceof test amounts to an exact-type match. Each slot is
     * compared through this instance's field, so a null field here throws NullPointerException,
     * and the && chain stops at the first unequal slot.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MarkdownComponents) {
            MarkdownComponents markdownComponents = (MarkdownComponents) obj;
            if (this.text.equals(markdownComponents.text) && this.eol.equals(markdownComponents.eol) && this.codeFence.equals(markdownComponents.codeFence) && this.codeBlock.equals(markdownComponents.codeBlock) && this.heading1.equals(markdownComponents.heading1) && this.heading2.equals(markdownComponents.heading2) && this.heading3.equals(markdownComponents.heading3) && this.heading4.equals(markdownComponents.heading4) && this.heading5.equals(markdownComponents.heading5) && this.heading6.equals(markdownComponents.heading6) && this.setextHeading1.equals(markdownComponents.setextHeading1) && this.setextHeading2.equals(markdownComponents.setextHeading2) && this.blockQuote.equals(markdownComponents.blockQuote) && this.paragraph.equals(markdownComponents.paragraph) && this.orderedList.equals(markdownComponents.orderedList) && this.unorderedList.equals(markdownComponents.unorderedList) && this.image.equals(markdownComponents.image) && this.inlineImage.equals(markdownComponents.inlineImage) && this.horizontalRule.equals(markdownComponents.horizontalRule) && this.table.equals(markdownComponents.table) && this.checkbox.equals(markdownComponents.checkbox)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Starts from text.hashCode() * 31 and, in the same field order as equals, passes the running
     * value, 31 and the next field to a_2.d. Changing the nesting order changes every hash value.
     */
    public final int hashCode() {
        return a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(this.text.hashCode() * 31, 31, this.eol), 31, this.codeFence), 31, this.codeBlock), 31, this.heading1), 31, this.heading2), 31, this.heading3), 31, this.heading4), 31, this.heading5), 31, this.heading6), 31, this.setextHeading1), 31, this.setextHeading2), 31, this.blockQuote), 31, this.paragraph), 31, this.orderedList), 31, this.unorderedList), 31, this.image), 31, this.inlineImage), 31, this.horizontalRule), 31, this.table), 31, this.checkbox);
    }

    /**
     * Prints every slot in constructor order. The DefaultMarkdownComponents label and the trailing
     * custom=null are literal text, since this class has no custom field.
     */
    public final String toString() {
        return "DefaultMarkdownComponents(text=" + this.text + ", eol=" + this.eol + ", codeFence=" + this.codeFence + ", codeBlock=" + this.codeBlock + ", heading1=" + this.heading1 + ", heading2=" + this.heading2 + ", heading3=" + this.heading3 + ", heading4=" + this.heading4 + ", heading5=" + this.heading5 + ", heading6=" + this.heading6 + ", setextHeading1=" + this.setextHeading1 + ", setextHeading2=" + this.setextHeading2 + ", blockQuote=" + this.blockQuote + ", paragraph=" + this.paragraph + ", orderedList=" + this.orderedList + ", unorderedList=" + this.unorderedList + ", image=" + this.image + ", inlineImage=" + this.inlineImage + ", horizontalRule=" + this.horizontalRule + ", table=" + this.table + ", checkbox=" + this.checkbox + ", custom=null)";
    }
}
