/*
 * Holds drawing data as one drawing-group container followed by blocks, each a version byte plus a
 * container. The stream constructor copies the byte range, parses and length-checks it in
 * parseContent, and only then builds the shape list with collectShapes, which walks the parsed
 * blocks. findShape searches that list, while findRecord falls back to each block's own search.
 * The no-argument constructor builds a minimal in-memory content and leaves the shape list null.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents an OfficeArt Content.
 * 
 */
public final class OfficeArtContent {

	/**
	 * An empty Content, default instance.
	 */
	public static final OfficeArtContent DEFAULT_INSTANCE = new OfficeArtContent();

	private EscherContainer dggContainer;

	private OfficeArtBlock[] blocks;

	/**
	 * Set only by the stream constructor; it is null otherwise, so findShape then returns null.
	 */
	private List shapes;

	public OfficeArtContent() {
		EscherContainer dgg = new EscherContainer((short) 0xF000);
		DrawingGroupRecord header = new DrawingGroupRecord();
		header.setMaxShapeId(67098622);
		dgg.addChild(header);
		this.dggContainer = dgg;
		OfficeArtBlock block = new OfficeArtBlock((byte) 0);
		if (this.blocks == null) {
			this.blocks = new OfficeArtBlock[1];
			this.blocks[0] = block;
		} else {
			OfficeArtBlock[] newBlocks = new OfficeArtBlock[this.blocks.length + 1];
			System.arraycopy(this.blocks, 0, newBlocks, 0, this.blocks.length);
			newBlocks[this.blocks.length] = block;
			this.blocks = newBlocks;
		}
	}

	public OfficeArtContent(CachedStreamReader root, int offset, int length) {
		// Negative values are rejected before the buffer is allocated or the stream is moved.
		if (length < 0 || offset < 0) {
			throw new IllegalArgumentException("The length[" + length
					+ " bytes] of the OfficeArtContent is wrong!");
		}
		byte[] data = new byte[length];
		root.seek(SeekOrigin.begin, offset);
		root.read(data);
		this.parseContent(data, 0, length);
		// Must come after parseContent, because collectShapes walks the blocks that parseContent
		// fills.
		shapes = collectShapes();
	}

	/**
	 * Returns the bytes consumed, which must equal length. With length 100, a 40-byte
	 * drawing-group container and one block whose container is 59 bytes, that block takes 1 + 59 =
	 * 60 bytes and the total is 100.
	 */
	private int parseContent(byte[] data, int startOffSet, int length) {
		try {
			EscherRecordFactory reader = new EscherRecordFactory();
			int dggLen = 0;
			this.dggContainer = new EscherContainer();
			dggLen = this.dggContainer.fillFields(data, 0, reader);
			if (dggLen < 0 || dggLen > length) {
				throw new Exception("The length[" + dggLen
						+ " bytes] of the OfficeArtContent is wrong!");
			}
			int total = dggLen;
			// The remainder shall be a number of OfficeArtBlock structures,
			// concatenated in order
			int left = length - dggLen;
			int blockLength = 0;
			List bloks = new ArrayList();
			int curOffset = dggLen;
			// Stops once the blocks cover the remaining bytes; if the drawing-group container
			// fills the whole buffer, blocks ends up empty.
			while (blockLength < left) {
				if (curOffset < 0 || curOffset >= length) {
					throw new Exception("The length[" + curOffset
							+ " bytes] of the OfficeArtContent is wrong!");
				}
				OfficeArtBlock block = new OfficeArtBlock();
				block.version = data[curOffset];
				block.record = new EscherContainer();
				int containerLen = block.record.fillFields(data, curOffset + 1, reader);
				// The container must fit after the version byte, which keeps the next offset
				// inside the buffer.
				if (containerLen < 0 || containerLen > length - curOffset - 1) {
					throw new Exception("The length[" + containerLen
							+ " bytes] of the OfficeArtContent is wrong!");
				}
				blockLength += 1 + containerLen;
				curOffset += 1 + containerLen;
				bloks.add(block);
			}
			total += blockLength;
			this.blocks = (OfficeArtBlock[]) bloks
					.toArray(new OfficeArtBlock[bloks.size()]);
			if (total != length) {
				throw new Exception("The length[" + total
						+ " bytes] of the OfficeArtContent is wrong!");
			}
			return total;
		} catch (Throwable thrown) {
			// Rethrows unwrapped, so a checked Exception raised above reaches callers even though
			// nothing declares it.
			throw sneakyThrow(thrown);
		}
	}

	public final List getChildren() {
		List list = null;
		if (this.dggContainer != null) {
			EscherContainer container = this.dggContainer.getChildContainer();
			if (container != null) {
				list = container.getChildRecords();
			}
		}
		return list;
	}

	public final EscherContainer findShape(int shapeId) {
		if (this.shapes != null && !this.shapes.isEmpty()) {
			Iterator iterator = this.shapes.iterator();
			while (iterator.hasNext()) {
				EscherContainer shape = (EscherContainer) iterator.next();
				int id = shape.getShapeId();
				if (shapeId == id) {
					return shape;
				}
			}
		}
		return null;
	}

	/**
	 * Merges the records of all blocks. For each container of record type -4092 whose property
	 * table has property 769, it uses that property's value as a key to fetch the shape container.
	 * Because the map is a HashMap, the list does not follow stream order.
	 */
	private List collectShapes() {
		List result = new ArrayList();
		Map data = this.collectRecordMap();
		Set keys = data.keySet();
		Iterator iterator = keys.iterator();
		while (iterator.hasNext()) {
			Integer key = (Integer) iterator.next();
			EscherContainer record = (EscherContainer) data.get(key);
			if (record != null && -4092 == record.getRecordType()) {
				OfficeArtPropertyTable properties = record.getOptions();
				if (properties != null) {
					int ids = 769;
					OfficeArtProperty property = properties.getProperty(ids);
					if (property != null) {
						EscherContainer shape = (EscherContainer) data
								.get(property.getValue());
						if (shape != null) {
							result.add(shape);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * When two blocks share a key, the later block's entry wins.
	 */
	private Map collectRecordMap() {
		Map data = new HashMap();
		if (this.blocks != null && this.blocks.length > 0) {
			for (int i = 0; i != this.blocks.length; i++) {
				OfficeArtBlock block = this.blocks[i];
				EscherContainer record = block.record;
				Map tmpData = record.getRecordsById();
				if (tmpData != null && !tmpData.isEmpty()) {
					data.putAll(tmpData);
				}
			}
		}
		return data;
	}

	/**
	 * Tries the shape list first and, only on a miss, each block's findShapeById in order; returns
	 * null if both searches fail.
	 */
	public final EscherContainer findRecord(int id) {
		boolean flag = false;
		EscherContainer result = null;
		if (this.shapes != null && !this.shapes.isEmpty()) {
			Iterator iterator = this.shapes.iterator();
			while (iterator.hasNext()) {
				EscherContainer container = (EscherContainer) iterator.next();
				int shapeId = container.getShapeId();
				if (id == shapeId) {
					result = container;
					flag = true;
					break;
				}
			}
		}
		if (!flag) {
			if (this.blocks != null && this.blocks.length > 0) {
				for (int i = 0; i != this.blocks.length; i++) {
					OfficeArtBlock block = this.blocks[i];
					EscherContainer record = block.record;
					if (record != null) {
						EscherContainer tmpRecor = record.findShapeById(id);
						if (tmpRecor != null) {
							result = tmpRecor;
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Type inference makes T unchecked at each call site, so any Throwable escapes without being
	 * declared; the return type exists only so callers can write throw sneakyThrow(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
