/*
 * Request to decode the image at one position into the given bounds. compareTo orders by
 * timeNanos, so the loader's priority queue yields the oldest first. equals and hashCode use only
 * position, so queue lookups match any request for that position.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

final class LoadRequest implements Comparable{

	public final int compareTo(Object o)
	{
		LoadRequest loadrequest = (LoadRequest)o;
		return (timeNanos != loadrequest.timeNanos) ? (timeNanos >= loadrequest.timeNanos) ? 1 : -1 : 0;
	}

	final Rect bounds;
	final int position;
	final long timeNanos;
	final ContentSource source;

	public final int hashCode()
	{
		return position;
	}

	public final boolean equals(Object obj)
	{
		boolean equal = true;
		if(this != obj)
			if(!(obj instanceof LoadRequest))
				equal = false;
			else
			if(position != ((LoadRequest)obj).position)
				equal = false;
		return equal;
	}

	LoadRequest(int pos, ContentSource inputstreamprovider, Rect rect, long nanos)
	{
		position = pos;
		source = inputstreamprovider;
		bounds = rect;
		timeNanos = nanos;
	}
}
