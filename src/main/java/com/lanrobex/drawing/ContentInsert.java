/*
 * Text insert step that copies the main text of another document model into a story, together with
 * that text's span, paragraph, section and cell entries and its section bounds. copyFrom inserts
 * the text, copies each tree's entries shifted to the insertion point, rewrites their property
 * references through a PropertyRemapper, and records every inserted entry with its position.
 * applyEdit replays those records after the parent's text step. revertEdit undoes the text and
 * sets a flag, and while that flag is still set, dispose cuts the target's style, list and
 * attachment lists back to their saved sizes.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;

/**
 * Copy a chunk of content from another document.
 */

public final class ContentInsert
        extends TextInsert {

    /**
     * Taken at the start of copyFrom; dispose uses the three counts to cut back what the copy
     * appended to the target model.
     */
    int savedListCount, savedRevision, savedAttachmentCount, savedStyleCount;
    /**
     * Each chunk list runs in parallel with the index list of the same kind: chunk j was inserted
     * at index j.
     */
    ArrayList spanChunks = new ArrayList(), paragraphChunks = new ArrayList(),
            sectionChunks = new ArrayList(), cellChunks = new ArrayList();
    ArrayList boundChunks = new ArrayList(), boundMarks = new ArrayList();
    IntList spanIndexes = new IntList(), paragraphIndexes = new IntList(),
            sectionIndexes = new IntList(), cellIndexes = new IntList();
    IntList markIndexes = new IntList(), markOffsets = new IntList();
    IntList boundOffsets = new IntList(), boundIndexes = new IntList();
    /**
     * Set by revertEdit and cleared by applyEdit; dispose truncates the target model's lists only
     * while it is true.
     */
    boolean restoreNeeded = false;
    /**
     * Live only during copyFrom, which nulls it at the end.
     */
    transient PropertyRemapper remapper;
    /**
     * Range used to report formatting of the copied cell entries; formatEnd stays -1 when nothing
     * was reported, and applyEdit then skips that report.
     */
    int formatStart = -1, formatEnd = -1;

    /**
     * Reports a single position at the insertion start as formatted.
     */
    private void notifyFormatted() {
        story.notifyFormatted(start, 1);
    }

    /**
     * Walks every entry of src, wraps it in a new ChunkSequence tagged with hostValue, rewrites
     * its referenced properties, inserts it into dst at offset plus its source offset, and records
     * the chunk and that position. Example: an entry at source offset 5 copied with offset 20
     * lands at 25.
     */
    private void copyChunks(final EditablePositionalList src, final EditablePositionalList dst, final int offset,
                            final int hostValue, final ArrayList chunkCopies, final IntList chunkIndexes) {
        PositionIterator si = src.listIterator(0);
        int offs;
        ChunkSequence chunk;
        while (si.hasNext()) {
            offs = si.offset();
            chunk = new ChunkSequence((WordPropertySet) si.next(), hostValue);

            PropertyRemapper remapper = this.remapper;
            // Property 0, when set, is replaced by the remapper's style mapping; -1 stands for an
            // absent value.
            int property = chunk.getInt(0, -1);
            if (property != -1) {
                chunk.add(new SinglePropertySet(0, IntProperty.valueOf(remapper.mapStyle(property))), hostValue);
            }

            if (!remapper.sameDocument) {
                //  Properties 1 and 2 fall back to their defaults when copying between documents.
                if (chunk.getProperty(1) != null) {
                    chunk.add(new SinglePropertySet(1, SpanProps.DEFAULT), hostValue);
                }
                if (chunk.getProperty(2) != null) {
                    chunk.add(new SinglePropertySet(2, SpanProps.DEFAULT), hostValue);
                }
            }
            // Properties 100 to 103 always go through remapRun; properties 209 and 121 are
            // rewritten below only when they are set.
            remapper.remapRun(100, chunk, hostValue);
            remapper.remapRun(101, chunk, hostValue);
            remapper.remapRun(102, chunk, hostValue);
            remapper.remapRun(103, chunk, hostValue);
            int sx = chunk.getInt(209, -1);
            if (sx != -1) {
                chunk.add(new SinglePropertySet(209, IntProperty.valueOf(remapper.mapParagraph(sx))), hostValue);
            }

            sx = chunk.getInt(121, -1);
            if (sx != -1) {
                // The source part is passed to RangeCopier.addImage for the target, the returned
                // index replaces the value, and the source slot is then released.
                int mappedIndex = RangeCopier.addImage(remapper.source.getPart(sx), remapper.target);
                remapper.source.release(sx);
                chunk.add(new SinglePropertySet(121, IntProperty.valueOf(mappedIndex)), hostValue);
            }

            dst.insert(chunk, offset + offs);
            chunkCopies.add(chunk);
            chunkIndexes.add(offset + offs);
        }
    }

    /**
     * Re-inserts each recorded chunk at its recorded position, in the order the chunks were first
     * inserted.
     */
    private static void restoreChunks(final EditablePositionalList dst, final ArrayList chunkCopies,
                                      final IntList chunkIndexes) {
        for (int j1 = 0; j1 < chunkCopies.size(); j1++)
            dst.insert(chunkCopies.get(j1), chunkIndexes.get(j1));
    }

    /**
     * Returns the number of characters inserted: the source text length, plus one when a leading
     * newline was added. Example: a 10-character source whose run end at 0 is positive returns 11,
     * and coo moves past that newline.
     */
    public final int copyFrom(final DocumentModel sourceModel, final DocumentStory holder,
                              int coo) {
        DocumentModel targetModel = holder.getHost();
        remapper = new PropertyRemapper(sourceModel, targetModel);

        // Sizes are saved before any remapping adds to these lists.
        savedStyleCount = targetModel.styles.size();
        savedListCount = targetModel.lists.size();
        savedAttachmentCount = targetModel.attachments.size();
        savedRevision = targetModel.version;

        DocumentStory source = sourceModel.mainText;
        int actualLength, hostValue = holder.getHost().version, totalLength = source.getTotalLength();
        CharSequence text = source.getText(0, totalLength);
        int contentLength = text.length();
        // When the source's run end at 0 is zero or less, the text goes in as it is. Otherwise a
        // newline is put in front of it, and a copy of the paragraph properties at coo is inserted
        // there as a new paragraph entry.
        if (source.getRunEnd(0) <= 0) {
            this.insert(coo, text, false, holder);
            actualLength = contentLength;
        } else {
            WordPropertySet bullets = holder.getRunAt(coo, PropertySetKind.paragraphProperties);
            bullets = bullets.copy();
            this.insert(coo, new StringBuilder("\n").append(text), false, holder);
            ChunkSequence chunk = new ChunkSequence(bullets, hostValue);

            holder.paragraphTree.insert(chunk, coo);
            paragraphChunks.add(chunk);
            paragraphIndexes.add(coo);

            actualLength = contentLength + 1;
            ++coo;
        }

        EditablePositionalList dst, src;
        // When more than one span entry lies before coo-1, the span properties at coo are inserted
        // as an entry at coo-1; revertEdit removes an entry at start-1 when the first recorded
        // span position is start-1.
        if (coo > 0 && holder.countBefore(coo - 1, PropertySetKind.spanProperties) > 1) {
            WordPropertySet attrs;
            attrs = holder.getRunAt(coo, PropertySetKind.spanProperties);
            ChunkSequence chunk = new ChunkSequence(attrs, hostValue);

            holder.spanTree.insert(chunk, coo - 1);
            spanChunks.add(chunk);
            spanIndexes.add(coo - 1);
        }
        copyChunks(source.spanTree, holder.spanTree, coo, hostValue, spanChunks, spanIndexes);
        copyChunks(source.paragraphTree, holder.paragraphTree, coo, hostValue, paragraphChunks, paragraphIndexes);
        copyChunks(source.sectionTree, holder.sectionTree, coo, hostValue, sectionChunks, sectionIndexes);

        src = source.cellTree;
        dst = holder.cellTree;
        Object property = cellChunks;
        IntList cellCopies = cellIndexes;
        Object cell;
        int span, offset;
        // Cell spans restart from the run end at coo. The first copied entry gets a span one past
        // that value and loses its own properties. span is raised for each entry that has its own
        // table properties and lowered after each entry that has table properties. Example: a run
        // end of 4 gives the first entry span 5 and index 4 when it has no table properties.
        span = story.getRunEnd(coo);
        PositionIterator si = src.listIterator(0);
        offset = -1;
        boolean first = true;
        while (si.hasNext()) {
            offset = si.offset();
            cell = (TableElementProps) si.next();
            if (first) {
                //  The first entry restarts the span and drops its own properties.
                ((TableElementProps) cell).span = span + 1;
                ((TableElementProps) cell).cellProps = null;
                ((TableElementProps) cell).rowProps = null;
                ((TableElementProps) cell).tableProps = null;
            }
            first = false;
            if (((TableElementProps) cell).hasOwnProperties(PropertySetKind.tableProperties)) {
                ++span;
                ((TableElementProps) cell).span = span;
            }
            ((TableElementProps) cell).index = span;
            if (((TableElementProps) cell).hasProperties(PropertySetKind.tableProperties)) {
                --span;
            }
            dst.insert(cell, coo + offset);
            ((ArrayList) property).add(cell);
            cellCopies.add(coo + offset);
        }
        // offset now holds the last copied cell entry's source offset, or -1 when the source cell
        // tree is empty. Formatting is reported from coo with a count of offset+1, and only when
        // offset is above zero.
        if (offset > 0) {
            formatStart = coo;
            formatEnd = offset + 1;
            story.notifyFormatted(formatStart, formatEnd);
        }

        // Fills the four bound lists that applyEdit later hands to collectChanges.
        holder.sectionBounds.transferRange(source.sectionBounds, 0,
                totalLength, coo, boundChunks, boundOffsets, boundMarks, boundIndexes);

        remapper = null;
        notifyFormatted();
        return actualLength;
    }

    /**
     * If the step was left reverted, this drops the styles, lists and attachments beyond the saved
     * counts, removing attachments from the end backward, and then releases the recorded chunk and
     * index lists.
     */
    @Override
    public final void dispose() {
        if (restoreNeeded) {
            DocumentModel host = story.getHost();
            host.styles.truncate(savedStyleCount);
            host.lists.subList(savedListCount, host.lists.size()).clear();
            for (int j1 = host.attachments.size(); j1 > savedAttachmentCount; j1--)
                host.attachments.remove(j1 - 1);
        }

        super.dispose();
        spanChunks = null;
        paragraphChunks = null;
        sectionChunks = null;
        cellChunks = null;

        spanIndexes = null;
        paragraphIndexes = null;
        sectionIndexes = null;
        cellIndexes = null;
    }

    /**
     * Redoes the text through the parent, then re-inserts every recorded span, paragraph, section
     * and cell entry at its recorded position and hands the bound records back to sectionBounds.
     */
    @Override
    public final void applyEdit() {
        super.applyEdit();
        restoreChunks(story.spanTree, spanChunks, spanIndexes);
        restoreChunks(story.paragraphTree, paragraphChunks, paragraphIndexes);
        restoreChunks(story.sectionTree, sectionChunks, sectionIndexes);

        EditablePositionalList dst = story.cellTree;
        ArrayList property = cellChunks;
        IntList cellCopies = cellIndexes;
        for (int j1 = 0; j1 < property.size(); j1++) {
            dst.insert(property.get(j1), cellCopies.get(j1));
        }
        story.sectionBounds.collectChanges(boundChunks, boundOffsets, boundMarks, boundIndexes);

        if (formatEnd > 0)
            story.notifyFormatted(formatStart, formatEnd);
        restoreNeeded = false;
        notifyFormatted();
    }

    /**
     * The parent removes the text and shrinks the trees and bounds lists. The span entry at
     * start-1 is removed only when it was the first span position recorded.
     */
    @Override
    public final void revertEdit() {
        super.revertEdit();
        EditablePositionalList dst = story.spanTree;
        if (spanIndexes.get(0) == start - 1)
            dst.removeRange(start - 1, start);

        restoreNeeded = true;
    }
}
