/*
 * Draws a no-copy pattern and a set of watermark items over the view's area. onLayout records the
 * view's size, sets ready, sizes the pattern and asks each item to lay itself out against the
 * bounds. onDraw does nothing until ready is set, then draws the pattern when drawNoCopy is set
 * and the items when drawItems is set. Items are drawn only if visible and loaded. A bitmap item
 * is positioned by its placement, and a text item is drawn line by line, often under a canvas
 * rotation.
 */
package com.ralrafen.android.rightswatch.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public final class WatermarkView extends View {

	/**
	 * Filled in parent coordinates by onLayout; only its width and height are used afterwards.
	 */
	Rect bounds;
	BitmapDrawable noCopyPattern;
	/**
	 * ready is set by onLayout; when drawNoCopy is true, noCopyPattern must be non-null because
	 * onDraw draws it without a check.
	 */
	boolean ready, drawNoCopy, noCopyEnabled, drawItems, dirty;
	WatermarkItem[] items;

	public WatermarkView(Context context) {
		super(context);
		ready = false;
		drawNoCopy = false;
		noCopyEnabled = false;
		drawItems = false;
		dirty = false;
		bounds = new Rect();
		noCopyPattern = null;
		items = null;
	}

	
	/**
	 * Clears drawItems, so the new array is not drawn until drawItems is set again; the new items
	 * are laid out only at the next onLayout.
	 */
	public final void setItems(WatermarkItem[] watermarkItems) {
		drawItems = false;
		items = watermarkItems;
	}
	
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		bounds.set(l, t, r, b);
		// A zero or negative size leaves ready false, which makes onDraw return at once.
		if (bounds.width() <= 0 || bounds.height() <= 0) {
			ready = false;
		}else {
			ready = true;
			if (noCopyPattern != null) {
				// The pattern starts at 0,0 because onDraw's canvas uses the view's local
				// coordinates, not the parent's l and t.
				noCopyPattern.setBounds(0, 0, bounds.width(), bounds.height());
			}
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					WatermarkItem wi = items[i];
					if (wi != null) {
						// Each item works out its own area from the bounds; null entries are
						// skipped here and in onDraw.
						wi.layout(getContext(), bounds);
					}
				}
			}
		}
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// don't draw before layout
		if (!ready || (canvas == null)) return;
		if (drawNoCopy) {
			noCopyPattern.draw(canvas);
		}
		// draw any watermark items:
		if (drawItems && items != null) {
			for (int i = 0; i < items.length; i++) {
				WatermarkItem wi = items[i];
				// A non-null bitmap selects the image path; otherwise the item is drawn as text,
				// which needs wi.text to be non-null.
				if (wi != null && wi.visible && wi.loaded) {
					if (wi.bitmap != null) {
						if (wi.placement == Placement.FIT) {
							// FIT takes the smaller scale so the whole bitmap fits, then centres
							// it on the other axis; for example, an area of 200x100 and a bitmap
							// of 50x50 give sx 4 and sy 2, so the scale is 2, the drawn width is
							// 100 and x is 50.
							float sx = (float) wi.area.width() / wi.bitmap.getWidth();
							float sy = (float) wi.area.height() / wi.bitmap.getHeight();
							float x = 0f;
							float y = 0f;
							if (sx < sy) {
								// scaled height:
								float sh = wi.bitmap.getHeight() * sx;
								y = (wi.area.height() - sh) * 0.5f;
								sy = sx;
							}
							else {
								// scaled width:
								float sw = wi.bitmap.getWidth() * sy;
								x = (wi.area.width() - sw) * 0.5f;
								sx = sy;
							}
							// save and restore keep this translate and scale from affecting later
							// items.
							canvas.save();
							canvas.translate(x, y);
							canvas.scale(sx, sy);
							canvas.drawBitmap(wi.bitmap, 0f, 0f, wi.paint);
							canvas.restore();
						}
						else {
							float x = 0f, y = 0f;
							int matrixType = 0; // 0=none, 2=translate, 3=translate and rotate
							// An unmapped placement reads 0 and falls to default, so matrixType
							// stays 0 and nothing is drawn.
							switch (EnumOrdinals.placementOrdinals[wi.placement - 1]) {
							case 6: // top
								matrixType = 2;
								// centered X:
								x = (wi.area.width()-wi.bitmap.getWidth()) * 0.5f;
								// zero Y
								break;
							case 5: // bottom
								matrixType = 2;
								// centered X:
								x = (wi.area.width()-wi.bitmap.getWidth()) * 0.5f;
								// aligned to the bottom:
								y = (wi.area.height()-wi.bitmap.getHeight());
								break;
							case 1: // left
								matrixType = 3;
								// centered Y:
								y = (wi.area.height()-wi.bitmap.getHeight())*0.5f;
								// Left and right both centre the bitmap in the area, so they
								// differ only by wi.rotation.
								x = 0.5f * (wi.area.width() - wi.bitmap.getWidth());
								break;
							case 2: // right
								matrixType = 3;
								x = 0.5f * (wi.area.width() - wi.bitmap.getWidth());
								y = 0.5f * (wi.area.height() - wi.bitmap.getHeight());
								break;
							// The diagonals keep x at 0 and centre only vertically before
							// rotating.
							case 3: // diagonal top to bottom
								matrixType = 3;
								y = (wi.area.height()-wi.bitmap.getHeight())*0.5f;
								break;
							case 4: // diagonal bottom to top
								matrixType = 3;
								y = (wi.area.height()-wi.bitmap.getHeight())*0.5f;
								break;
							default:
								break;
							}
							if (matrixType > 0) {
								if (matrixType > 2) {
									canvas.save();
									canvas.translate(x, y);
									if (matrixType > 2) {
										// The origin is already at x,y, so the bitmap rotates
										// about its own centre.
										canvas.rotate(wi.rotation, (float)wi.bitmap.getWidth() * 0.5f, (float)wi.bitmap.getHeight() * 0.5f);
									}
									canvas.drawBitmap(wi.bitmap, 0f, 0f, wi.paint);
									canvas.restore();
								}
								else {
									// Translate-only cases pass the offset straight to drawBitmap,
									// so no save is needed.
									canvas.drawBitmap(wi.bitmap, x, y, wi.paint);
								}
							}
						}
					}
					else {
						String[] lines;
						switch(EnumOrdinals.placementOrdinals[wi.placement - 1]) {
						case 6: // top:
							// centered lines from the top, with a bit of margin:
							lines = wi.text.split("\n");
							for (int l = 0; l < lines.length; l++) {
								// Each line is measured separately, and its own height sets the
								// spacing; for a line height of 20, the baselines fall at 30 and
								// 50.
								wi.textBounds = new Rect();
								wi.paint.getTextBounds(lines[l], 0, lines[l].length(), wi.textBounds);
								float y = 10f + (float)wi.textBounds.height() + (float)wi.textBounds.height() * (float)l;
								float x = (float)(wi.area.width()-wi.textBounds.width())*0.5f;
							    canvas.drawText(lines[l], x, y, wi.paint);
							}
							break;
						case 5: // bottom:
							// centered lines from the bottom, with a bit of margin:
							lines = wi.text.split("\n");
							for (int l = 0; l < lines.length; l++) {
								wi.textBounds = new Rect();
								wi.paint.getTextBounds(lines[l], 0, lines[l].length(), wi.textBounds);
								float y = wi.area.height() - (lines.length-1) * wi.textBounds.height() + (float)wi.textBounds.height() * (float)l - 10f;
								float x = (float)(wi.area.width()-wi.textBounds.width())*0.5f;
							    canvas.drawText(lines[l], x, y, wi.paint);
							}
							break;
						case 1: // left:
							canvas.save();

							Math.round(Math.sqrt((double)wi.area.width() * wi.area.width() + (double)wi.area.height() * wi.area.height()));

							// iterate through text:
							canvas.rotate(wi.rotation, 0f, 0f);
							
							lines = wi.text.split("\n");
							for (int l = 0; l < lines.length; l++) {
								wi.textBounds = new Rect();
								wi.paint.getTextBounds(lines[l], 0, lines[l].length(), wi.textBounds);
								float y = (float)(wi.textBounds.height()*l) - (lines.length*0.5f)*wi.textBounds.height();
								float x = (float)(wi.boxWidth-wi.textBounds.width())*0.5f;
							    
							    canvas.drawText(lines[l], x, y, wi.paint);
							}
							
							canvas.restore();
							break;
			
						case 2: // right:
							canvas.save();

							// Rotates about the bottom-left corner; the lines are centred across
							// the area's diagonal, for example 500 for a 300x400 area.
							canvas.rotate(wi.rotation, 0f, (float)wi.area.height());
							// diagonal of the area:
							int boxWidth = (int)Math.round(Math.sqrt((double)wi.area.width() * wi.area.width() + (double)wi.area.height() * wi.area.height()));

							// iterate through text:
							lines = wi.text.split("\n");

							for (int l = 0; l < lines.length; l++) {
								wi.textBounds = new Rect();
								
								wi.paint.getTextBounds(lines[l], 0, lines[l].length(), wi.textBounds);

								float y = (float)wi.area.height() - (lines.length * 0.5f)*wi.textBounds.height() + (float)wi.textBounds.height() * (float)l;

								float x = (float)(boxWidth-wi.textBounds.width())*0.5f;
							    
							    canvas.drawText(lines[l], x, y, wi.paint);
							}
							
							canvas.restore();
							break;
						case 3: // top-left to bottom-right:
							canvas.save();

							// rotate canvas; then just iterate through text-lines to draw:
							canvas.rotate(wi.rotation, 0f, 0f);

							lines = wi.text.split("\n");

							for (int l = 0; l < lines.length; l++) {
								wi.textBounds = new Rect();
								wi.paint.getTextBounds(lines[l], 0, lines[l].length(), wi.textBounds);
								float y = (float)(wi.textBounds.height() * (l+1));
								// Baselines sit line-height steps below the rotated axis, and x
								// moves back by half of the area height plus the line width; for a
								// height of 400 and a width of 100, x is -250.
								float x = -(float)(wi.area.height() + wi.textBounds.width())*0.5f;
							    
							    canvas.drawText(lines[l], x, y, wi.paint);
							}
							
							canvas.restore();
							break;
						case 4: // bottom-left to top-right:
							canvas.save();

							canvas.rotate(wi.rotation, 0f, 0f);

							lines = wi.text.split("\n");
							for (int l = 0; l < lines.length; l++) {
								wi.textBounds = new Rect();
								wi.paint.getTextBounds(lines[l], 0, lines[l].length(), wi.textBounds);
								float y = -(float)wi.area.width() + (float)(wi.textBounds.height() * (l+1));
								float x = (float)(wi.area.height() - wi.textBounds.width())*0.5f;
							    
							    canvas.drawText(lines[l], x, y, wi.paint);
							}
							
							canvas.restore();
							break;
						// Unmapped placements draw no text.
						default:
							break;
						}
					}
				}
			}
		}
	}
}
