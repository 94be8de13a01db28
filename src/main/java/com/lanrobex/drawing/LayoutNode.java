/*
 * Abstract node of the text layout tree that holds a start and end position, a fixed level, a
 * size, an offset and a locked flag, each read and written under the node's own lock. Subclasses
 * supply child lookup through getNodeBefore and getNodeAt, plus the layout and paint work. This
 * class uses those lookups to find text leaves by position and to widen a selection. A child that
 * is not a TextLayout is treated as a table block whose cells hold their own LayoutNode content,
 * so findLeaf and applyRange reach nested tables by recursion.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class LayoutNode extends TextRange implements Invalidatable
{
	public abstract void update(int start, int end, int delta, DocumentRange range, ImageLoader loader);

    public abstract int measureSpan(int start, int end, DocumentRange range, ImageLoader loader);

    public abstract LayoutElement layoutElementAt(int position, DocumentRange range, ImageLoader loader) throws InterruptedException;

    /**
     * Returns a BlockLayout for any arguments.
     */
    public static LayoutNode create(int start, int end, int level) {
        return new BlockLayout(start, end, level);
    }

    public abstract void drawInto(int pos, Rect bounds, DocumentRange range, ImageLoader loader);

    public abstract void paint(Canvas canvas, StyledTextPaint paint, DocumentRange range, ImageLoader loader);

    protected abstract LayoutElement getNodeBefore(int position);

    protected abstract LayoutElement getNodeAt(int position);

    private int start;
    private int end;
    private final int level;
    /**
     * Stays false until setSize is first called, so an unset size (0) can be told apart from a set
     * one.
     */
    private boolean sizeSet;
    private int size;
    private int offset;
    /**
     * Only stored and returned in this class.
     */
    private boolean locked;

    protected LayoutNode(int start, int end, int level)
    {
        this.sizeSet = false;
        this.locked = false;
        this.start = start;
        this.end = end;
        this.level = level;
    }

    /**
     * Every accessor locks on the node, so shiftStart moves both ends in one locked step.
     */
    @Override
    public final synchronized int getStart()
    {
        return this.start;
    }

    @Override
    public final synchronized int getEnd()
    {
        return this.end;
    }

    public final synchronized void setEnd(int end)
    {
        this.end = end;
    }

    /**
     * Moves both ends by delta so the length is kept; [10, 20] shifted by 5 becomes [15, 25].
     */
    @Override
    public synchronized void shiftStart(int delta)
    {
        this.start += delta;
        this.end += delta;
    }

    public final synchronized int getLevel()
    {
        return this.level;
    }

    public final synchronized int getSize()
    {
        return this.size;
    }

    public final synchronized void setSize(int size)
    {
        // A size of 0 or below is stored as 1.
        this.size = java.lang.Math.max(1, size);
        this.sizeSet = true;
    }

    public final synchronized boolean isSizeSet()
    {
        return this.sizeSet;
    }

    public final synchronized void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public final synchronized boolean isLocked()
    {
        return this.locked;
    }

    /**
     * Jumps from each child found to that child's bottom and returns the largest offset seen, or 0
     * if there is none. It stops when no node is found or the same node comes back, which ends the
     * loop when a bottom does not move forward. If getNodeBefore(0) gives offset 3 and bottom 5,
     * and getNodeBefore(5) gives offset 7 and bottom 12, an end of 10 returns 7.
     */
    public final synchronized int maxStartBetween(int from, int end)
    {
        int max = 0;
        LayoutElement node;
        LayoutElement prev = null;
        while(from <= end)
        {
            node = getNodeBefore(from);
            if(node == null || node == prev)
                break;
            from = node.getBottom();
            max = java.lang.Math.max(node.offset, max);
            prev = node;
        }
        return max;
    }

    public abstract void layout(DocumentRange range, ImageLoader loader) throws InterruptedException;

	public abstract void addChildren(TextRange range, List children, DocumentRange document, ImageLoader loader);

    public final synchronized int getOffset()
    {
        return this.offset;
    }

    public final synchronized void setOffset(int offset)
    {
        this.offset = offset;
    }

    /**
     * Positions outside the node are clamped first. Then the position steps one at a time, forward
     * or back, until findLeaf finds a text layout there. If it leaves the node first, the clamped
     * position is returned.
     */
    public final synchronized int findNearest(int pos, boolean after)
    {
        int result = pos;
        if(!contains(pos))
            result = clamp(pos);
        int from = result;
        // Each findLeaf call takes this node's lock again, which works because Java monitors are
        // reentrant.
        for(TextLayout child = findLeaf(result); child == null; child = findLeaf(result))
        {
            result += (after ? 1 : -1);
            if(result < this.start || result > this.end)
                return from;
        }
        return result;
    }

    public abstract List collectRanges(TextRange range);

    public abstract void relayout(DocumentRange range, ImageLoader loader) throws InterruptedException;

    /**
     * An empty range collapses to the nearest text leaf at or after its start. A non-empty range
     * must overlap this node or an IllegalArgumentException is thrown; the range is then clipped
     * to the node and widened for each table it covers only in part.
     */
    public final synchronized void applyRange(SimpleTextRange range)
    {
        if(range.isEmpty())
        {
            int pos = findNearest(range.getStart(), true);
            range.setRange(pos, pos);
        }
        else
        {
        	int start = getStart();
            int end = getEnd();
            if(start > end)
            	throw new IllegalArgumentException("wrong range: [" + start + ", " + end + ")");
            else
            {
                if(!range.overlaps(start, end))
                	throw new IllegalArgumentException(range + " has no intersection with given selection [" + start + ", " + end + ")");
                // Clips the range to the node, so [5, 50] on a node [10, 40] becomes [10, 40].
                range.start = java.lang.Math.max(start, range.start);
                range.end = java.lang.Math.min(end, range.end);
                // Only the table blocks are kept from the collected elements, and the list is
                // cleared once they have been copied out.
                List<LayoutElement> allRanges = collectRanges(range);
                List<TableBlock> tableBlocks = new ArrayList<TableBlock>();
                for (LayoutElement r : allRanges) {
                	if (TableBlock.class.isInstance(r)) {
                		tableBlocks.add(r.asSection());
                	}
                }
                
                allRanges.clear();
                if(!tableBlocks.isEmpty())
                {
                    // Tables are handled in order and each one can widen range, so later tables
                    // see the widened bounds.
                    for (TableBlock tableBlock : tableBlocks)
                    {
                        // A table already wholly inside the selection needs no widening.
                        if(!range.containsRange(tableBlock.getStart(), tableBlock.getEnd()))
                        {
                        	com.lanrobex.drawing.Table table = tableBlock.model;
                            TableRowModel startRow = null;
                            TableRowModel endRow = null;
                            List<TableRowModel> rows = Collections.unmodifiableList(table.rows);
                            // startRow and endRow become the first and last rows, in list order,
                            // that the selection overlaps.
                            for (Iterator<TableRowModel> lit = rows.iterator(); lit.hasNext();)
                            {
                                TableRowModel r = lit.next();
                                if(r.overlapsRange(range))
                                {
                                    if(startRow == null)
                                        startRow = r;
                                    endRow = r;
                                }
                            }

                            int rangeStart = table.getStart();
                            int rangeEnd = table.getEnd();
                            boolean isEntireRow;
                            // The selection stays at cell level only when it lies inside the table
                            // and within one row. For a table [100, 200], a range [150, 160] in
                            // one row takes the cell case, while [90, 160] or a range spanning two
                            // rows selects whole rows.
                            if (range.getStart() >= rangeStart && range.getEnd() <= rangeEnd)
                                isEntireRow = false;
                            else
                                isEntireRow = true;
                            if (!isEntireRow && startRow != endRow)
                                isEntireRow = true;
                            if (!isEntireRow) {
                                TableCellModel startCell;
                                TableCellModel endCell;
                                startCell = null;
                                endCell = null;
                                List<TableCellModel> startRowCells = Collections.unmodifiableList(startRow.cells);
                                for (Iterator<TableCellModel> i = startRowCells.iterator(); i.hasNext();) {
                                	TableCellModel c = i.next();
                                	if (c.overlapsRange(range)) {
                                		if(startCell == null)
                                            startCell = c;
                                		endCell = c;
                                	}
                                }
                                
                                // A selection over several cells of the row is widened from the
                                // first overlapped cell's start to the last one's end.
                                if(startCell != endCell) {
                                	range.extendRange(startCell.getStart(), endCell.getEnd());
                                	continue;
                                }
                                // A selection inside one cell is resolved by the cell's own layout.
                                com.lanrobex.drawing.SimpleTextRange r1 = new com.lanrobex.drawing.SimpleTextRange(range);
                                // The cell works on a separate SimpleTextRange, so its clipping narrows
                                // only r1. range then takes in r1's bounds.
                                startCell.layout.content.applyRange(r1);
                                range.extendRange(r1.getStart(), r1.getEnd());
                                continue;
                            }
                            // Otherwise the selection grows to cover every row from the first one
                            // it touches to the last.
                            range.extendRange(startRow.getStart(), endRow.getEnd());
                        }
                    }
                }
            }
        }
    }
   

    public final synchronized LayoutNode findContainer(int pos)
    {
    	// Stays null when there is no child at pos, or when pos falls inside a table but in no
    	// cell.
    	LayoutNode result = null;
        LayoutElement pivot = getNodeAt(pos);
        if(pivot != null)
            if(pivot instanceof TextLayout)
            {
                result = this;
            } else
            {
                // A non-text child is taken as a table block, and the container is the content of
                // the cell holding pos; this looks only one level deep and does not recurse
                // further.
                TableBlock s = pivot.asSection();
                Table table = s.model;
                Iterator<TableRowModel> i$ = Collections.unmodifiableList(table.rows).iterator();
                while(i$.hasNext()) {
                    TableRowModel row = i$.next();
                    if(row.contains(pos))
                    {
                        Iterator<TableCellModel> i$1 = Collections.unmodifiableList(row.cells).iterator();
                        while(i$1.hasNext())
                        {
                        	TableCellModel cell = i$1.next();
                            if(cell.contains(pos))
                            {
                                result = cell.layout.content;
                                break;
                            }
                        }
                    }
                }
                
            }
        return result;
    }

    public final synchronized TextLayout findLeaf(int position)
    {
    	// Unlike findContainer, this recurses through the cell's content, so it reaches text
    	// leaves inside nested tables; a cell with no content gives null.
    	TextLayout result = null;
    	LayoutElement pivot = getNodeAt(position);
        if(pivot != null)
            if(pivot instanceof TextLayout)
            {
                result = pivot.asFloatingObject();
            }else {
				TableBlock s = pivot.asSection();
				Iterator<TableRowModel> i$ = Collections.unmodifiableList(s.model.rows).iterator();
				while (i$.hasNext()) {
					TableRowModel row = i$.next();
					if (row.contains(position)) {
						Iterator<TableCellModel> i$1 = Collections.unmodifiableList(row.cells).iterator();
						while (i$1.hasNext()) {
							TableCellModel cell = i$1.next();
							if (cell.contains(position)) {
								result = cell.layout.content == null ? null : cell.layout.content.findLeaf(position);
								break;
							}
						}
					}
				}

			}
        return result;
    }    
}
