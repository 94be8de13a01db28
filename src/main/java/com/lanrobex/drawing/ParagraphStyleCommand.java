/*
 * Undoable change to the property set stored at one paragraph-property index of the host model.
 * The constructor keeps the current set for revert and builds the replacement: if key 801 of props
 * is 0, a new StyleDef filled from the current set gets its SpanKeys.keys[styleIdx] entry rebuilt;
 * otherwise props replaces the set outright. Apply and revert store their set, then reformat the
 * paragraphs that use it.
 */
package com.lanrobex.drawing;

public final class ParagraphStyleCommand extends EditStep {
    private WordPropertySet oldProps;
    private WordPropertySet newProps;
    private int paraIndex;
    private int styleIndex;
    private DocumentStory document;

    public ParagraphStyleCommand(final DocumentStory document, final int paraIndex,
            final int styleIdx, final WordPropertySet props) {
        super();
        this.document = document;
        final DocumentModel h = document.getHost();
        this.paraIndex = paraIndex;
        this.oldProps = h.getParagraphProps(paraIndex);

        // getInt defaults to 0, so props without key 801 also take this per-entry branch.
        if (props.getInt(801, 0) == 0) {
            this.styleIndex = styleIdx;
            final StyleDef old = new StyleDef();
            h.getParagraphProps(paraIndex).appendTo(old);
            final KeyedPropertyBag inner = new KeyedPropertyBag();
            // inner starts from the existing entry, if any, so keys not overridden below are kept.
            final Property baseLink = old.getProperty(SpanKeys.keys[styleIdx]);
            if (baseLink != null) {
                ((NestedPropertyValue) baseLink).getValue().appendTo(inner);
            }
            // Only keys 902, 908, 906 and 907 are taken from the nested set under 804.
            final Property nextLink = props.getProperty(804);
            if (nextLink != null) {
                final WordPropertySet np = ((NestedPropertyValue) nextLink).getValue();
                Property p = np.getProperty(902);
                if (p != null) {
                    inner.setProperty(902, p);
                }
                p = np.getProperty(908);
                if (p != null) {
                    inner.setProperty(908, p);
                }
                p = np.getProperty(906);
                if (p != null) {
                    inner.setProperty(906, p);
                }
                p = np.getProperty(907);
                if (p != null) {
                    // Each "%1" becomes the one-based index: styleIdx 2 turns "%1." into "%3.".
                    final String name = ((StringProperty) p).getValue();
                    final StringProperty sv = new StringProperty(
                            name.replace("%1", "%" + (styleIdx + 1)));
                    inner.setProperty(907, sv);
                }
            }
            old.setProperty(SpanKeys.keys[styleIdx], new NestedPropertyValue(inner));
            this.newProps = old;
        } else {
            // -1 makes removeStyledRuns match every paragraph with this paraIndex, whatever its
            // style index.
            this.styleIndex = -1;
            this.newProps = props;
        }
    }

    /**
     * Re-formats every paragraph that uses the changed style.
     */
    private void removeStyledRuns() {
        final DocumentModel h = this.document.getHost();
        final int limit = this.document.getTotalLength();
        final ParagraphIndex index = new ParagraphIndex();
        int next;
        // next is positionOf(i)+1, so each pass covers one paragraph, from i up to next, and
        // notifies it only on a paraIndex match.
        for (int i = 0; i < limit; i = next) {
            next = this.document.paragraphTree.positionOf(i) + 1;
            index.update(h, this.document, i);
            if (index.paraIndex == this.paraIndex && (this.styleIndex == -1 || this.styleIndex == index.styleIndex)) {
                this.document.notifyFormatted(i, next - i);
            }
        }
    }

    @Override
    public final void dispose() {
        this.document = null;
        this.oldProps = null;
        this.newProps = null;
    }

    @Override
    public final void applyEdit() {
        this.document.getHost().setParagraphProps(this.paraIndex, this.newProps);
        this.removeStyledRuns();
    }

    @Override
    public final void revertEdit() {
        this.document.getHost().setParagraphProps(this.paraIndex, this.oldProps);
        this.removeStyledRuns();
    }
}
