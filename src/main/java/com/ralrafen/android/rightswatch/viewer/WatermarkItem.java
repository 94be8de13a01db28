package com.ralrafen.android.rightswatch.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One watermark of an Office document, drawn by WatermarkView over the document view: a text or
 * a picture read from the document's own watermark shapes (VML), with where and how it is drawn.
 */
final class WatermarkItem {

	static final String TAG = WatermarkItem.class.getSimpleName();

	static final String VML = "urn:schemas-microsoft-com:vml";
	static final String OFFICE = "urn:schemas-microsoft-com:office:office";
	static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	/** Share of the box that the longest text line takes. */
	static final float TEXT_SHARE = 0.8f;

	boolean visible = false;
	boolean loaded = false;
	Bitmap bitmap = null;
	int placement = Placement.NONE;
	Rect area = new Rect();
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float rotation = 0f;
	String text = null;
	Rect textBounds = new Rect();
	int boxWidth = 0;

	/** The picture as stored in the document, decoded by prepare. */
	byte[] imageData = null;

	/**
	 * Reads the watermarks of a Word document: the text (v:textpath) and picture (v:imagedata)
	 * shapes of its headers. The same watermark in several headers is kept once.
	 *
	 * @return the items, or null when the document has none
	 */
	static WatermarkItem[] parseItems(File file) {
		ArrayList<WatermarkItem> items = readShapes(file, "word/header[0-9]*\\.xml", "id", RELATIONSHIPS, false);
		return items.isEmpty() ? null : items.toArray(new WatermarkItem[items.size()]);
	}

	/**
	 * Reads the watermark of a workbook: the header picture (v:imagedata of a VML drawing).
	 *
	 * @return the item, or null when the workbook has none
	 */
	static WatermarkItem parseItem(File file) {
		ArrayList<WatermarkItem> items = readShapes(file, "xl/drawings/[^/]*\\.vml", "relid", OFFICE, true);
		if (items.isEmpty()) {
			return null;
		}
		WatermarkItem item = items.get(0);
		item.placement = Placement.TOP;
		return item;
	}

	/**
	 * Makes items of the VML shapes of the parts whose lower-cased name matches partPattern, the
	 * same watermark once; with firstPicture, only the first picture. A failure ends the reading
	 * with the items made so far.
	 */
	static ArrayList<WatermarkItem> readShapes(File file, String partPattern, String relName, String relNs,
			boolean firstPicture) {
		ArrayList<WatermarkItem> items = new ArrayList<WatermarkItem>();
		HashSet<String> seen = new HashSet<String>();
		ZipXmlReader reader = new ZipXmlReader();
		try {
			reader.zipFile = new ZipFile(file);
			try {
				Enumeration<? extends ZipEntry> entries = reader.zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					String name = entry.getName();
					if (!name.toLowerCase(Locale.US).matches(partPattern)) {
						continue;
					}
					NodeList shapes = reader.parseEntry(entry).getElementsByTagNameNS(VML, "shape");
					for (int i = 0; i < shapes.getLength(); i++) {
						WatermarkItem item = fromShape(reader, name, (Element) shapes.item(i), relName, relNs);
						if (firstPicture) {
							if (item != null && item.imageData != null) {
								items.add(item);
								return items;
							}
						} else if (item != null && seen.add(item.key())) {
							items.add(item);
						}
					}
				}
			} finally {
				reader.zipFile.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to read the watermarks", e);
		}
		return items;
	}

	/**
	 * Makes an item of a VML shape that carries a text path or a picture; null for other shapes.
	 * The picture's relationship id is the attribute relName in namespace relNs.
	 */
	static WatermarkItem fromShape(ZipXmlReader reader, String partName, Element shape, String relName, String relNs)
			throws IOException {
		WatermarkItem item = new WatermarkItem();
		float styleRotation = parseRotation(shape.getAttribute("style"));
		NodeList paths = shape.getElementsByTagNameNS(VML, "textpath");
		NodeList images = shape.getElementsByTagNameNS(VML, "imagedata");
		if (paths.getLength() > 0 && ((Element) paths.item(0)).getAttribute("string").length() > 0) {
			item.text = ((Element) paths.item(0)).getAttribute("string");
			item.paint.setColor(parseColor(shape.getAttribute("fillcolor")));
			NodeList fills = shape.getElementsByTagNameNS(VML, "fill");
			float opacity = fills.getLength() > 0 ? parseFraction(((Element) fills.item(0)).getAttribute("opacity")) : 0.5f;
			item.paint.setAlpha(Math.round(255 * opacity));
			// VML turns clockwise: 315 reads from bottom left to top right
			int turn = Math.round(styleRotation) % 360;
			if (turn < 0) turn += 360;
			if (turn == 0) {
				item.placement = Placement.TOP;
			} else if (turn == 90) {
				item.placement = Placement.BOTTOM_LEFT_TO_TOP_RIGHT;
			} else if (turn == 270) {
				item.placement = Placement.TOP_LEFT_TO_BOTTOM_RIGHT;
			} else {
				item.placement = turn < 180 ? Placement.LEFT : Placement.RIGHT;
			}
		} else if (images.getLength() > 0) {
			String id = ((Element) images.item(0)).getAttributeNS(relNs, relName);
			String target = findTarget(reader, partName, id);
			if (target == null) {
				return null;
			}
			ZipEntry entry = reader.zipFile.getEntry(target);
			if (entry == null) {
				return null;
			}
			item.imageData = readAll(reader.zipFile.getInputStream(entry));
			// a washed-out picture
			item.paint.setAlpha(96);
			item.rotation = styleRotation;
			item.placement = Placement.FIT;
		} else {
			return null;
		}
		return item;
	}

	/**
	 * The package path of the target of relationship id of part partName, or null.
	 */
	static String findTarget(ZipXmlReader reader, String partName, String id) throws IOException {
		int slash = partName.lastIndexOf('/');
		String folder = partName.substring(0, slash + 1);
		ZipEntry rels = reader.zipFile.getEntry(folder + "_rels/" + partName.substring(slash + 1) + ".rels");
		if (rels == null || id == null || id.length() == 0) {
			return null;
		}
		Document doc;
		try {
			doc = reader.parseEntry(rels);
		} catch (Exception e) {
			throw new IOException(e);
		}
		NodeList list = doc.getElementsByTagNameNS("*", "Relationship");
		for (int i = 0; i < list.getLength(); i++) {
			Element rel = (Element) list.item(i);
			if (id.equals(rel.getAttribute("Id"))) {
				String target = rel.getAttribute("Target");
				String path = target.startsWith("/") ? target.substring(1) : folder + target;
				// resolve "../" against the part's folder
				while (path.contains("/../")) {
					path = path.replaceFirst("[^/]+/\\.\\./", "");
				}
				return path;
			}
		}
		return null;
	}

	/**
	 * Decodes the picture and lays the item out for the given bounds; it is drawn from then on.
	 */
	final void prepare(Context context, Rect bounds) {
		if (!loaded) {
			if (imageData != null) {
				bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
			}
			loaded = (bitmap != null || text != null);
		}
		visible = loaded;
		layout(context, bounds);
	}

	/**
	 * Works out the area, the text size, the text box and the angle for the given bounds.
	 */
	final void layout(Context context, Rect bounds) {
		area.set(0, 0, bounds.width(), bounds.height());
		if (text == null || area.isEmpty()) {
			return;
		}
		int width = area.width(), height = area.height();
		int diagonal = (int) Math.round(Math.sqrt((double) width * width + (double) height * height));
		float slope = (float) Math.toDegrees(Math.atan2(height, width));
		int box;
		switch (EnumOrdinals.placementOrdinals[placement - 1]) {
			case 1: // along the diagonal from the top left
				rotation = slope;
				box = diagonal;
				break;
			case 2: // along the diagonal from the bottom left
				rotation = -slope;
				box = diagonal;
				break;
			case 3: // up the left edge
				rotation = -90f;
				box = height;
				break;
			case 4: // down the right edge
				rotation = 90f;
				box = height;
				break;
			default:
				box = width;
				break;
		}
		boxWidth = box;
		// the longest line takes TEXT_SHARE of the box
		paint.setTextSize(100f);
		float longest = 0f;
		for (String line : text.split("\n")) {
			longest = Math.max(longest, paint.measureText(line));
		}
		if (longest > 0f) {
			paint.setTextSize(100f * TEXT_SHARE * box / longest);
		}
	}

	/** Identifies equal watermarks. */
	final String key() {
		return text != null ? "T" + placement + text : "I" + java.util.Arrays.hashCode(imageData);
	}

	static float parseRotation(String style) {
		if (style != null) {
			for (String property : style.split(";")) {
				int colon = property.indexOf(':');
				if (colon > 0 && property.substring(0, colon).trim().equalsIgnoreCase("rotation")) {
					try {
						return Float.parseFloat(property.substring(colon + 1).trim());
					} catch (NumberFormatException e) {
						return 0f;
					}
				}
			}
		}
		return 0f;
	}

	/** A VML colour ("silver", "#c0c0c0", "#c0c0c0 [3212]"); light grey when unreadable. */
	static int parseColor(String value) {
		String color = value == null ? "" : value.trim();
		int space = color.indexOf(' ');
		if (space > 0) {
			color = color.substring(0, space);
		}
		try {
			return Color.parseColor(color);
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
			return Color.LTGRAY;
		}
	}

	/** A VML fraction (".5", "0.5", "32768f" in 65536ths); 0.5 when unreadable. */
	static float parseFraction(String value) {
		try {
			if (value.endsWith("f")) {
				return Float.parseFloat(value.substring(0, value.length() - 1)) / 65536f;
			}
			return Float.parseFloat(value);
		} catch (RuntimeException e) {
			return 0.5f;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
