package com.lanrobex.drawing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A picture of a binary Word document: one in the text (its PICF in the Data stream, Inline) or
 * the picture record of a shape (in the document stream, Anchor), with its bytes taken out (a
 * metafile's unpacked), its type and its size.
 */
public final class ResourceRef implements ContentSource {

	private static final long serialVersionUID = 1L;

	/** The picture as found; not valid when there is none. */
	public final PictureData handle;

	private final byte[] bytes;

	/** No picture. */
	public ResourceRef() {
		handle = new PictureData();
		bytes = new byte[0];
	}

	public ResourceRef(StorageReader storage, int offset, PlacementKind kind) throws IOException {
		CachedStreamReader stream;
		if (kind == PlacementKind.Inline) {
			stream = storage.getStream("Data");
			stream.setCacheSink(storage.cipher, 0);
		} else {
			stream = storage.getDocumentStream();
		}
		handle = new PictureData(stream, offset, kind);
		if (!handle.isValid()) {
			bytes = new byte[0];
			return;
		}
		InputStream in = handle.openStream();
		try {
			bytes = PptImporter.readStream(in);
		} finally {
			in.close();
		}
	}

	/** The id of the shape that shows the picture, -1 for none. */
	public final int getIndex() {
		return handle.getBlipIndex();
	}

	/** The picture's size in twips (width, height), or null when the picture gives none. */
	public final SizeValue getProps() {
		int width = handle.getWidth();
		int height = handle.getHeight();
		return width > 0 && height > 0 ? new SizeValue(width, height) : null;
	}

	@Override
	public final String getContentType() {
		return handle.getMimeType();
	}

	@Override
	public final InputStream openStream() {
		return new ByteArrayInputStream(bytes);
	}
}
