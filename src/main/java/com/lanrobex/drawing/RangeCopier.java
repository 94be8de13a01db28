/*
 * Copies the text between start and end of a source story into the target model's main story,
 * together with its section, paragraph, span and cell runs and the section bounds. While runs are
 * copied, their references to fonts, styles, paragraph sets and parts are marked in boolean arrays
 * sized to the source tables. After the text is done, the target's font and style tables are built
 * from the marked entries, unmarked paragraph slots become null, and unmarked parts become empty
 * image entries. Slots therefore keep their source indices, so the copied references stay valid
 * without remapping. The fields hold the state of one copyRange call.
 */
package com.lanrobex.drawing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class RangeCopier
{
	/**
	 * Copies the source stream into a registry file named from the current part count, so with 3
	 * parts the file is "image3", and returns a source for that file with the original content
	 * type. An IOException while copying becomes a RuntimeException; close errors are ignored, and
	 * the output is closed before the input.
	 */
	private static FileStreamSource cacheImage(ContentSource contentSource, PartRegistry part, WordDocument registry)
	{
		byte[] buf = new byte[8192];
		String name = "image" + part.size();
		InputStream in = null;
		RandomAccessFile out = null;

		try
		{
			in = contentSource.openStream();
			// fall back to the bundled placeholder image when the source has no stream
			if (in == null) in = RangeCopier.class.getResourceAsStream("default.png");
			out = registry.openFile(name);
			for (;;)
			{
				int r1 = in.read(buf);
				if (r1 == -1)
					break;
				out.write(buf, 0, r1);
			}
			File file = registry.getFile(name);
			return new FileStreamSource(file, contentSource.getContentType());
		}
		catch (IOException e1)
		{
			throw new RuntimeException(e1);
		}
		finally
		{
			if (out != null)
				try
				{
					out.close();
				}
				catch (IOException e)
				{
				}
			if (in != null)
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
		}
	}

	private DocumentStory sourceDocument;
	private DocumentModel source;
	private DocumentModel target;
	/**
	 * Flags for styles, one per source style, set by markUsedStyle.
	 */
	boolean[] usedCells;
	boolean[] usedRuns;
	boolean[] usedParagraphs;
	/**
	 * Flags for source parts, set through key 121 of a copied set.
	 */
	boolean[] usedSections;
	DocumentStyleTable styleSheet;

	public static int addImage(ContentSource imageSource, DocumentModel document)
	{
		// The file name is taken before document.addImage runs, so it follows the part count as it
		// stood before this image.
		FileStreamSource bitmapName = RangeCopier.cacheImage(imageSource, document, document.imageStore);
		return document.addImage(bitmapName);
	}

	@SuppressWarnings("unchecked")
	public final void copyRange(int start, int end, DocumentStory sourceDoc, DocumentModel targetDoc)
	{
		DocumentStory targetStory = targetDoc.mainText;
		sourceDocument = sourceDoc;
		source = sourceDoc.getHost();
		target = targetDoc;
		int targetIndex = targetDoc.version;
		// With the flags now equal, a PropertyRemapper between the source and this target sets
		// sameDocument.
		targetDoc.flags = source.flags;
		styleSheet = source.styles;
		// All four arrays are sized to the source's tables, so every reference the copied sets
		// hold must be a valid source index.
		usedRuns = new boolean[source.fonts.size()];
		usedCells = new boolean[styleSheet.getStyleCount()];
		usedParagraphs = new boolean[source.paragraphProps.size()];
		usedSections = new boolean[source.size()];
		// The second argument is a length: copying 10 to 30 reads 20 characters.
		CharSequence sequence = sourceDoc.textBuffer.getText(start, end - start);
		targetStory.textBuffer.appendText(sequence);
		// Sections are copied with allowNull true, so a section run starting at or after end still
		// lands on the last copied position; paragraphs and spans are not.
		transferProperties(sourceDoc.sectionTree, targetStory.sectionTree, start, end, targetIndex, true);
		transferProperties(sourceDoc.paragraphTree, targetStory.paragraphTree, start, end, targetIndex, false);
		transferProperties(sourceDoc.spanTree, targetStory.spanTree, start, end, targetIndex, false);
		EditablePositionalList sourceTable = sourceDoc.cellTree;
		EditablePositionalList targetTable = targetStory.cellTree;
		PositionIterator tableIter = sourceTable.listIterator(start);
		TableElementProps lastElem = null;
		int lastPos = -1;
		while (tableIter.hasNext())
		{
			int pos = tableIter.offset();
			// Cell elements before end are copied, one past end is not, and one exactly at end
			// only when it has cell properties. Example: with end 50, an element at 50 carrying
			// cell properties is kept at 50 - start.
			if (pos >= end + 1 || pos == end && !((TableElementProps) sourceTable.get(pos)).hasProperties(PropertySetKind.cellProperties)) break;
			lastPos = pos - start;
			lastElem = (TableElementProps) tableIter.next();
			targetTable.insert(lastElem, lastPos);
		}
		// The last copied element gets table properties from the source run at end when it has
		// none, and row properties when it has none, and is inserted again at the same relative
		// position.
		if (lastElem != null && !lastElem.hasProperties(PropertySetKind.tableProperties))
		{
			lastElem = lastElem.copy();
			int index = sourceDocument.getRunEnd(end);
			lastElem.tableProps = sourceDocument.getRunInRange(end, index, PropertySetKind.tableProperties);
			if (lastElem.rowProps == null)
				lastElem.rowProps = sourceDocument.getRunInRange(end, index, PropertySetKind.tableRowProperties);
			targetTable.insert(lastElem, lastPos);
		}
		RangeMap sectionBounds = sourceDoc.sectionBounds;
		targetStory.sectionBounds.copyRange(sectionBounds, start, end, 0);
		targetDoc.fonts = new FontTable(source.fonts, usedRuns);
		targetDoc.styles = new DocumentStyleTable(styleSheet, usedCells);
		// Unmarked entries of the cloned list become null rather than being removed, so a set used
		// at index 1 of three stays at index 1: [null, set, null].
		List props = (ArrayList) source.paragraphProps.clone();
		for (int i = 0; i < usedParagraphs.length; ++i)
			if (!usedParagraphs[i])
				props.set(i, null);
		targetDoc.paragraphProps.clear();
		targetDoc.paragraphProps.addAll(props);
		// Unmarked parts become empty image entries so the numbering of marked parts matches the
		// source.
		for (int i = 0; i < usedSections.length; ++i)
			if (!usedSections[i])
			{
				targetDoc.addImage((ContentSource) null);
			}
			else
			{
				addImage(source.getPart(i), targetDoc);
			}
		// Only the model references are cleared; the used arrays and styleSheet keep their values
		// until the next call.
		source = null;
		sourceDocument = null;
		target = null;
	}

	/**
	 * Marks the references one property set holds: the style under key 0, paragraph set under 209,
	 * fonts under 100 to 103 and the part under 121. A null set marks nothing.
	 */
	private void markUsedProperties(WordPropertySet props)
	{
		if (props != null)
		{
			int i = props.getInt(0, -1);
			if (i != -1)
				markUsedStyle(i);
			i = props.getInt(209, -1);
			if (i != -1)
				markUsedParagraph(i);
			i = props.getInt(100, -1);
			if (i != -1)
				usedRuns[i] = true;
			i = props.getInt(101, -1);
			if (i != -1)
				usedRuns[i] = true;
			i = props.getInt(102, -1);
			if (i != -1)
				usedRuns[i] = true;
			i = props.getInt(103, -1);
			if (i != -1)
				usedRuns[i] = true;
			i = props.getInt(121, -1);
			if (i != -1)
				usedSections[i] = true;
		}
	}

	/**
	 * Copies every run whose offset is at or after start and before end, shifted by -start,
	 * marking each run's references. With allowNull, when the last copied run began before end - 1
	 * and another run follows, that run is also copied at end - start - 1. Example: start 0, end
	 * 20, runs at 0, 8 and 25 copy to 0 and 8, then the run at 25 to 19.
	 */
	@SuppressWarnings("unchecked")
	private void transferProperties(EditablePositionalList src, EditablePositionalList dst, int start, int end, int targetIndex, boolean allowNull)
	{
		PositionIterator iter = src.listIterator(start);
		WordPropertySet props;
		int lastPos = -1;
		while (iter.hasNext())
		{
			int pos = iter.offset();
			if (pos >= end)
				break;
			props = ((WordPropertySet) iter.next()).copy();
			markUsedProperties(props);
			dst.insert(new ChunkSequence(props, targetIndex), pos - start);
			lastPos = pos;
		}
		if (allowNull && lastPos < end - 1 && iter.hasNext())
		{
			props = ((WordPropertySet) iter.next()).copy();
			markUsedProperties(props);
			dst.insert(new ChunkSequence(props, targetIndex), end - start - 1);
		}
	}

	/**
	 * The flag is set before recursing, so a paragraph reached again, including through a cycle of
	 * key 800, stops at once. It then follows the paragraph under 800, styles under 802 and 803,
	 * and for each span key the span's style under 904 and nested sets under 909 and 910.
	 */
	private void markUsedParagraph(int paragraphRef)
	{
		if (!usedParagraphs[paragraphRef])
		{
			usedParagraphs[paragraphRef] = true;
			WordPropertySet props = (WordPropertySet) source.paragraphProps.get(paragraphRef);
			int i = props.getInt(800, -1);
			if (i != -1)
				markUsedParagraph(i);
			i = props.getInt(802, -1);
			if (i != -1)
				markUsedStyle(i);
			i = props.getInt(803, -1);
			if (i != -1)
				markUsedStyle(i);
			for (int j = 0; j < SpanKeys.keys.length; ++j)
			{
				NestedPropertyValue span = (NestedPropertyValue) props.getProperty(SpanKeys.keys[j]);
				if (span == null)
					continue;
				WordPropertySet spanProps = span.getValue();
				i = spanProps.getInt(904, -1);
				if (i != -1)
					markUsedStyle(i);
				NestedPropertyValue value = (NestedPropertyValue) spanProps.getProperty(909);
				if (value != null)
				{
					markUsedProperties(value.getValue());
				}
				value = (NestedPropertyValue) spanProps.getProperty(910);
				if (value != null)
				{
					markUsedProperties(value.getValue());
				}
			}
		}
	}

	/**
	 * Marks the style, its base and, for a StyleContext, its run properties and next style. A
	 * ParaStyle also marks its paragraph properties and continues the loop with its link index
	 * until a marked style is met; any other style leaves styleRef unchanged, now marked, so the
	 * loop ends.
	 */
	private void markUsedStyle(int styleRef)
	{
		while (!usedCells[styleRef])
		{
			usedCells[styleRef] = true;
			Style style = styleSheet.getStyleAt(styleRef);
			int i = style.getBaseIndex();
			if (i != -1)
				markUsedStyle(i);
			if (style instanceof StyleContext)
			{
				markUsedProperties(((StyleContext) style).runProperties);
				i = ((StyleContext) style).nextIndex;
				if (i != -1)
					markUsedStyle(i);
			}
			if (style instanceof ParaStyle)
			{
				markUsedProperties(((ParaStyle) style).paragraphProperties);
				if (((ParaStyle) style).linkIndex != -1)
					styleRef = ((ParaStyle) style).linkIndex;
				else
					break;
			}
		}
	}
}
