/*
 * Edit step that inserts a table of rows by columns into a story. createChunks inserts
 * rows*columns+1 newlines at start and builds one paragraph chunk per newline from a copy of the
 * paragraph properties at start. It then calls applyEdit, which inserts those chunks together with
 * the cell-tree entries that describe the table. revertEdit does nothing.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;

import junit.framework.Assert;

public final class ParagraphInsert extends EditStep {
    public DocumentStory story;
    /**
     * The constructor rejects any rows or columns value below one.
     */
    public int start, rows, columns;
    /**
     * Filled by createChunks; applyEdit inserts chunk j at start+j.
     */
    public ArrayList chunks = new ArrayList();

    public ParagraphInsert(final DocumentStory host, final int coo, final int rows, final int columns) {
        Preconditions.checkArgument(rows > 0, "Invalid row number : %s", rows);
        Preconditions.checkArgument(columns > 0, "Invalid column number : %s", columns);
        this.story = host;
        this.start = coo;
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public final void applyEdit() {
        final int rowCount = rows;
        final int columnCount = columns;
        final EditablePositionalList tree = story.paragraphTree;
        final ArrayList srcChunks = chunks;
        final int chunkCount = srcChunks.size();

        final int start = this.start;
        for (int j1 = 0; j1 < chunkCount; j1++) {
            tree.insert((ChunkSequence) srcChunks.get(j1), start + j1);
        }
        // Cell entries begin one past start, and coord moves up by one for each entry added.
        int coord = start + 1;

        final EditablePositionalList cellTree = story.cellTree;

        int span;
        TableElementProps cell;
        // When positionOf(coord) equals start, the entry at coord has its span raised. Otherwise a
        // new entry gets a span one past the run end at coord. That span becomes the index of
        // every cell added below.
        if (this.start == cellTree.positionOf(coord)) {
            cell = (TableElementProps) cellTree.get(coord);
            cell.span++;
        } else {
            cell = new TableElementProps();
            cell.span = story.getRunEnd(coord) + 1;
            cellTree.insert(cell, coord);
        }
        span = cell.span;

        // Each row adds columns-1 entries with cell properties and, for every row except the last,
        // one entry that also has row properties. The entry added after the loop closes the last
        // row and also gets table properties. Example: 2 rows by 3 columns gives 2+1+2 in the loop
        // plus 1, six entries in all.
        for (int i1 = 0; i1 < rowCount; i1++) {
            for (int j1 = 0; j1 < columnCount - 1; j1++)
                addCell(++coord, span, ParagraphStyleRef.DEFAULT);
            if (i1 < rowCount - 1)
                addCell(++coord, span, ParagraphStyleRef.DEFAULT, ParagraphStyleRef.DEFAULT);
        }
        cell = addCell(++coord, span, ParagraphStyleRef.DEFAULT, ParagraphStyleRef.DEFAULT);
        cell.tableProps = ParagraphStyleRef.DEFAULT;
        // Reports formatting from the last entry's position, using countBefore of paragraph
        // properties there as the count.
        final int runCount = story.countBefore(coord, PropertySetKind.paragraphProperties);
        story.notifyFormatted(coord, runCount);
    }

    @Override
    public final void revertEdit() {
    }

    /**
     * Must run on an empty chunk list, which the assertion checks, and applies the table once it
     * is built.
     */
    public final void createChunks() {
        Assert.assertTrue(chunks.size() == 0);
        final WordPropertySet style = story.getRunAt(start, PropertySetKind.paragraphProperties);
        // One newline per cell plus one. Example: 2 by 3 gives 7.
        final int chunkCount = rows * columns + 1;
        StringBuffer samples = new StringBuffer();
        for (int j1 = 0; j1 < chunkCount; j1++)
            samples.append('\n');
        story.insertTextAt(start, samples, false);
        // Read after the newlines are inserted, so the chunks carry the version current at that
        // point.
        final int hostValue = story.getHost().version;

        // A single copy is shared by all the chunks.
        final WordPropertySet requestStyle = style.copy();

        chunks.ensureCapacity(chunkCount);
        for (int j1 = 0; j1 < chunkCount; j1++) {
            chunks.add(new ChunkSequence(requestStyle, hostValue));
        }
        applyEdit();
    }

    @Override
    public final void dispose() {
        chunks.clear();
        story = null;
    }

    /**
     * Requires that no entry starts exactly at at; the new entry stores span in index and takes
     * the given cell properties.
     */
    private TableElementProps addCell(int at, final int span,
                                      final WordPropertySet cellStyle) {
        final EditablePositionalList tree = story.cellTree;
        Preconditions.checkState(at != tree.positionOf(at));
        final TableElementProps cell = new TableElementProps();
        cell.index = span;
        cell.cellProps = cellStyle;
        tree.insert(cell, at);
        return cell;
    }

    /**
     * Same as the three-argument form, and also sets the row properties.
     */
    private TableElementProps addCell(final int at, final int span,
                                      final WordPropertySet cellProperties,
                                      final WordPropertySet rowProperties) {
        TableElementProps cell = addCell(at, span, cellProperties);
        cell.rowProps = rowProperties;
        return cell;
    }
}
