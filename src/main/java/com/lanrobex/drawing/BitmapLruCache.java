/*
 * LRU cache of bitmaps measured in kilobytes, so maxSize is a KB budget.
 */
package com.lanrobex.drawing;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public final class BitmapLruCache
        extends LruCache<BitmapCacheKey, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected final int sizeOf(BitmapCacheKey key, Bitmap value) {
        // For example, 1000x700 at 4 bytes per pixel is 4000 x 700 / 1024 = 2734; a bitmap under 1
        // KB counts as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
