/*
 * Caches one paragraph's runs from a TextSource, with per-run start and end flags, and serves them
 * through RunList. reload refills the three vectors from the next SpanIterator that iterator
 * yields; the apply methods refresh the property helpers at offset using the source's
 * PartRegistry. The vectors must be assigned before reload runs.
 */
package com.lanrobex.drawing;

import java.util.Vector;

public final class ParagraphCache implements RunList {
    public TextSource source;
    public boolean locked;
    public boolean modified;
    public boolean complete;
    /**
     * Parallel with startFlags and endFlags: index i of each describes the same run.
     */
    public Vector runs;
    public Vector startFlags;
    public Vector endFlags;

    /**
     * Paragraph positional variables.
     */
    public int offset;
    public IndexedIterator iterator;

    /**
     * Character and paragraph abstraction.
     */
    public ParagraphIndex paragraphProps = new ParagraphIndex();
    public CharacterIndex characterProps = new CharacterIndex();

    public ParagraphCache(final TextSource paragraphHolder) {
        source = paragraphHolder;
    }

    /**
     * Updates the paragraph properties for the current offset.
     */
    public final void applyParagraphProps() {
        paragraphProps.update(source.getPartRegistry(), source, offset);
    }

    /**
     * Updates the character properties for the current offset.
     */
    public final void applyCharProps() {
        characterProps.update(source.getPartRegistry(), source, offset);
    }

    public final void reload() {
        this.runs.removeAllElements();
        this.startFlags.removeAllElements();
        this.endFlags.removeAllElements();
        // Each flag pair is read before next(), so it belongs to the run next() then returns.
        final SpanIterator iterator = (SpanIterator) this.iterator.next();
        while (iterator.hasNext()) {
            this.startFlags.add(iterator.isFirst());
            this.endFlags.add(iterator.isLast());
            this.runs.add(iterator.next());
        }
    }

    @Override
    public final WordPropertySet getRun(final int i) {
        return (WordPropertySet) this.runs.elementAt(i);
    }

    @Override
    public final int size() {
        // Gives 0 while runs is still unassigned.
        return (this.runs != null) ? this.runs.size() : 0;
    }

    @Override
    public final boolean isFlagged(final int i) {
        // Returns the isLast flag reload recorded; startFlags is not consulted here.
        return ((Boolean) this.endFlags.elementAt(i)).booleanValue();
    }

}
