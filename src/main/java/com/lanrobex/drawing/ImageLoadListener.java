/*
 * Callback that ImageLoader calls after a decoded bitmap enters its memory cache.
 */
package com.lanrobex.drawing;

public interface ImageLoadListener{

	public abstract void onImageLoaded();

}
