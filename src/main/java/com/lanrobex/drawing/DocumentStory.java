/*
 * Holds one story's text along with run trees for character, paragraph and section properties, a
 * tree of table marks and three range maps. Most public edits change these structures, log an undo
 * step on the owning model, notify listeners and then write a binary command record through the
 * model with writeRecord, writeChars or writeObject. applyCommand reads such a record back and
 * dispatches on the same command codes, so each encoder and its decoder must agree on field order
 * and byte lengths. The model is held only through a weak reference. The transient buffers and
 * listener list are rebuilt by reattach after the story is read back by Java serialization.
 */
package com.lanrobex.drawing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import junit.framework.Assert;

/**
 * Text story of a document together with its run trees and range maps.
 */
public class DocumentStory implements EditableTextSource, Lifecycle,
		AccessListener, Serializable {

	/** The instruction that a hyperlink field starts with. */
	static final String HYPERLINK_PREFIX = "HYPERLINK";

	/**
	 * Transient, so it is null after deserialization; release also sets it to null.
	 */
	public transient ElementMarker editor;

	/** The parent document model. */
	transient WeakReference ownerRef;

	/** Identifies the story when writing commands. */
	private int docId;

	/** Internal buffer for writing commands. */
	private transient byte[] commandBuffer;

	/** Internal buffer for serialization. */
	private transient ByteArrayOutputStream commandStream;

	/** General event listeners. */
	private transient List listeners;

	/** Properties returned when no run is stored at a position. */
	private WordPropertySet defaultProps;

	/**
	 * Created lazily by getTableCache and then reused; it is null after construction and after
	 * deserialization.
	 */
	protected transient TableWriter tableCache;

	/** Text source. */
	public SpanSequence textBuffer;

	/** Character run tree. */
	public EditablePositionalList spanTree;

	/** Paragraph run tree. */
	public EditablePositionalList paragraphTree;

	/** Section run tree. */
	public EditablePositionalList sectionTree;

	/**
	 * Tree of TableElementProps marks. Its positions run one ahead of text positions: the
	 * cell-tree queries start their iterators at position + 1, and command 12 shifts it at index +
	 * 1. Unlike the three run trees it gets no initial mark.
	 */
	public EditablePositionalList cellTree;

	/**
	 * Range map behind isRunStart, getCursor, runLength and command 9.
	 */
	public RangeMap primaryBounds;

	/**
	 * Range map behind hasBookmarks, getStyleByName, getValues, setCellProps and addRowMark;
	 * entries are looked up by their property 400 string.
	 */
	public RangeMap secondaryBounds;

	/**
	 * Range map whose values carry the property 700 strings tested against HYPERLINK_PREFIX; it
	 * backs removeMark, getNamedStyle, getEndCursor, getIterator and setPlainRange.
	 */
	public RangeMap sectionBounds;

	/**
	 * Returns the owning model itself, so the result is null once the weak reference has been
	 * cleared.
	 */
	@Override
	public final PartRegistry getPartRegistry() {
		return getHost();
	}

	/**
	 * Expects a run-tree element and moves that ChunkSequence to the model's current version.
	 */
	@Override
	public final void onAccess(Object chunk) {
		((ChunkSequence) chunk).seek(getHost().version);
	}

	/**
	 * Stores textIndex as docId, which tags every command record this story writes. When isClone
	 * is false, the story starts as one newline character with a default-style mark at position 0
	 * in each of the span, paragraph and section trees. A clone gets empty text and empty run
	 * trees here.
	 */
	public DocumentStory(DocumentModel owner, int textIndex, boolean isClone) {
		ownerRef = new WeakReference(owner);
		this.docId = textIndex;

		commandBuffer = new byte[128];
		commandStream = new ByteArrayOutputStream();
		listeners = new ArrayList();

		defaultProps = new ParagraphPropertyBag();
		tableCache = null;
		owner.attachOwner(this);

		textBuffer = new TextStore();
		spanTree = new ObservableList(this);
		paragraphTree = new ObservableList(this);
		sectionTree = new ObservableList(this);

		// Initial document content
		if (!isClone) {
			// A fresh story therefore has getTotalLength 1, and each of the three run trees has
			// one mark over that character.
			textBuffer.appendText("\n");

			ParagraphStyleRef defaultStyle = ParagraphStyleRef.DEFAULT;

			// Each mark is stamped with the model's current version, the same value onAccess later
			// seeks to.
			ChunkSequence spanChunk = new ChunkSequence(defaultStyle, getHost().version);
			spanTree.insert(spanChunk, 0);

			ChunkSequence paraChunk = new ChunkSequence(defaultStyle, getHost().version);
			paragraphTree.insert(paraChunk, 0);

			ChunkSequence sectionChunk = new ChunkSequence(defaultStyle, getHost().version);
			sectionTree.insert(sectionChunk, 0);
		}

		// These are built for clones as well as for fresh stories.
		cellTree = new BlockedList();

		primaryBounds = new RangeMap(true);
		secondaryBounds = new RangeMap(true);
		sectionBounds = new RangeMap(true, false);
	}

	/** Attaches a story that has been read back to its model. */
	final void reattach(DocumentModel owner) {
		// Only the transient state is rebuilt here; docId, defaultProps, the trees and the range
		// maps come from the serialized form, and editor and tableCache stay null.
		ownerRef = new WeakReference(owner);
		commandBuffer = new byte[128];
		commandStream = new ByteArrayOutputStream();
		listeners = new ArrayList();
		owner.attachOwner(this);
	}

	/** The story's index in its model. */
	final int getDocId() {
		return docId;
	}

	/** Returns the parent model, or null if it is no longer referenced. */
	public final DocumentModel getHost() {
		// The write methods and addUndoEntry skip their work when this is null. The constructor,
		// applyDelta, insertRun and most replay paths dereference it directly and so need the
		// model to still be reachable.
		return ((DocumentModel) ownerRef.get());
	}

	public void notifyChanged() {
		for (Object k : listeners) {
		}
	}

	public void notifyInserted(int start, int length) {
		for (Object k : listeners) {
		}
	}

	public void notifyDeleted(int start, int length) {
		for (Object k : listeners) {
		}
	}

	public void notifyFormatted(int start, int length) {
		for (Object k : listeners) {
		}
	}

	@Override
	public final void begin() {
		for (Object k : listeners) {
		}
	}

	@Override
	public final void end() {
		for (Object k : listeners) {
		}
	}

	private void addUndoEntry(EditStep e) {
		// The step is appended only when both the model and its undoLog exist; otherwise it is
		// dropped, although the edit itself has already been applied.
		DocumentModel model = getHost();
		if (model != null && model.undoLog != null) {
			model.undoLog.entries.add(e);
		}
	}

	public final void setProperties(int index, WordPropertySet props) {
		// Passing true makes insertRun record command 6; replaying that command calls insertRun
		// with false, so no second record is written.
		insertRun(index, props, true);
	}

	/**
	 * Returns true if some list paragraph in the range would keep its level
	 * within 0..8 after adding the given amount.
	 *
	 * @param rangeStart
	 *            start position
	 * @param rangeEnd
	 *            end position of the range
	 * @param index
	 *            amount added to the level
	 */
	public final boolean hasMatchingProperty(int rangeStart, int rangeEnd,
			int index) {
		Assert.assertTrue(rangeStart < rangeEnd);
		Assert.assertTrue(rangeEnd <= getTotalLength());
		// endSpan is the position of the paragraph mark that covers the last character of the
		// range; the loop stops after visiting it.
		int endSpan = paragraphTree.positionOf(rangeEnd - 1);

		PositionIterator iterator = paragraphTree.listIterator(rangeStart);
		ParagraphIndex locator = new ParagraphIndex();

		while (true) {
			Assert.assertTrue(iterator.hasNext());
			int lower = iterator.offset();
			iterator.next();
			// Paragraphs with a negative paraIndex are skipped. Example: styleIndex 8 with index 1
			// gives 9, which fails the check, while index -1 gives 7 and returns true.
			locator.update(getHost(), this, lower);
			if (locator.paraIndex >= 0) {
				int value = locator.styleIndex + index;
				if (value >= 0 && value <= 8)
					return true;
			}
			if (lower >= endSpan) {
				break;
			}
		}

		return false;
	}

	/**
	 * Closes the command stream, logging a failure instead of throwing it. It then drops the
	 * listeners, the editor and the three run trees; cellTree and the range maps stay set.
	 */
	public final void release() {
		try {
			commandStream.close();
		} catch (Exception ex) {
			Logger.log(null, ex);
		}
		listeners.clear();
		editor = null;
		spanTree = null;
		paragraphTree = null;
		sectionTree = null;
	}

	public final void reflowRange(int clipStart, int clipEnd,
			DocumentModel target, boolean tablesOnly) {
		RangeCopier copier = new RangeCopier();
		copier.copyRange(clipStart, clipEnd, this, target);
	}

	/**
	 * Handles the table-mark side of a deletion. Marks found in the cut are collected into a
	 * TableRange with their positions, while the nesting level is tracked: it drops by one for
	 * each table mark and jumps to the span of each mark with its own table properties. A mark
	 * with its own table properties that sits exactly at start is kept aside. If the level left at
	 * the end is below that mark's span, the mark is shrunk to that level and the difference is
	 * stored as pendingCount. Example: mark span 3 and final level 1 give pendingCount 2 and span
	 * 1.
	 */
	private TableRange rebuildTree(EditablePositionalList tree, int start, int length) {
		TableRange range = null;
		TableElementProps mark;
		int cellNumber;
		int lower = getParentIndex(start);
		int upper;

		PositionIterator iterator = tree.listIterator(start);
		if (iterator.hasNext() && iterator.offset() == start) {
			mark = (TableElementProps) iterator.next();
			if (mark.hasOwnProperties(PropertySetKind.tableProperties)) {
				upper = (start > 0) ? getParentIndex(start - 1) : 0;
				Assert.assertTrue(upper <= lower);
			} else {
				mark = null;
				upper = lower;
			}
		} else {
			mark = null;
			upper = lower;
		}

		// From here on, start is in cell-tree coordinates, one ahead of the text position.
		start++;
		int end = start + length;
		TableElementProps prev = null;
		while (iterator.hasNext()) {
			int position = iterator.offset();
			if (position >= end) {
				break;
			}
			prev = (TableElementProps) iterator.next();

			if (prev.hasProperties(PropertySetKind.tableProperties)) {
				lower--;
				Assert.assertTrue(lower >= (mark == null ? 0 : 1) + upper);
			} else if (prev.hasOwnProperties(PropertySetKind.tableProperties)) {
				cellNumber = prev.getEffectiveSpan();
				Assert.assertTrue(cellNumber > lower);
				lower = cellNumber;
			} else {
				Assert.assertTrue(lower > upper);
			}

			if (range == null) {
				range = new TableRange(start, length);
			}
			range.addElement(prev, position);
		}

		Assert.assertTrue(prev == null
				|| prev.hasProperties(PropertySetKind.tableProperties));

		tree.insertRange(start, end);

		if (mark == null) {
			Assert.assertEquals(lower, upper);
		} else {
			Assert.assertTrue(lower > upper);
			cellNumber = mark.getEffectiveSpan();
			if (lower >= cellNumber) {
				Assert.assertEquals(lower, cellNumber);
			} else {
				if (range == null)
					range = new TableRange(start, length);

				int add = cellNumber - lower;
				Assert.assertTrue(add > 0 && range.start >= 2);

				range.pendingCount = add;
				mark.setSpan(lower);
			}
		}

		// Null when no mark lay in the cut and the mark at start needed no change.
		return range;
	}

	@Override
	public final int findFirst(int offset, PropertySetKind elementType) {
		// The run holding offset starts one past the position that previousPosition returns.
		return treeFor(elementType).previousPosition(offset) + 1;
	}

	/**
	 * Searches backwards from the cell for a mark of the given kind whose span
	 * equals the column; otherwise returns the last mark found with a larger
	 * span, or -1.
	 */
	@Override
	public final int findNext(int cellIndex, int column, PropertySetKind elements) {
		// Starting one past cellIndex makes the first previous() call return the nearest mark at
		// or before cellIndex.
		PositionIterator iterator = cellTree.listIterator(cellIndex + 1);
		TableElementProps mark;
		int match = -1;

		while (iterator.hasPrevious()) {
			mark = (TableElementProps) iterator.previous();
			if (mark.hasOwnProperties(elements)) {
				int value = mark.getEffectiveSpan();
				// Example: with marks of span 3 and then 2 before the cell, column 2 returns the
				// offset of the span-2 mark. If only the span-3 mark exists, column 1 returns its
				// offset as the fallback match.
				if (value == column) {
					return iterator.offset();
				} else if (value > column) {
					match = iterator.offset();
				}
			}

			// Once a match is held, passing a cell-property mark whose index is below the column
			// ends the search. Because the test is match > 0, a match at offset 0 does not end it.
			if (mark.hasProperties(PropertySetKind.cellProperties) && mark.index < column && match > 0) {
				break;
			}
		}

		return match;
	}

	/** Returns the properties of the given kind that apply to the position. */
	@Override
	public final WordPropertySet getRunInRange(int cellIndex, int column,
			PropertySetKind elements) {
		PositionIterator iterator = cellTree.listIterator(cellIndex + 1);

		while (iterator.hasNext()) {
			TableElementProps mark = (TableElementProps) iterator.next();

			// Scans forward and skips marks that lack the requested kind. The first mark whose
			// index equals the column supplies the properties, and a mark with a lower index ends
			// the scan.
			if (!mark.hasProperties(elements)) {
				continue;
			}

			if (mark.index == column) {
				return mark.getProperties(elements);
			}

			if (mark.index < column) {
				break;
			}
		}

		// When nothing matches, each of the three table kinds falls back to its DEFAULT set, and
		// any other kind throws.
		if (elements == PropertySetKind.cellProperties) {
			return CellProperties.DEFAULT;
		} else if (elements == PropertySetKind.tableRowProperties) {
			return CellBorders.DEFAULT;
		} else if (elements == PropertySetKind.tableProperties) {
			return TablePropertyBag.DEFAULT;
		} else {
			throw new IllegalArgumentException("Position is not in table.");
		}
	}

	/** Returns a reusable cache for formatting table elements and rows. */
	public TableWriter getTableCache() {
		// Not guarded by any lock; every caller shares the single instance.
		if (tableCache == null) {
			tableCache = new TableWriter(this);
		}
		return tableCache;
	}

	@Override
	public final WordPropertySet getRunAt(int location,
			PropertySetKind elementType) {
		WordPropertySet props = (WordPropertySet) treeFor(elementType).get(location);
		// Falls back to defaultProps, a ParagraphPropertyBag, when the tree has no value at
		// location; treeFor throws for non-run kinds.
		return (props == null) ? defaultProps : props;
	}

	/** Returns the table nesting level that applies at the position. */
	@Override
	public final int getRunEnd(int position) {
		return getParentIndex(position);
	}

	/** Returns the table nesting level that applies at the position. */
	@Override
	public final int getParentIndex(int position) {
		// The nearest mark at or before position decides the result. A mark with its own cell
		// properties gives its effective span; otherwise the mark must carry table properties, and
		// the result is its index minus one (index 2 gives 1). With no mark the result is 0.
		PositionIterator iterator = cellTree.listIterator(position + 1);
		int result;

		if (iterator.hasPrevious()) {
			TableElementProps props = (TableElementProps) iterator.previous();
			if (props.hasOwnProperties(PropertySetKind.cellProperties)) {
				result = props.getEffectiveSpan();
			} else {
				Assert.assertTrue(props.hasProperties(PropertySetKind.tableProperties));
				result = props.index - 1;
			}
		} else {
			result = 0;
		}

		return result;
	}

	/** Returns the tree of table marks. */
	public final EditablePositionalList getCellTree() {
		return cellTree;
	}

	/** Returns the run tree for the element type. */
	private EditablePositionalList treeFor(PropertySetKind elementType) {
		// Only the three run kinds have trees here; table kinds live in cellTree, so passing one
		// of them throws.
		if (elementType == PropertySetKind.spanProperties) {
			return spanTree;
		} else if (elementType == PropertySetKind.paragraphProperties) {
			return paragraphTree;
		} else if (elementType == PropertySetKind.sectionProperties) {
			return sectionTree;
		} else {
			throw new IllegalArgumentException("No tree for this element type.");
		}
	}

	@Override
	public final int countBefore(int location, PropertySetKind elementType) {
		// When positionOf returns p, the count is p - location + 1; a negative result counts to
		// the end of the text. Example: a mark at 9 with location 5 gives 5; no mark, text length
		// 12 and location 5 give 7. insertTextAt tests for 1, which means the mark sits at
		// location itself.
		int result = treeFor(elementType).positionOf(location);
		return (result < 0) ? (textBuffer.length() - location) : (result - location + 1);
	}

	@Override
	public final int countMatches(int position, int parentIndex,
			PropertySetKind elementType) {
		int result;
		// Walks table marks from position + 1 and stops at the first mark that carries elementType
		// with an index at most parentIndex. It returns that mark's offset minus position; for
		// example, a mark at 14 with position 10 gives 4. With no such mark, the distance to the
		// end of the text is returned.
		PositionIterator iterator = cellTree.listIterator(position + 1);

		do {
			if (!iterator.hasNext()) {
				result = textBuffer.length() - position;
				break;
			}

			int location = iterator.offset();
			TableElementProps mark = (TableElementProps) iterator.next();
			Assert.assertNotNull(mark);
			if (mark.hasProperties(elementType) && mark.index <= parentIndex) {
				result = location - position;
				break;
			}

		} while (true);

		return result;
	}

	public final int applyDelta(DocumentModel source, int pos) {
		// Copies content from source into this story at pos, logs the step for undo and marks the
		// model dirty. This method writes no command record itself.
		ContentInsert story = new ContentInsert();
		int result = story.copyFrom(source, this, pos);
		addUndoEntry(story);
		getHost().dirty = true;
		return result;
	}

	/**
	 * Reads one serialized object from buffer[offset, offset + length). Checked exceptions are
	 * wrapped in RuntimeException, while runtime ones pass through unchanged.
	 */
	private static Object deserialize(byte[] buffer, int offset, int length) {
		try {
			ByteArrayInputStream byteInput = new ByteArrayInputStream(buffer,
					offset, length);
			ObjectInputStream objectIn = new ObjectInputStream(byteInput);
			Object result = objectIn.readObject();

			objectIn.close();
			byteInput.close();
			objectIn.close();
			byteInput.close();
			return result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Layout: command, index and value as 4-byte ints at offsets 0, 4 and 8, 12 bytes in all, in
	 * the reused commandBuffer. Commands 0, 13 and 20 demand exactly 12 bytes on replay. An
	 * IOException from the model is rethrown unchecked.
	 */
	private void writeRecord(int cmd, int index, int value) {
		DocumentModel model = getHost();
		if (model != null) {
			byte[] dst = commandBuffer;
			BitOps.putInt(dst, 0, cmd);
			BitOps.putInt(dst, 4, index);
			BitOps.putInt(dst, 8, value);
			try {
				model.write(docId, dst, 12);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Four-int variant of 16 bytes, used by commands 14 and 19, whose decoders require blockLen
	 * 16.
	 */
	private void writeRecord(int cmd, int index, int value, int value2) {
		DocumentModel model = getHost();
		if (model != null) {
			byte[] dst = commandBuffer;
			BitOps.putInt(dst, 0, cmd);
			BitOps.putInt(dst, 4, index);
			BitOps.putInt(dst, 8, value);
			BitOps.putInt(dst, 12, value2);
			try {
				model.write(docId, dst, 16);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Layout: command, index and character count as ints, then each char as 2 bytes from offset
	 * 12, so 5 chars take 22 bytes. Text that does not fit the 128-byte shared buffer gets a
	 * larger array for this call only; for example, 60 chars need 132 bytes.
	 */
	private void writeChars(int cmd, int index, CharSequence chars) {
		DocumentModel model = getHost();
		if (model != null) {
			int charCount = chars.length();
			byte[] dst = commandBuffer;
			if (dst.length < 12 + (charCount << 1)) {
				dst = new byte[12 + (charCount << 1)];
			}

			BitOps.putInt(dst, 0, cmd);
			BitOps.putInt(dst, 4, index);
			BitOps.putInt(dst, 8, charCount);
			int offset = 12;

			for (int i = 0; i < charCount; ++i) {
				BitOps.putShort(dst, offset, (short) chars.charAt(i));
				offset += 2;
			}

			try {
				model.write(docId, dst, offset);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void writeObject(int cmd, Object value) {
		DocumentModel model = getHost();
		if (model != null) {
			// The shared stream is reset so that bytes from the previous record do not precede
			// this one.
			commandStream.reset();

			try {
				BitOps.writeInt(cmd, commandStream);

				// A new ObjectOutputStream per record gives each record its own stream header,
				// which the ObjectInputStream in deserialize reads first. Decoders of this layout
				// read the object from offset 4.
				ObjectOutputStream out = new ObjectOutputStream(commandStream);
				out.writeObject(value);
				out.flush();
				out.close();

				model.write(docId, commandStream.toByteArray(),
						commandStream.size());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The object follows command and index and is read back from offset 8, as commands 6 and 21
	 * do.
	 */
	private void writeObject(int cmd, int index, Object value) {
		DocumentModel model = getHost();
		if (model != null) {
			commandStream.reset();

			try {
				BitOps.writeInt(cmd, commandStream);
				BitOps.writeInt(index, commandStream);

				ObjectOutputStream out = new ObjectOutputStream(commandStream);
				out.writeObject(value);
				out.flush();
				out.close();

				model.write(docId, commandStream.toByteArray(),
						commandStream.size());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The object follows three ints and is read back from offset 12; commands 7 to 11 use this
	 * layout.
	 */
	private void writeObject(int cmd, int index, int value, Object value2) {
		DocumentModel model = getHost();
		if (model != null) {
			commandStream.reset();

			try {
				BitOps.writeInt(cmd, commandStream);
				BitOps.writeInt(index, commandStream);
				BitOps.writeInt(value, commandStream);

				ObjectOutputStream out = new ObjectOutputStream(commandStream);
				out.writeObject(value2);
				out.flush();
				out.close();

				model.write(docId, commandStream.toByteArray(),
						commandStream.size());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Replays a command record as written by the write methods above. */
	final void applyCommand(byte[] src, int blockLen) {
		// cellOffset and dataOffset are preset for the paths that read them. Commands 4 and 5
		// break out of the switch and finish in the tail below it; every other case returns
		// inside.
		int previousCount = 0;
		int cellOffset = 8;
		int dataOffset = 4;
		int command = BitOps.readInt(src, 0);
		switch (command) {
		case 0:
		case 13:
		case 20: {
			int start = BitOps.readInt(src, 4);
			int length = BitOps.readInt(src, 8);
			if (12 != blockLen) {
				throw new RuntimeException("Bad command");
			}
			// clearRange itself writes command 20 again, so replayed commands are recorded anew.
			if (command == 20) {
				clearRange(start, length);
				return;
			}
			// Command 13 extends a pending SpanEdit when this cut ends exactly where that edit
			// starts. Example: an edit at 10 of length 1 followed by start 9 and length 1 becomes
			// start 9 with length 2.
			if (command == 13) {
				SpanEdit edit = (SpanEdit) getHost().undoLog.get(SpanEdit.class);
				if (edit != null && start + length == edit.start) {
					// Each helper receives the SpanEdit so it can merge the marks it saved earlier
					// with those this cut removes.
					edit.nestedStep = textBuffer.createSpan(start, length, edit.nestedStep);
					edit.markRange = splitRuns(spanTree, start, length, edit);
					if (edit.paragraphRange != null) {
						previousCount = edit.paragraphRange.elements.size();
					}
					edit.paragraphRange = rebuildParagraphs(paragraphTree, start, length, edit);
					// A positive delta leads to a formatting notice for the paragraph that now
					// covers start.
					int delta = edit.paragraphRange != null ? edit.paragraphRange.elements.size()
							- previousCount : previousCount;
					edit.cellRange = rebuildSections(sectionTree, start, length, edit);
					Assert.assertNull(edit.tableRange);
					edit.tableRange = rebuildTree(cellTree, start, length);
					Assert.assertNull(edit.tableRange);
					edit.start = start;
					edit.length += length;
					edit.primaryBoundsChange = primaryBounds.captureChange(start, length, edit.primaryBoundsChange);
					edit.secondaryBoundsChange = secondaryBounds.captureChange(start, length, edit.secondaryBoundsChange);
					edit.sectionBoundsChange = sectionBounds.captureChange(start, length, edit.sectionBoundsChange);
					notifyDeleted(start, length);
					if (delta > 0) {
						notifyFormatted(start,
								paragraphTree.positionOf(start) - start + 1);
					}
					// The merged step is recorded again as command 13, carrying only this cut's
					// start and length.
					writeRecord(13, start, length);
					return;
				}
				// Without an adjoining SpanEdit this is an ordinary deleteRange, which records
				// command 0.
				deleteRange(start, length);
				return;
			}
			deleteRange(start, length);
			return;
		}
		// The text is cl 2-byte chars after a 12-byte header, and blockLen must equal 12 + 2 * cl
		// exactly; 3 chars need 18 bytes.
		case 1:
		case 12: {
			int index = BitOps.readInt(src, 4);
			int cl = BitOps.readInt(src, 8);
			StringBuilder builder = new StringBuilder(cl);
			int offset = 12;

			for (int i = 0; i < cl; ++i) {
				builder.append(BitOps.readChar(src, offset));
				offset += 2;
			}
			if (offset != blockLen) {
				throw new RuntimeException("Bad command");
			}
			// Command 12 appends to the TextInsert already in the undo log instead of logging a
			// new step, so the log must hold one.
			if (command == 12) {
				DocumentModel model = getHost();
				TextInsert insert = (TextInsert) model.undoLog.get(TextInsert.class);
				Assert.assertNotNull(insert);

				int length = builder.length();
				insert.length += length;
				insert.textStep = textBuffer.createTextSpan(index, builder, insert.textStep);
				// Each structure is shifted by the inserted length at its own anchor: the
				// paragraph and section trees at index, the span tree at index - 1, and cellTree
				// at index + 1.
				paragraphTree.adjustLength(index, length);
				sectionTree.adjustLength(index, length);
				spanTree.adjustLength(index - 1, length);
				cellTree.adjustLength(index + 1, length);

				primaryBounds.insertGap(index, length);
				secondaryBounds.insertGap(index, length);
				sectionBounds.insertGap(index, length);
				notifyInserted(index, length);
				writeChars(12, index, builder);

				// A pending SpanEditCommand has its end moved out by the same length.
				SpanEditCommand edit = (SpanEditCommand) model.undoLog.get(SpanEditCommand.class);
				if (edit != null) {
					edit.endIndex += length;
				}
				return;
			}
			// Passing mark false means insertTextAt writes no record here.
			insertTextAt(index, builder, false);
			return;
		}
		// Header-only record of command and index, 8 bytes.
		case 2: {
			int index = BitOps.readInt(src, 4);
			if (8 != blockLen) {
				throw new RuntimeException("Bad command");
			}
			PageBreak pageBreak = new PageBreak(this, index);
			pageBreak.applyEdit();
			addUndoEntry(pageBreak);
			return;
		}
		// Sets a newly built TablePropertyBag at index through an undoable PropertySetter.
		case 3: {
			int index = BitOps.readInt(src, 4);
			if (8 != blockLen) {
				throw new RuntimeException("Bad command");
			}
			TablePropertyBag props = new TablePropertyBag();
			PropertySetter undo = new PropertySetter(this, index, props, PropertySetKind.tableProperties);
			undo.applyEdit();
			addUndoEntry(undo);
			return;
		}
		// Command 4 sets new row borders at index and then reads the cell index at offset 8 in the
		// tail. Command 5 skips the borders and reads the cell index at offset 4.
		case 4: {
			int index = BitOps.readInt(src, 4);
			if (cellOffset + 4 > blockLen) {
				throw new RuntimeException("Bad command");
			}
			CellBorders cb = new CellBorders();
			PropertySetter undo = new PropertySetter(this, index, cb, PropertySetKind.tableRowProperties);
			undo.applyEdit();
			addUndoEntry(undo);
			break;
		}
		case 5:
			cellOffset = 4;
			break;
		// The property set follows the 4-byte command and the 4-byte index.
		case 6: {
			int index = BitOps.readInt(src, dataOffset);
			int propsOffset = dataOffset + 4;
			insertRun(index, (WordPropertySet) deserialize(src, propsOffset, blockLen - propsOffset), false);
			return;
		}
		case 7: {
			int index = BitOps.readInt(src, 4);
			// The record stores start and end, so the length is end - start; 5 and 12 give 7.
			setCharProperties(index, BitOps.readInt(src, 8) - index,
					(WordPropertySet) deserialize(src, 12, blockLen - 12));
			return;
		}
		case 8:
			// applyPropertiesToRange writes command 8 again.
			applyPropertiesToRange(BitOps.readInt(src, 4), BitOps.readInt(src, 8),
					(WordPropertySet) deserialize(src, 12, blockLen - 12));
			return;
		// These three commands share the start, length and properties layout and differ only in
		// which range map they change: primaryBounds, secondaryBounds or sectionBounds.
		case 9:
		case 10:
		case 11: {
			int start = BitOps.readInt(src, 4);
			int length = BitOps.readInt(src, 8);
			WordPropertySet props = (WordPropertySet) deserialize(src, 12,
					blockLen - 12);
			if (command == 9) {
				addUndoEntry(primaryBounds.createInsertEdit(start, start + length, props, this));
				writeObject(9, start, length, props);
				return;
			}
			if (command == 10) {
				setCellProps(start, length, props);
				return;
			}
			if (command != 11) {
				throw new RuntimeException("Bad command");
			}
			setPlainRange(start, length, props);
			return;
		}
		case 14: {
			int index = BitOps.readInt(src, 4);
			int length = BitOps.readInt(src, 8);
			int textStyle = BitOps.readInt(src, 12);
			if (16 != blockLen) {
				throw new RuntimeException("Bad command");
			}

			// Both the length and the third int must be positive.
			Assert.assertTrue(length > 0);
			Assert.assertTrue(textStyle > 0);

			ParagraphInsert op = new ParagraphInsert(this, index, length, textStyle);
			op.applyEdit();
			addUndoEntry(op);
			writeRecord(14, index, length, textStyle);
			return;
		}
		case 15:
			// The record carries only a name; the entry is found again by its property 400 value
			// in secondaryBounds and passed to addRowMark, which logs it and records command 15
			// again.
			addRowMark(getStyleByName((String) deserialize(src, 4, blockLen - 4)));
			return;
		case 16: {
			// Commands 16 and 17 wrap the object in an AttachmentHolder or an AttachmentOp undo
			// entry and record it again; this method changes no tree for them.
			Serializable obj = (Serializable) deserialize(src, 4, blockLen - 4);
			AttachmentHolder holder = new AttachmentHolder();
			holder.story = this;
			holder.attachment = obj;
			addUndoEntry(holder);
			writeObject(16, obj);
			return;
		}
		case 17: {
			Serializable obj = (Serializable) deserialize(src, 4, blockLen - 4);
			AttachmentOp entry = new AttachmentOp();
			entry.story = this;
			entry.attachment = obj;
			addUndoEntry(entry);
			writeObject(17, obj);
			return;
		}
		case 18: {
			int index = BitOps.readInt(src, 4);
			WordPropertySet props = (WordPropertySet) deserialize(src, 8,
					blockLen - 8);

			// Inserts a section mark and notifies from just after the previous section mark
			// through the next mark at or after index + 1, or through the last character. Example:
			// a previous mark at 4, the next mark at 20 and index 10 give from 5 and length 16. No
			// record is written.
			RowShiftCommand undo = new RowShiftCommand();
			ChunkSequence mark = new ChunkSequence(props, getHost().version);
			sectionTree.insert(mark, index);

			undo.document = this;
			undo.entry = mark;
			undo.index = index;
			int from = sectionTree.previousPosition(index) + 1;
			if (index + 1 < textBuffer.length()) {
				index = sectionTree.positionOf(index + 1);
			}
			index++;

			addUndoEntry(undo);
			notifyFormatted(from, index - from);
			return;
		}
		case 19: {
			int start = BitOps.readInt(src, 4);
			int length = BitOps.readInt(src, 8);
			int off = BitOps.readInt(src, 12);
			if (16 != blockLen) {
				throw new RuntimeException("Bad command");
			}
			// adjustIndent records command 19 again.
			adjustIndent(start, length, off);
			return;
		}
		case 21: {
			int position = BitOps.readInt(src, 4);
			WordPropertySet props = (WordPropertySet) deserialize(src, 8,
					blockLen - 8);
			DocumentModel model = getHost();
			ParagraphIndex locator = new ParagraphIndex();
			// Resolves the paragraph index and level at position; the position must lie in such a
			// paragraph.
			locator.update(model, this, position);
			int runIndex = locator.paraIndex;
			int level = locator.styleIndex;
			Assert.assertTrue(runIndex >= 0);
			ParagraphStyleCommand format = new ParagraphStyleCommand(this, runIndex, level, props);
			format.applyEdit();
			addUndoEntry(format);
			writeObject(21, position, props);
			return;
		}
		case 22: {
			// insertObject records command 22 again and registers the object with the model.
			insertObject((EmbeddedObject) deserialize(src, 4, blockLen - 4));
			return;
		}
		case 23: {
			int start = BitOps.readInt(src, 4);
			int count = BitOps.readInt(src, 8);

			// count is the number of values that precede the wanted one at start, as removeMark
			// counted them. Skipping that many reaches the same value; with count 2, the third
			// value is used.
			ElementListIterator iterator = sectionBounds.listIteratorAt(start);
			for (; count > 0; count--) {
				iterator.next();
			}
			sendMark(sectionBounds.rangeOf((WordPropertySet) iterator.next(), start));
			return;
		}
		case 24: {
			Floatable obj = (Floatable) deserialize(src, 4, blockLen - 4);
			// The floatable is recorded again before the model takes it.
			writeObject(24, obj);
			getHost().addFloatable(obj);
			return;
		}
		default:
			// Unknown command codes are ignored without error.
			return;
		}

		// Commands 4 and 5 continue here with a cell mark and paragraph properties.
		int cellIndex = BitOps.readInt(src, cellOffset);
		// The cell index comes first, then the paragraph index, then the serialized properties, so
		// at least 8 bytes must follow the cell offset.
		dataOffset = cellOffset + 4;
		if (dataOffset + 4 > blockLen) {
			throw new RuntimeException("Bad command");
		}
		CellProperties cellProps = new CellProperties();
		PropertySetter setter = new PropertySetter(this, cellIndex, cellProps, PropertySetKind.cellProperties);
		setter.applyEdit();
		addUndoEntry(setter);

		// The tail ends like command 6 and inserts a paragraph mark without writing a record.
		int runIndex = BitOps.readInt(src, dataOffset);
		int propsOffset = dataOffset + 4;
		insertRun(runIndex, (WordPropertySet) deserialize(src, propsOffset, blockLen - propsOffset), false);
	}

	/**
	 * Merges property 209 = -1 and property 210 = default into each paragraph mark from start
	 * through the mark covering the last character, wherever the locator reports a paragraph
	 * index. All of them are applied as one BufferedParagraphRange. Example: with paragraphs
	 * ending at 9 and 19, start 12 and length 5 give end 19, a = 10 and an undo span of 10
	 * characters.
	 */
	public final void clearRange(int start, int length) {
		Assert.assertTrue(length > 0);
		Assert.assertTrue(start + length <= getTotalLength());

		int end = paragraphTree.positionOf(start + length - 1);
		Assert.assertTrue(end != -1);

		// Every mark changed in this call gets the same version stamp.
		int version = getHost().version;

		int a = paragraphTree.previousPosition(start) + 1;
		BufferedParagraphRange undo = new BufferedParagraphRange(this, a, end - a
				+ 1);

		PositionIterator iterator = paragraphTree.listIterator(start);
		ParagraphIndex locator = new ParagraphIndex();

		ParagraphPropertyBag bag = new ParagraphPropertyBag();
		bag.setProperty(209, IntProperty.valueOf(-1));
		bag.setProperty(210, IntProperty.DEFAULT);

		while (true) {
			Assert.assertTrue(iterator.hasNext());
			int lower = iterator.offset();
			ChunkSequence mark = (ChunkSequence) iterator.next();
			locator.update(getHost(), this, lower);
			if (locator.paraIndex >= 0) {
				mark.add(bag, version);
				undo.addChunk(mark);
			}
			if (lower >= end) {
				break;
			}
		}

		undo.applyEdit();
		addUndoEntry(undo);
		writeRecord(20, start, length);
	}

	/**
	 * Collects the span marks a cut removes into a MarkedRange and merges with the earlier record
	 * of an adjoining SpanEdit. If the first mark at or after cutStart - 1 lies inside the cut,
	 * that run end is saved first and put back at cutStart - 1. Example: marks at 4 and 9 with a
	 * cut from 6 of length 5 move the mark at 9 to 5.
	 */
	private static MarkedRange splitRuns(EditablePositionalList tree, int cutStart,
			int cutLength, SpanEdit prevUndo) {
		Assert.assertTrue(prevUndo == null || cutStart + cutLength == prevUndo.start);

		ChunkSequence lastMark = null;
		MarkedRange undo = null;

		int xp0 = cutStart + cutLength;
		int xp1 = xp0;

		if (prevUndo != null) {
			cutLength += prevUndo.length;
			if (prevUndo.markRange != null) {
				undo = prevUndo.markRange;
				undo.start = cutStart;
				undo.length = cutLength;

				if (undo.hasMark) {
					undo.hasMark = false;

					xp1 = xp0 - 1;
				}
			}
		}

		PositionIterator iterator;

		if (cutStart > 0) {
			iterator = tree.listIterator(cutStart - 1);
			int lower = iterator.offset();
			if (lower >= cutStart && lower < xp0) {
				lastMark = (ChunkSequence) iterator.next();

				if (undo == null)
					undo = new MarkedRange(cutStart, cutLength);

				// The run starting inside the range is kept as the first element.
				if (!undo.elements.isEmpty()) {
					// When merging, the first slot must hold the mark now being moved; the earlier
					// first element is re-added through addElement with its saved position.
					if (undo.elements.get(0) != lastMark) {
						undo.addElement((ChunkSequence) undo.elements.get(0),
								undo.sizes.get(0));

						undo.elements.set(0, lastMark);
						undo.sizes.set(0, lower);
					}
				} else {
					undo.addElement(lastMark, lower);
				}

				undo.hasMark = true;
			} else if (lower == cutStart - 1) {
				iterator.next();
			}
		} else {
			iterator = tree.listIterator(cutStart);
		}

		while (iterator.hasNext()) {
			int lower = iterator.offset();
			// After a merged record has already moved a mark, xp1 is one short of the cut end. The
			// mark it moved to xp0 - 1 is therefore not collected again by this loop.
			if (lower >= xp1)
				break;

			ChunkSequence mark = (ChunkSequence) iterator.next();
			if (undo == null) {
				undo = new MarkedRange(cutStart, cutLength);
			}

			undo.addElement(mark, lower);
		}

		tree.insertRange(cutStart, xp0);

		if (lastMark != null) {
			// The run that ended inside the cut now ends just before it.
			tree.insert(lastMark, cutStart - 1);
		}

		return undo;
	}

	/**
	 * Saves the paragraph marks inside the cut, followed by the first mark after the cut. Example:
	 * a cut from 10 of length 5 with marks at 12 and 20 saves 12 and 20, and then reinserts the
	 * mark from 12 at 20.
	 */
	private static LeadingRange rebuildParagraphs(EditablePositionalList tree,
			int cutStart, int cutLength, SpanEdit prevUndo) {
		LeadingRange undo = null;
		ArrayList save = null;
		IntList saveSizes = null;

		Assert.assertTrue(prevUndo == null || cutStart + cutLength == prevUndo.start);

		int totalLength;
		if (prevUndo != null) {
			totalLength = prevUndo.length + cutLength;
			if (prevUndo.paragraphRange != null) {
				undo = prevUndo.paragraphRange;
				undo.start = cutStart;
				undo.length = totalLength;
			}
		} else {
			totalLength = cutLength;
		}

		PositionIterator iterator = tree.listIterator(cutStart);
		Assert.assertTrue(iterator.hasNext());

		int xp = cutStart + cutLength;
		int pos = iterator.offset();
		if (pos < xp) {
			// Marks inside the deleted range are kept in the undo record.
			ChunkSequence first = (ChunkSequence) iterator.next();
			// When merging with an earlier record, its elements are set aside so this cut's marks
			// come first and the older ones follow in their saved order.
			if (undo != null) {
				save = undo.elements;
				saveSizes = undo.sizes;
				undo.elements = new ArrayList();
				undo.sizes = new IntList();
			} else {
				undo = new LeadingRange(cutStart, totalLength);
			}
			undo.addElement(first, pos);

			Assert.assertTrue(iterator.hasNext());

			while ((pos = iterator.offset()) < xp) {
				undo.addElement((ChunkSequence) iterator.next(), pos);

				Assert.assertTrue(iterator.hasNext());
			}

			// The mark after the cut is saved with its position shifted by the length of any
			// earlier merged cut; without a merge the shift is zero.
			if (save == null) {
				undo.addElement((ChunkSequence) iterator.next(), totalLength
						- cutLength + pos);
			} else {
				Assert.assertTrue(save.size() > 0);

				for (int i = 0, max = save.size(); i < max; ++i) {
					undo.addElement((ChunkSequence) save.get(i),
							saveSizes.get(i));
				}
			}

			// The first mark moves to the end of the deleted range.
			tree.insert(first, pos);
		}

		tree.insertRange(cutStart, xp);

		return undo;
	}

	/**
	 * Saves each section mark inside the cut with its position, reusing the earlier record of an
	 * adjoining SpanEdit when there is one. Unlike paragraph marks, none is moved. Returns null
	 * when nothing was saved and there was no record to reuse.
	 */
	private static PlainRange rebuildSections(EditablePositionalList tree,
			int cutStart, int cutLength, SpanEdit prevUndo) {
		PlainRange undo = null;

		Assert.assertTrue(prevUndo == null || cutStart + cutLength == prevUndo.start);

		int totalLength;
		if (prevUndo != null) {
			totalLength = prevUndo.length + cutLength;
			if (prevUndo.cellRange != null) {
				undo = prevUndo.cellRange;
				undo.start = cutStart;
				undo.length = totalLength;
			}
		} else {
			totalLength = cutLength;
		}

		int xp1 = cutStart + cutLength;

		PositionIterator iterator = tree.listIterator(cutStart);
		while (iterator.hasNext()) {
			int xp = iterator.offset();
			if (xp >= xp1)
				break;

			if (undo == null) {
				undo = new PlainRange(cutStart, totalLength);
			}

			undo.addElement((ChunkSequence) iterator.next(), xp);
		}

		tree.insertRange(cutStart, xp1);

		return undo;
	}

	/**
	 * Inserts a paragraph mark and notifies from the start of its paragraph through the next mark
	 * after index, or through index when it is the last character. Example: a previous mark at 4,
	 * the next at 12 and index 8 give from 5 and length 8. With mark true it records command 6.
	 */
	private void insertRun(int index, WordPropertySet props, boolean mark) {
		ColumnShiftCommand undo = new ColumnShiftCommand();
		ChunkSequence mark2 = new ChunkSequence(props, getHost().version);

		paragraphTree.insert(mark2, index);

		undo.document = this;
		undo.entry = mark2;
		undo.index = index;
		int a = paragraphTree.previousPosition(index) + 1;
		int b = (index + 1 < textBuffer.length()) ? paragraphTree.positionOf(index + 1)
				: index;

		addUndoEntry(undo);
		notifyFormatted(a, b - a + 1);

		if (mark) {
			writeObject(6, index, props);
		}
	}

	public final void setCharProperties(int from, int length,
			WordPropertySet props) {
		applySpan(from, length, props, true);
	}

	/**
	 * Builds a SpanEditCommand for index to index + length, applies it with applySplit and logs
	 * it. The record stores the end rather than the length, and case 7 converts it back.
	 */
	private void applySpan(int index, int length, WordPropertySet props,
			boolean mark) {
		int local = index + length;
		SpanEditCommand cmd = new SpanEditCommand(this, index, local, props);

		cmd.applySplit();
		addUndoEntry(cmd);

		if (mark) {
			writeObject(7, index, local, props);
		}
	}

	/**
	 * Merges props into each paragraph mark from start through the mark covering the last
	 * character, without a locator check. The undo span is wider than in clearRange: it begins one
	 * character earlier unless the first paragraph starts at 0, and it gains one more unless end
	 * is the last character. Example: with 30 chars in paragraphs ending at 9, 19 and 29, start 12
	 * and length 3 give end 19, a = 9 and cl = 12.
	 */
	public final void applyPropertiesToRange(int start, int length,
			WordPropertySet props) {
		Assert.assertTrue(length > 0);
		Assert.assertTrue(start + length <= getTotalLength());

		int end = paragraphTree.positionOf(start + length - 1);
		Assert.assertTrue(end != -1);

		int version = getHost().version;

		int a = paragraphTree.previousPosition(start) + 1;
		if (a > 0) {
			--a;
		}
		int cl = end - a + 1;
		if (end < textBuffer.length() - 1) {
			++cl;
		}

		BufferedParagraphRange undo = new BufferedParagraphRange(this, a, cl);

		PositionIterator iterator = paragraphTree.listIterator(start);

		while (true) {
			Assert.assertTrue(iterator.hasNext());
			int lower = iterator.offset();
			ChunkSequence chunk = (ChunkSequence) iterator.next();
			chunk.add(props, version);
			undo.addChunk(chunk);
			if (lower >= end) {
				break;
			}
		}

		undo.applyEdit();
		addUndoEntry(undo);
		writeObject(8, start, length, props);
	}

	/**
	 * Adds off to each paragraph's level, clamps the sum to 0..8 and writes it as property 210
	 * only when it differs. Only changed marks join the undo range. Example: level 7 with off 3
	 * becomes 8; level 8 with off 3 is skipped.
	 */
	public final void adjustIndent(int start, int length, int off) {
		Assert.assertTrue(length > 0);
		Assert.assertTrue(start + length <= getTotalLength());

		int end = paragraphTree.positionOf(start + length - 1);
		Assert.assertTrue(end != -1);

		int version = getHost().version;

		int a1 = paragraphTree.previousPosition(start) + 1;
		BufferedParagraphRange undo = new BufferedParagraphRange(this, a1, end
				- a1 + 1);

		PositionIterator iterator = paragraphTree.listIterator(start);
		ParagraphIndex locator = new ParagraphIndex();

		while (true) {
			Assert.assertTrue(iterator.hasNext());
			int lower = iterator.offset();
			ChunkSequence mark = (ChunkSequence) iterator.next();
			locator.update(getHost(), this, lower);
			if (locator.paraIndex >= 0) {
				int o = locator.styleIndex + off;
				if (o < 0) {
					o = 0;
				} else if (o > 8) {
					o = 8;
				}

				if (o != locator.styleIndex) {
					ParagraphPropertyBag bag = new ParagraphPropertyBag();
					bag.setProperty(210, IntProperty.valueOf(o));
					mark.add(bag, version);
					undo.addChunk(mark);
				}
			}
			if (lower >= end) {
				break;
			}
		}

		undo.applyEdit();
		addUndoEntry(undo);
		writeRecord(19, start, length, off);
	}

	public final int insertObject(EmbeddedObject obj) {
		// Records command 22 first, then returns whatever the model's addObject returns.
		writeObject(22, obj);
		return getHost().addObject(obj);
	}

	/** Returns the number of characters stored. */
	@Override
	public final int getTotalLength() {
		return textBuffer.length();
	}

	/** Returns the characters at the specified location. */
	@Override
	public final CharSequence getText(int location, int length) {
		return textBuffer.getText(location, length);
	}

	/** Inserts a string at the specified location and records the command. */
	public final void insertText(int textIndex, CharSequence string) {
		insertTextAt(textIndex, string, true);
	}

	/**
	 * tableA is false at the start of the text, at a locator boundary before index, or where
	 * sectionBounds holds a value at index. Otherwise it is true, unless a paragraph mark sits at
	 * index - 1, in which case the boundary test at index decides. The flag goes to TextInsert and
	 * also selects which side is tested for a hyperlink below.
	 */
	public final void insertTextAt(int index, CharSequence s, boolean mark) {
		boolean tableA;
		if (index <= 0) {
			tableA = false;
		} else {
			ParagraphLocator locator = new ParagraphLocator();
			locator.locate(getHost(), this, index - 1);
			if (locator.isBoundary()) {
				tableA = false;
			} else if (sectionBounds.containsValue(index)) {
				tableA = false;
			} else {
				boolean mainA = countBefore(index - 1, PropertySetKind.paragraphProperties) == 1;
				if (mainA) {
					locator.locate(getHost(), this, index);
					tableA = locator.isBoundary();
				} else {
					tableA = true;
				}
			}
		}

		TextInsert undo = new TextInsert();
		undo.insert(index, s, tableA, this);
		addUndoEntry(undo);
		WordPropertySet props = getRunAt(index, PropertySetKind.spanProperties);
		// Only the first set property among 121, 126 and 139, in that order, is reset to
		// SpanProps.DEFAULT on the new text.
		if (props.getInt(121, -1) != -1) {
			SinglePropertySet newSpan = new SinglePropertySet(121, SpanProps.DEFAULT);
			applySpan(index, s.length(), newSpan, false);
		} else if (props.getBool(126, false)) {
			SinglePropertySet newSpan = new SinglePropertySet(126, SpanProps.DEFAULT);
			applySpan(index, s.length(), newSpan, false);
		} else if (props.getInt(139, -1) != -1) {
			SinglePropertySet newSpan = new SinglePropertySet(139, SpanProps.DEFAULT);
			applySpan(index, s.length(), newSpan, false);
		}

		// Property 0 is reset when it equals the model's paragraph style index, the value
		// setStyleName applies with a hyperlink. This happens only when a hyperlink is found from
		// the side that tableA selects, index - 1 or the end of the new text, but not from index
		// itself.
		if (props.getInt(0, -1) == getHost().styles.getParagraphStyleIndex()
				&& hasTableStart(tableA ? index - 1 : s.length() + index)
				&& !hasTableStart(index)) {
			SinglePropertySet newSpan = new SinglePropertySet(0, SpanProps.DEFAULT);
			applySpan(index, s.length(), newSpan, false);
		}

		if (mark) {
			writeChars(1, index, s);
		}
	}

	public final void deleteRange(int start, int length) {
		// One SpanEdit gathers the removed text and what each run tree, the cell tree and the
		// three range maps lose, so undo can restore all of them together. A formatting notice
		// follows only when paragraph marks were saved. Command 0 replays as a plain deleteRange.
		SpanEdit edit = new SpanEdit(this, start, length);

		edit.nestedStep = textBuffer.createSpan(start, length, null);

		edit.markRange = splitRuns(spanTree, start, length, null);
		edit.paragraphRange = rebuildParagraphs(paragraphTree, start, length,
				null);
		edit.cellRange = rebuildSections(sectionTree, start, length, null);
		edit.tableRange = rebuildTree(cellTree, start, length);

		edit.primaryBoundsChange = primaryBounds.captureChange(start, length, null);
		edit.secondaryBoundsChange = secondaryBounds.captureChange(start, length, null);
		edit.sectionBoundsChange = sectionBounds
				.captureChange(start, length, null);

		addUndoEntry(edit);
		notifyDeleted(start, length);

		if (edit.paragraphRange != null) {
			notifyFormatted(start, paragraphTree.positionOf(start) - start + 1);
		}

		writeRecord(0, start, length);
	}

	@Override
	public final boolean isRunStart(int index) {
		return primaryBounds.hasValueAt(index);
	}

	@Override
	public final ElementListIterator getCursor(int location) {
		return primaryBounds.listIteratorAt(location);
	}

	public final int runLength(int location) {
		return primaryBounds.runLength(location);
	}

	@Override
	public final boolean hasBookmarks() {
		return !secondaryBounds.isConsistent();
	}

	@Override
	public final Entry getStyleByName(String name) {
		// PropertyValueMatcher compares each value's property 400 string with name.
		return secondaryBounds.find(new PropertyValueMatcher(this, name));
	}

	@Override
	public final Collection getValues() {
		return secondaryBounds.values();
	}

	public final void setCellProps(int i, int length, WordPropertySet cp) {
		// Passes null as the story, unlike command 9 and setPlainRange, which pass this; records
		// command 10.
		addUndoEntry(secondaryBounds.createInsertEdit(i, i + length, cp, null));
		writeObject(10, i, length, cp);
	}

	public final void addRowMark(Entry rt) {
		addUndoEntry(secondaryBounds.createUndoEdit(rt, null));
		// Only the property 400 string is recorded, or the empty string when there is none, so
		// replay must find the entry again by that name.
		writeObject(15,
				((WordPropertySet) rt.value).getString(400, ""));
	}

	@Override
	public final Object getSource() {
		return sectionBounds;
	}

	@Override
	public final Entry getNamedStyle(WordPropertySet prop, int position) {
		return sectionBounds.rangeOf(prop, position);
	}

	@Override
	public final ElementListIterator getEndCursor(int position) {
		return sectionBounds.listIteratorAt(position);
	}

	@Override
	public final IndexedIterator getIterator(int offset, int selectionLength) {
		return sectionBounds.rangeIterator(offset, selectionLength);
	}

	private void setPlainRange(int i, int length, WordPropertySet prop) {
		addUndoEntry(sectionBounds.createInsertEdit(i, i + length, prop, this));
		writeObject(11, i, length, prop);
	}

	public final void removeMark(Entry entry) {
		// Counts the values that precede the entry's value at its start, so replay picks the same
		// value when several share that start; the third value gives count 2.
		ElementListIterator i2 = sectionBounds.listIteratorAt(entry.start);
		int i = 0;
		while (i2.hasNext() && i2.next() != entry.value) {
			i++;
		}

		writeRecord(23, entry.start, i);

		sendMark(entry);
	}

	private void sendMark(Entry entry) {
		// Shared by removeMark and command 23 replay. It writes no record itself, so only
		// removeMark records command 23.
		addUndoEntry(sectionBounds.createUndoEdit(entry, this));
	}

	private boolean hasTableStart(int index) {
		// True when any sectionBounds value met from index onward has a property 700 string that,
		// once trimmed, starts with HYPERLINK_PREFIX.
		ElementListIterator i2 = sectionBounds.listIteratorAt(index);

		while (i2.hasNext()) {
			Object obj = i2.next();
			if (((WordPropertySet) obj).getString(700, "").trim()
					.startsWith(HYPERLINK_PREFIX)) {
				return true;
			}
		}
		return false;
	}

	public final void setStyleName(int offset, int length, String name) {
		// Sets property 0 to the model's paragraph style index on the characters and adds a
		// sectionBounds range whose property 700 reads HYPERLINK "name"; for example, name doc
		// gives HYPERLINK "doc". This records commands 7 and 11.
		KeyedPropertyBag prop2 = new KeyedPropertyBag();
		prop2.setProperty(700, new StringProperty(HYPERLINK_PREFIX + " \"" + name + "\""));

		KeyedPropertyBag prop0 = new KeyedPropertyBag();
		prop0.setProperty(0, IntProperty.valueOf(getHost().styles.getParagraphStyleIndex()));

		setCharProperties(offset, length, prop0);
		setPlainRange(offset, length, prop2);
	}

}
