/*
 * Renders a list of document pages into numbered image files, with one, two or four pages on each
 * sheet. printPageAsImages validates its arguments, empties the target folder and reuses one white
 * bitmap sized to the paper, with width and height swapped for 90 or 270 degrees and a canvas
 * rotated to match. A PrintLayout tracks which slot of the current sheet the next page fills. Each
 * page is translated into its slot and drawn through draw, and a sheet is written when its last
 * slot fills or the pages run out. writeBmp encodes the bmp format.
 */
package com.lanrobex.sdk.beta;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanrobex.drawing.PageCanvasPainter;
import com.lanrobex.sdk.DocumentViewController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public abstract class AbstractDocumentViewController implements PageCanvasPainter, DocumentViewController {
	
	@Deprecated
	public void printPageAsImages(List pages, int paperWidth, int paperHeight, int pagesPerSheet, boolean horizontal, int rotateDegree, File saveTo, String imageFormat, PrintListener listener) throws IOException {
		if (paperWidth <= 0 || paperHeight <= 0) {
			throw new IllegalArgumentException("invalid paper width/height: " + paperWidth + "/" + paperHeight);
		}
		if (pagesPerSheet != 1 && pagesPerSheet != 2 && pagesPerSheet != 4) {
			throw new IllegalArgumentException("multiPages must be one of: 1, 2, 4");
		}
		if (rotateDegree != 0 && rotateDegree != 90 && rotateDegree != 180 && rotateDegree != 270) {
			throw new IllegalArgumentException("rotateDegree must be one of: 0, 90, 180, 270");
		}
	
		// Lower-casing makes the format check case-insensitive, so "PNG" passes; the lowered value
		// also names the files and selects the encoder.
		imageFormat = imageFormat.toLowerCase();
		if (!(imageFormat.equals("jpg") || imageFormat.equals("png") || imageFormat.equals("bmp"))) {
			throw new IllegalArgumentException("image format must be one of: jpg, png, bmp");
		}
	
		if (!saveTo.exists())
			saveTo.mkdirs();
		
		// Every file in the folder is deleted first, so images from an earlier run do not mix with
		// the new 0, 1, 2... sequence.
		File[] files = saveTo.listFiles();
		if(files != null) {
			for(File f : files)
				f.delete();
		}
		
		int pageCount = 0;
		int imageCount = 0;
		if (listener != null)
			listener.onProgressChanged(0);
		Bitmap bitmap = null;
		int width = paperWidth;
		int height = paperHeight;
		// For 90 or 270 degrees, (degree / 90) % 2 is 1, so the dimensions swap; for example,
		// 600x800 paper at 90 degrees gives an 800x600 bitmap.
		if ((rotateDegree / 90) % 2 == 1) {
			width = paperHeight;
			height = paperWidth;
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// Each case moves the origin to the corner that the rotation would otherwise push off the
		// bitmap; at 90 degrees, the shift is paperHeight, which is the bitmap's width.
		switch (rotateDegree) {
		case 90: 
			c.translate(paperHeight, 0);
			c.rotate(90);
			break;
		case 180:
			c.translate(paperWidth, paperHeight);
			c.rotate(180);
			break;
		case 270: 
			c.translate(0, paperWidth);
			c.rotate(-90);
			break;
		}
		PrintLayout pl = new PrintLayout(pagesPerSheet, horizontal, paperWidth, paperHeight);
		bitmap.eraseColor(0xffffffff);
		int size = pages.size();
		for (int i = 0; i < size; i++) {
			int pageIndex = (Integer) pages.get(i);
			c.save();
			// pageIndex starts at -1 and is reset to -1 after each sheet, so this increment yields
			// the slot, from 0 to pagesPerSheet - 1.
			pl.pageIndex++;
			if (pl.pagesPerSheet != 1) {
				// For two pages, horizontal stacks them, so slot 1 moves down half the height;
				// otherwise they sit side by side, and slot 1 moves right half the width.
				if(pl.pagesPerSheet == 2) {
					if(pl.horizontal) {
						c.translate(0, pl.pageIndex == 1 ? pl.pageHeight / 2 : 0);
					} else {
						c.translate(pl.pageIndex == 1 ? pl.pageWidth / 2 : 0, 0);
					}
				} else if(pl.pagesPerSheet == 4){
					int[] dx, dy;
					// Horizontal fills the left column top to bottom before the right column,
					// while the other layout fills rows left to right; for example, with 600x800
					// paper in horizontal layout, slot 2 moves by (300, 0).
					if(pl.horizontal) {
						dx = new int[4];
						dx[2] = pl.pageWidth / 2;
						dx[3] = pl.pageWidth / 2;
						dy = new int[4];
						dy[1] = pl.pageHeight / 2;
						dy[3] = pl.pageHeight / 2;
					} else {
						dx = new int[4];
						dx[1] = pl.pageWidth / 2;
						dx[3] = pl.pageWidth / 2;
						dy = new int[4];
						dy[2] = pl.pageHeight / 2;
						dy[3] = pl.pageHeight / 2;
					}
					c.translate(dx[pl.pageIndex], dy[pl.pageIndex]);
				}
			}
			// Each page gets its slot's size: the full paper for one page, half on each axis for
			// four, and for two, half the height if horizontal or half the width otherwise.
			int printWidth = pl.pageWidth;
			int printHeight = pl.pageHeight;
			if (pl.pagesPerSheet == 1) {
				printWidth = pl.pageWidth;
			} else if(pl.pagesPerSheet == 4) {
				printWidth = pl.pageWidth / 2;
			} else {
				if(pl.horizontal) {
					printWidth = pl.pageWidth;
				} else {
					printWidth = pl.pageWidth / 2;
				}
			}
			if (pl.pagesPerSheet == 4) {
				printHeight = pl.pageHeight / 2;
			} else {
				if(pl.pagesPerSheet == 2 && pl.horizontal)
					printHeight = pl.pageHeight / 2;
				else printHeight = pl.pageHeight;
			}
			draw(c, pageIndex, printWidth, printHeight);
			// Restoring drops the slot translation but keeps the rotation applied before save.
			c.restore();
			
			pageCount++;
			boolean lastPage = i == size - 1;
			boolean lastSlot = pl.pageIndex == pl.pagesPerSheet - 1;
			// A final partial sheet is still written, with its unused slots left white.
			if (lastSlot || lastPage) {
				try {
					OutputStream os = new FileOutputStream(new File(saveTo, (imageCount++) + "." + imageFormat));
					boolean success = imageFormat.equals("bmp") ? writeBmp(bitmap, os)
							: bitmap.compress(imageFormat.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, os);
					os.close();
					if(!success)
						throw new IOException("failed to compress image");
				} catch (Throwable e) {
					// Any failure, including compress returning false, becomes an IOException; the
					// cause is rethrown directly only when it is itself an IOException.
					Throwable cause = e.getCause(); 
					if(cause instanceof IOException)
						throw (IOException)cause;
					else
						throw new IOException("Error saving image file: " + e);
				}
	
				// This readies the layout and bitmap for the next sheet.
				pl.pageIndex = -1;
				bitmap.eraseColor(0xffffffff);
			}
	
			// Progress reports the number of pages drawn so far.
			if (listener != null)
				listener.onProgressChanged(pageCount);
		}
		bitmap.recycle();
		System.gc();
	}

	/**
	 * Builds the whole file in memory: 54 bytes of headers, then rows from bottom to top with
	 * three bytes per pixel, each row padded to a multiple of four bytes.
	 */
	private static boolean writeBmp(Bitmap bitmap, OutputStream os) throws IOException {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Rounds the row up to a multiple of 4; for example, width 5 gives 15 bytes, and (15 + 3)
		// & ~3 = 16.
		int rowSize = (w * 3 + 3) & ~3;
		int imageSize = rowSize * h;
		ByteBuffer buf = ByteBuffer.allocate(54 + imageSize).order(ByteOrder.LITTLE_ENDIAN);
		// File header: the BM signature, total size, reserved zero and the pixel data offset, 54.
		buf.put((byte) 'B').put((byte) 'M').putInt(54 + imageSize).putInt(0).putInt(54);
		// Info header: its size 40, width, positive height for bottom-up rows, one plane, 24 bits,
		// no compression, image size, and then zero resolution and palette fields.
		buf.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24)
				.putInt(0).putInt(imageSize).putInt(0).putInt(0).putInt(0).putInt(0);
		int[] row = new int[w];
		for (int y = h - 1; y >= 0; y--) {
			bitmap.getPixels(row, 0, w, 0, y, w, 1);
			for (int x = 0; x < w; x++) {
				int p = row[x];
				// An ARGB int's low byte is blue, then green, then red, which matches BMP byte
				// order; alpha is dropped.
				buf.put((byte) p).put((byte) (p >> 8)).put((byte) (p >> 16));
			}
			for (int k = w * 3; k < rowSize; k++)
				buf.put((byte) 0);
		}
		os.write(buf.array());
		return true;
	}

	/**
	 * Per-call state: fixed sheet settings plus the slot of the page being placed.
	 */
	static final class PrintLayout {
		boolean horizontal;
		int pagesPerSheet;
		int pageWidth;
		int pageHeight;
		int pageIndex = -1;
		
		PrintLayout(int pps, boolean h, int pw, int ph) {
			pagesPerSheet = pps;
			horizontal = h;
			pageWidth = pw;
			pageHeight = ph;
		}
	}
}
