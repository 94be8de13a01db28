package com.lanrobex.drawing;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * LRU cache sized in kilobytes. Evicted entries move to the loader's weak map so they can still be
 * found until collected.
 */
final class ImageBitmapCache extends LruCache{

	final ImageLoader loader;

	protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
	{
		Integer integer = (Integer)key;
		BitmapDrawable bitmapdrawable = (BitmapDrawable)oldValue;
		super.entryRemoved(evicted, integer, bitmapdrawable, (BitmapDrawable)newValue);
		// Only evictions are moved. An entry removed directly or replaced by put is not kept.
		if(evicted)
		{
			synchronized(loader)
			{
				loader.softCache.put(integer, bitmapdrawable);
			}
		}
	}

	protected final int sizeOf(Object key, Object value)
	{
		Bitmap bitmap = ((BitmapDrawable)value).getBitmap();
		// e.g. 1000 rows of 4000 bytes count as 3906 KB, and a bitmap under 1 KB counts as 0.
		int size = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
		return size;
	}

	public ImageBitmapCache(ImageLoader imageloader, int maxSize)
	{
		super(maxSize);
		loader = imageloader;
	}
}
