/*
 * Rewrites references inside property sets that move from a source DocumentModel into a target:
 * font indices, style indices and paragraph-property indices. Each kind of reference has its own
 * SparseIntArray from source index to target index, so each source index is resolved once and
 * repeated references reuse the first answer. Fonts are matched through the target's font lookup,
 * styles by name, and paragraph sets by appending them to the target's list. When both models have
 * equal flags, sameDocument is set; paragraph indices within the target's range are then kept as
 * they are, and remapParagraph keeps keys 1 and 2.
 */
package com.lanrobex.drawing;

import android.util.SparseIntArray;

public final class PropertyRemapper
{
	public DocumentModel source;
	public DocumentModel target;
	SparseIntArray charCache;
	SparseIntArray propertyIndexCache;
	SparseIntArray paragraphIndexCache;
	public boolean sameDocument;

	public PropertyRemapper(DocumentModel source, DocumentModel target)
	{
		charCache = new SparseIntArray();
		propertyIndexCache = new SparseIntArray();
		paragraphIndexCache = new SparseIntArray();
		this.source = source;
		this.target = target;
		// Otherwise sameDocument keeps its default of false.
		if (source.flags == target.flags)
			sameDocument = true;
	}

	/**
	 * Reads the font index under key from the list and, when it is present, adds a one-property
	 * set carrying the mapped index at position index of the list.
	 */
	public final void remapRun(int key, ChunkSequence list, int index)
	{
		int pi = list.getInt(key, -1);
		if (pi != -1)
		{
			int i = mapProperty(pi);
			list.add(new SinglePropertySet(key, IntProperty.valueOf(i)), index);
		}
	}

	private void remapCharStyle(KeyedPropertyBag props, int key)
	{
		int i = props.getInt(key, -1);
		if (i != -1)
			props.setProperty(key, IntProperty.valueOf(mapProperty(i)));
	}

	/**
	 * Cache miss: takes the source font at that index and asks the target for the index of a
	 * matching font, then stores the pair.
	 */
	private int mapProperty(int index)
	{
		int i = propertyIndexCache.get(index, -1);
		if (i == -1)
		{
			WordPropertySet props = source.fonts.fontAt(index);
			i = target.indexOfFont(props);
			propertyIndexCache.append(index, i);
		}
		return i;
	}

	/**
	 * A cached index is returned at once. Otherwise, for the same document with the index in
	 * range, the index is kept. Else the source set's references are rewritten in place (paragraph
	 * key 800, style keys 802 and 803, and each span's style 904 and nested sets 909 and 910), and
	 * the set is appended to the target even when null, so a null slot still gets its own new
	 * index. Example: a target holding 4 sets receives this one at index 4.
	 */
	public final int mapParagraph(int index)
	{
		int i = paragraphIndexCache.get(index, -1);
		if (i == -1)
		{
			if (sameDocument && index < target.paragraphProps.size())
			{
				i = index;
			}
			else
			{
				WordPropertySet props = source.getParagraphProps(index);
				if (props != null)
				{
					i = ((KeyedPropertyBag) props).getInt(800, -1);
					if (i != -1)
						((KeyedPropertyBag) props).setProperty(800, IntProperty.valueOf(mapParagraph(i)));
					i = props.getInt(802, -1);
					if (i != -1)
						((KeyedPropertyBag) props).setProperty(802, IntProperty.valueOf(mapStyle(i)));
					i = ((KeyedPropertyBag) props).getInt(803, -1);
					if (i != -1)
						((KeyedPropertyBag) props).setProperty(803, IntProperty.valueOf(mapStyle(i)));
					// Each span key may hold a nested set; its nested sets under 909 and 910 go
					// through remapParagraph like any other property set.
					for (int j = 0; j < SpanKeys.keys.length; ++j)
					{
						Object value = ((KeyedPropertyBag) props).getProperty(SpanKeys.keys[j]);
						if (value == null)
							continue;
						WordPropertySet tmp = ((NestedPropertyValue) value).getValue();
						if (tmp == null)
							continue;
						i = ((KeyedPropertyBag) tmp).getInt(904, -1);
						if (i != -1)
						{
							((KeyedPropertyBag) tmp).setProperty(904, IntProperty.valueOf(mapStyle(i)));
						}
						value = ((KeyedPropertyBag) tmp).getProperty(909);
						if (value != null)
							remapParagraph(((NestedPropertyValue) value).getValue());
						value = ((KeyedPropertyBag) tmp).getProperty(910);
						if (value != null)
							remapParagraph(((NestedPropertyValue) value).getValue());
					}
				}
				target.paragraphProps.add(props);
				i = target.paragraphProps.size() - 1;
			}
			paragraphIndexCache.append(index, i);
		}
		return i;
	}

	/**
	 * Matches by name: the source style's name is looked up in the target. When no style exists at
	 * the returned index, the source style is added, and its new index is cached before writeTo
	 * runs, so references back to this style met during writeTo find the cache instead of adding
	 * it again.
	 */
	public final int mapStyle(int index)
	{
		int i = charCache.get(index, -1);
		if (i == -1)
		{
			Style s1 = source.styles.getStyleAt(index);
			String s = s1.getName();
			i = target.styles.getStyleIndex(s);
			Style s2 = target.styles.getStyleAt(i);
			if (s2 == null)
			{
				i = target.styles.addStyle(s1);
				charCache.append(index, i);
				s1.writeTo(this);
			}
			else
				charCache.append(index, i);
		}
		return i;
	}

	/**
	 * Rewrites the references of one property set in place: the style under key 0, fonts under 100
	 * to 103 and the paragraph set under 209; for different documents keys 1 and 2 are removed. A
	 * null set is left alone.
	 */
	public final void remapParagraph(WordPropertySet props)
	{
		if (props != null)
		{
			int i = props.getInt(0, -1);
			if (i != -1)
				((KeyedPropertyBag) props).setProperty(0, IntProperty.valueOf(mapStyle(i)));
			if (!sameDocument)
			{
				Object holder = ((KeyedPropertyBag) props).getProperty(1);
				if (holder != null)
					((KeyedPropertyBag) props).remove(1);
				holder = ((KeyedPropertyBag) props).getProperty(2);
				if (holder != null)
					((KeyedPropertyBag) props).remove(2);
			}
			// keys 100 to 103 hold font references
			remapCharStyle((KeyedPropertyBag) props, 100);
			remapCharStyle((KeyedPropertyBag) props, 101);
			remapCharStyle((KeyedPropertyBag) props, 102);
			remapCharStyle((KeyedPropertyBag) props, 103);
			i = ((KeyedPropertyBag) props).getInt(209, -1);
			if (i != -1)
				((KeyedPropertyBag) props).setProperty(209, IntProperty.valueOf(mapParagraph(i)));
		}
	}
}
