package com.lanrobex.drawing;

import android.util.SparseArray;

import java.util.ArrayList;

/** A table layout process. */
public class TableWriter implements TextWriter
{
	/**
	 * Each open, nested table adds one StackEntry. The position field is the total text length
	 * after the last writeText.
	 */
	DocumentStory sink;
	ArrayList<StackEntry> entries;
	int position;
	private int paragraphStart;
	private int runStart;
	private WordPropertySet runProps;
	private WordPropertySet sectionProps;
	private WordPropertySet paragraphProps;
	private ArrayList<WordPropertySet> pendingObjects;
	private SparseArray<Object> objects;
	private int lastRemoved;
	public TableWriterListener listener;

	TableWriter(DocumentStory sink)
	{
		this.entries = new ArrayList<StackEntry>();
		this.pendingObjects = new ArrayList<WordPropertySet>();
		this.objects = new SparseArray<Object>();
		this.lastRemoved = -1;
		this.sink = sink;
	}
	
	@Override
	public final void endBookmark(WordPropertySet bookmark)
	{
		sink.secondaryBounds.replace(position, bookmark);
	}
	
	@Override
	public final void endTableCell()
	{
		final StackEntry top = currentEntry();
		final TableWriter writer;
		if (top != null)
		{
			writer = (TableWriter)top.owner.get();
			// Put a table element in the cell tree
			final EditablePositionalList tree = writer.sink.getCellTree();
			final int position = writer.position;
			final int span = top.span;
			
			/*
			 * If we have an element then use it - otherwise create an empty element with only the
			 * fallback span filled in.
			 */
			final TableElementProps params;
			// positionOf gives a different position when no element starts exactly here. In that
			// case a new element takes the entry's span as its fallback.
			if (position != tree.positionOf(position))
			{
				params = new TableElementProps();
				params.index = span;
			}
			else
				params = (TableElementProps)tree.get(position);
			
			/*
			 * Assign the pending cell props to the cell; missing props fall back to the DEFAULT style.
			 */
			if (top.cellProps == null)
				top.cellProps = ParagraphStyleRef.DEFAULT;
			params.cellProps = top.cellProps;
			tree.insert(params, position);
			
			// Pending cell props are consumed, so the next paragraph gets DEFAULT unless new ones
			// are written.
			top.cellProps = null;
		}
	}
	
	@Override
	public final void endComment(int comment)
	{
		// The objects map is keyed by the value given to startComment; an unknown key is ignored.
		final WordPropertySet props = (WordPropertySet)objects.get(comment);
		if (props == null)
			return;
		if (props == null)
			return;

		objects.remove(comment);
		sink.primaryBounds.replace(position, props);
	}
	
	@Override
	public final void endField()
	{
		// This pops the style most recently pushed by startField. Calling it with none pending
		// throws IndexOutOfBoundsException.
		final int index = pendingObjects.size() - 1;
		final WordPropertySet style = pendingObjects.get(index);
		pendingObjects.remove(index);
		sink.sectionBounds.replace(position, style);
	}
	
	@Override
	public final void endTableRow()
	{
		final StackEntry top = currentEntry();
		if (top != null)
		{
			final TableWriter writer = (TableWriter)top.owner.get();
			final EditablePositionalList tree = writer.sink.getCellTree();
			final int position = writer.position;
			final int span = top.span;
			
			/*
			 * Update the table element at this position in the cell
			 * tree - create a table element if necessary.
			 */
			final TableElementProps params;
			final boolean hasCell;
			if (position != tree.positionOf(position))
			{
				params = new TableElementProps();
				params.index = span;
				hasCell = true;
			}
			else
			{
				params = (TableElementProps)tree.get(position);
				hasCell = false;
			}

			/*
			 * Only a newly created element takes the pending cell props.
			 */
			if (hasCell)
			{
				// Missing cell props fall back to the DEFAULT style.
				if (top.cellProps == null)
					top.cellProps = ParagraphStyleRef.DEFAULT;
				params.cellProps = top.cellProps;
			}
			
			/*
			 * Missing row props fall back to the DEFAULT style.
			 */
			if (top.rowProps == null)
				top.rowProps = ParagraphStyleRef.DEFAULT;
			params.rowProps = top.rowProps;
			tree.insert(params, position);

			// Row props are consumed here, like cell props in endTableCell.
			top.rowProps = null;
			
			/*
			 * Only the outermost table notifies the sink.
			 */
			if (entries.size() <= 1)
				sink.notifyChanged();
		}
	}
	
	@Override
	public final void endParagraph()
	{
		if (paragraphProps == null)
			paragraphProps = ParagraphStyleRef.DEFAULT;
		final ChunkSequence chunk = new ChunkSequence(paragraphProps, 0);
		// The chunk is anchored at the last character written. For example, with position 3 after
		// writing "ab\n", it goes at 2.
		sink.paragraphTree.insert(chunk, position - 1);
		if (!hasEntries())
		{
			// Outside tables, the range runs from the previous paragraph end: paragraphStart 10
			// and position 25 report (10, 15). Inside tables, endTable reports instead.
			final int charsAdded = position - paragraphStart;
			sink.notifyFormatted(paragraphStart, charsAdded);
		}

		paragraphStart = position;
		paragraphProps = null;
		if (listener != null)
			listener.onParagraphEnd(entries.size());
	}
	
	@Override
	public final void endSection()
	{
		if (sectionProps == null)
			sectionProps = ParagraphStyleRef.DEFAULT;
		final ChunkSequence chunk = new ChunkSequence(sectionProps, 0);
		sink.sectionTree.insert(chunk, position - 1);
		sectionProps = null;
		if (listener != null)
			listener.onSectionEnd();
	}
	
	@Override
	public final void endRun()
	{
		if (runProps == null)
			runProps = ParagraphStyleRef.DEFAULT;
		final ChunkSequence chunk = new ChunkSequence(runProps, 0);
		// This follows the same anchoring at position - 1 as endParagraph.
		sink.spanTree.insert(chunk, position - 1);
		if (!hasEntries())
			sink.notifyFormatted(runStart, position - runStart);

		runStart = position;
		runProps = null;
	}
	
	@Override
	public final void endTable()
	{
		final StackEntry top = currentEntry();
		if (top != null)
		{
			final TableWriter writer = (TableWriter)top.owner.get();
			final EditablePositionalList tree = writer.sink.getCellTree();
			final int position = writer.position;
			final int span = top.span;
			
			/*
			 * Update the table element at this position in the cell
			 * tree - create a table element if necessary.
			 */
			final TableElementProps params;
			final boolean hasCell;
			if (position != tree.positionOf(position))
			{
				params = new TableElementProps();
				params.index = span;
				hasCell = true;
			}
			else
			{
				params = (TableElementProps)tree.get(position);
				hasCell = false;
			}
			
			/*
			 * Only a newly created element takes the pending cell props.
			 */
			if (hasCell)
			{
				// Missing cell props fall back to the DEFAULT style.
				if (top.cellProps == null)
					top.cellProps = ParagraphStyleRef.DEFAULT;
				params.cellProps = top.cellProps;
			}

			/*
			 * Row props are only filled in when the element has none yet.
			 */
			if (params.rowProps == null)
			{
				// Missing row props fall back to the DEFAULT style.
				if (top.rowProps == null)
					top.rowProps = ParagraphStyleRef.DEFAULT;
				params.rowProps = top.rowProps;
			}
			
			/*
			 * Table props always replace those of the element.
			 */
			if (top.tableProps == null)
				top.tableProps = ParagraphStyleRef.DEFAULT;
			params.tableProps = top.tableProps;
			tree.insert(params, position);
			
			/*
			 * Only the outermost table reports its formatted range.
			 */
			if (writer.entries.size() == 1)
				writer.sink.notifyFormatted(top.startPosition, writer.position - top.startPosition);
		}
		
		/*
		 * Pop the item off the stack
		 */
		final int index = entries.size()-1;
		// With no open table, only the listener is told. lastRemoved lets a startTable at this
		// same position detect the adjacent table.
		if (index >= 0)
		{
			entries.remove(index);
			lastRemoved = position;
		}
		if (listener != null)
			listener.onEntryPopped(entries.size());
	}
	
	private StackEntry currentEntry()
	{
		final int index = entries.size()-1;
		final StackEntry entry;
		if (index >= 0)
			entry = entries.get(index);
		else
			entry = null;
		return entry;
	}
	
	private boolean hasEntries()
	{
		return entries.size() > 0;
	}

	@Override
    public void endDocument()
	{
		sink.tableCache = null;
    }
	
	@Override
	public final void writeCellProps(WordPropertySet value)
	{
		// The value goes to the innermost entry's cellProps; with no open table it is dropped.
		final StackEntry top = currentEntry();
		if (top != null)
			top.cellProps = value;
	}

	@Override
	public final void writeParagraphProps(WordPropertySet value)
	{
		paragraphProps = value;
	}

	@Override
	public final void writeSectionProps(WordPropertySet value)
	{
		sectionProps = value;
	}

	@Override
	public final void writeRunProps(WordPropertySet value)
	{
		runProps = value;
	}

	@Override
	public final void writeTableProps(WordPropertySet value)
	{
		// The value is stored as the innermost entry's tableProps for endTable; with no open table
		// it is dropped.
		final StackEntry top = currentEntry();
		if (top != null)
			top.tableProps = value;
	}

	@Override
	public final void writeRowProps(WordPropertySet value)
	{
		// The value is stored as the innermost entry's rowProps for endTableRow and endTable; with
		// no open table it is dropped.
		final StackEntry top = currentEntry();
		if (top != null)
			top.rowProps = value;
	}

	@Override
	public final void startBookmark(WordPropertySet mark)
	{
		sink.secondaryBounds.insert(position, mark);
	}

	@Override
	public final void startComment(int comment)
	{
		final SinglePropertySet props = new SinglePropertySet(1300, IntProperty.valueOf(comment));
		// The span is kept by value so endComment can remove it; repeating a value replaces the
		// earlier mapping.
		objects.append(comment, props);
		sink.primaryBounds.insert(position, props);
	}

	@Override
	public final void startField(WordPropertySet value)
	{
		sink.sectionBounds.insert(position, value);
		pendingObjects.add(value);
	}
	
	@Override
	public final void startTable()
	{
		// A table opening exactly where one closed first gets its own paragraph mark, which
		// advances position by one.
		if (lastRemoved == position)
		{
			writeText("\n");
			endParagraph();
		}

		final StackEntry entry = new StackEntry(this);
	
		/*
		 * Put a table element in the cell tree
		 */
		{
			entry.startPosition = ((TableWriter)entry.owner.get()).position;
	
			/*
			 * If we have an element then use it and grow its span - otherwise create a new
			 * one that spans up to the end of the run.
			 */
			final EditablePositionalList tree = ((TableWriter)entry.owner.get()).sink.getCellTree();
			final TableElementProps params;
			// A new element spans to the run end plus one. An existing one grows by one from its
			// effective span, so 3 becomes 4.
			if (entry.startPosition != tree.positionOf(entry.startPosition))
			{
				params = new TableElementProps();
				params.setSpan(((TableWriter)entry.owner.get()).sink.getRunEnd(entry.startPosition) + 1);
				tree.insert(params, entry.startPosition);
			}
			else
			{
				params = (TableElementProps)tree.get(entry.startPosition);
				params.setSpan(params.getEffectiveSpan() + 1);
			}
				
			// This span becomes the fallback index for elements later created inside this table.
			entry.span = params.span;
		}

		entries.add(entry);
	}
	
	@Override
	public final void writeText(CharSequence value)
	{
		sink.textBuffer.appendText(value);
		this.position = sink.textBuffer.length();

		// Inside a table the sink is not notified per write; endTable reports the whole range.
		if (!hasEntries())
			sink.notifyChanged();
	}
}
