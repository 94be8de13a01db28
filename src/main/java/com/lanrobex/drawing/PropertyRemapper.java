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
		if (source.flags == target.flags)
			sameDocument = true;
	}

	public final void remapRun(int key, ChunkSequence list, int index)
	{
		int pi = list.getProp(key, -1);
		if (pi != -1)
		{
			int i = mapProperty(pi);
			list.add(new StyleSpan2(key, Bitmap2.valueOf(i)), index);
		}
	}

	private void remapCharStyle(PropertyKeys2Holder props, int key)
	{
		int i = props.getInt(key, -1);
		if (i != -1)
			props.put(key, Bitmap2.valueOf(mapProperty(i)));
	}

	private int mapProperty(int index)
	{
		int i = propertyIndexCache.get(index, -1);
		if (i == -1)
		{
			ParagraphProps2 props = source.fonts.fontAt(index);
			i = target.indexOfFont(props);
			propertyIndexCache.append(index, i);
		}
		return i;
	}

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
				ParagraphProps2 props = source.getParagraphProps(index);
				if (props != null)
				{
					i = ((PropertyKeys2Holder) props).getInt(800, -1);
					if (i != -1)
						((PropertyKeys2Holder) props).put(800, Bitmap2.valueOf(mapParagraph(i)));
					i = props.getInt(802, -1);
					if (i != -1)
						((PropertyKeys2Holder) props).put(802, Bitmap2.valueOf(mapStyle(i)));
					i = ((PropertyKeys2Holder) props).getInt(803, -1);
					if (i != -1)
						((PropertyKeys2Holder) props).put(803, Bitmap2.valueOf(mapStyle(i)));
					for (int j = 0; j < SpanKeys.keys.length; ++j)
					{
						Object value = ((PropertyKeys2Holder) props).getValue(SpanKeys.keys[j]);
						if (value == null)
							continue;
						ParagraphProps2 tmp = ((StyleSpanValue) value).getProps();
						if (tmp == null)
							continue;
						i = ((PropertyKeys2Holder) tmp).getInt(904, -1);
						if (i != -1)
						{
							((PropertyKeys2Holder) tmp).put(904, Bitmap2.valueOf(mapStyle(i)));
						}
						value = ((PropertyKeys2Holder) tmp).getValue(909);
						if (value != null)
							remapParagraph(((PropsValue) value).getProps());
						value = ((PropertyKeys2Holder) tmp).getValue(910);
						if (value != null)
							remapParagraph(((PropsValue) value).getProps());
					}
				}
				target.paragraphProps.add(props);
				i = target.paragraphProps.size() - 1;
			}
			paragraphIndexCache.append(index, i);
		}
		return i;
	}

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
				s1.attach(this);
			}
			else
				charCache.append(index, i);
		}
		return i;
	}

	public final void remapParagraph(ParagraphProps2 props)
	{
		if (props != null)
		{
			int i = props.getInt(0, -1);
			if (i != -1)
				((PropertyKeys2Holder) props).put(0, Bitmap2.valueOf(mapStyle(i)));
			if (!sameDocument)
			{
				Object holder = ((PropertyKeys2Holder) props).getValue(1);
				if (holder != null)
					((PropertyKeys2Holder) props).remove(1);
				holder = ((PropertyKeys2Holder) props).getValue(2);
				if (holder != null)
					((PropertyKeys2Holder) props).remove(2);
			}
			// keys 100 to 103 hold font references
			remapCharStyle((PropertyKeys2Holder) props, 100);
			remapCharStyle((PropertyKeys2Holder) props, 101);
			remapCharStyle((PropertyKeys2Holder) props, 102);
			remapCharStyle((PropertyKeys2Holder) props, 103);
			i = ((PropertyKeys2Holder) props).getInt(209, -1);
			if (i != -1)
				((PropertyKeys2Holder) props).put(209, Bitmap2.valueOf(mapParagraph(i)));
		}
	}
}
