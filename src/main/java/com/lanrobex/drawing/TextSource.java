/*
 * Query-only contract over a document's text and runs: it looks up property sets at an offset or
 * over a range, searches and counts runs of a given PropertySetKind, hands out iterators and
 * cursors, extracts text, and exposes its PartRegistry and named styles. ParagraphCache passes a
 * source and its registry to the property helpers.
 */
package com.lanrobex.drawing;

import java.util.Collection;

public interface TextSource {

    boolean isRunStart(int offset);
	
	public WordPropertySet getRunAt(int offset, PropertySetKind pair);

    public WordPropertySet getRunInRange(int start, int limit, PropertySetKind pair);

	public int findFirst(int fromIndex, PropertySetKind pair);

    int findNext(int fromIndex, int limit, PropertySetKind pair);

    int countMatches(int start, int end, PropertySetKind pair);
	
	public int countBefore(int index, PropertySetKind pair);

	public int getParentIndex(int index);
	
	public IndexedIterator getIterator(int start, int end);

	public ElementListIterator getCursor(int index);

	public ElementListIterator getEndCursor(int index);

	public int getTotalLength();
	
	public CharSequence getText(int start, int limit);
	
	public boolean hasBookmarks();
	
	public PartRegistry getPartRegistry();
	
	public int getRunEnd(int index);

    public Entry getNamedStyle(WordPropertySet field, int position);
    
    public Entry getStyleByName(String name);

    public Collection getValues();

	public Object getSource();
	
}
