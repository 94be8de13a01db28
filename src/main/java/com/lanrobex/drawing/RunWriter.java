/*
 * Writes character runs to a TextWriter and keeps the running state between writes. Characters are
 * buffered in a 512-character array and flushed as text. While inFieldCode is set, characters go
 * into the code of the top FieldState instead. textLength counts every character taken in,
 * including field code and picture placeholders. The writer field is not set by the constructor
 * and must be assigned before any write call.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.nio.CharBuffer;
import java.util.Stack;

/**
 * A class for writing runs of characters to a document, and maintaining the stateful bits in between writes.
 */
public final class RunWriter {
	TextWriter writer;
	Stack pendingStarts;
	int startCp;
	int charCount;
	private char[] charBuffer;
	private int bufferUsed;
	boolean inFieldCode;
	int textLength;
	int depth;
	DocumentWriter document;
	// A stack of active field object states.
	Stack fieldStack;
	PieceTable runProps;
	StreamWalker layout;
	TextboxTable positionIndex;

	public RunWriter(DocumentWriter text, int start) {
		document = text;
		startCp = start;
		layout = text.walker;
		positionIndex = text.textboxTable;
		pendingStarts = new Stack<>();
		fieldStack = new Stack<>();
		charBuffer = new char[512];
	}

	final void endParagraph(ParagraphProps paraProps) {
		// The buffer is flushed first so pending text lands inside the run that this call closes.
		flushBuffer();
		if (paraProps != null)
			writer.writeRunProps(paraProps.props);
		writer.endRun();
		charCount = 0;
	}

	final void flushBuffer() {
		if (bufferUsed > 0) {
			CharBuffer wrapper = CharBuffer.wrap(charBuffer, 0, bufferUsed);
			writer.writeText(wrapper);
		}
		bufferUsed = 0;
	}

	final void writeRun(String text, ParagraphProps paraProps) {
		// first validate our assumptions.
		if (charCount != 0)
			throw new AssertionError();
		// charCount is reset only by endParagraph, not by flushBuffer, so a direct run is allowed
		// only right after a paragraph ends.
		textLength += text.length();
		if (paraProps.props == null)
			paraProps.props = new KeyedPropertyBag();
		// Property 126 is set on a copy so that the caller's paragraph properties stay unchanged.
		KeyedPropertyBag rowProps = paraProps.props.copy();
		rowProps.setProperty(126, BoolValue.TRUE);
		writer.writeRunProps(rowProps);
		writer.writeText(text);
		writer.endRun();
	}

	final void appendChar(char c) {
		if (!inFieldCode) {
			charBuffer[bufferUsed] = c;
			// Flushing at 512 keeps the next write inside the array.
			if (++bufferUsed == 512)
				flushBuffer();
			charCount++;
		} else if (!fieldStack.empty())
			((FieldState) fieldStack.peek()).code += c;
		else
			throw new CorruptFileException();
		textLength++;
	}

	final void writePicture(ParagraphProps current) throws IOException {
		int index = current.dataOffset;
		ResourceRef block;
		// A dataOffset of -1 means there is no stored data, so an empty reference is used. It is
		// still added to hyperlinks, but only a valid handle produces output.
		if(index != -1){
			block = new ResourceRef(document.storage, index, PlacementKind.Inline);
			document.setMaxIndex(block.getIndex());
		}
		else
			block = new ResourceRef();
		document.hyperlinks.add(block);
		int iBitmap = document.getFormat().indexOfEmbeddedPart(block);
		if (block.handle.isValid()) {
			current.props.setProperty(121, IntProperty.valueOf(iBitmap));
			SizeValue props = block.getProps();
			if (props != null)
				current.props.setProperty(122, props);
			// The single placeholder character counts as one position of text.
			textLength += 1;
			writer.writeRunProps(current.props);
			writer.writeText("\uE001");
			writer.endRun();
		}
	}

	final void closeField(ParagraphProps current) {
		// Ends the field code: the top field is marked separated and its collected code is passed
		// as property 700. A bookmark is added when dataOffset is set. At least one field must be
		// open, since Stack.peek throws EmptyStackException on an empty stack.
		inFieldCode = false;
		KeyedPropertyBag props = new KeyedPropertyBag();
		FieldState info = (FieldState) fieldStack.peek();
		info.separated = true;
		props.setProperty(700, new StringProperty(info.code));
		if (current != null && current.dataOffset!=-1)
			props.setProperty(2, new BookmarkRef(BookmarkType.BOOKMARK, current.dataOffset, 0));
		writer.startField(props);
	}
}
