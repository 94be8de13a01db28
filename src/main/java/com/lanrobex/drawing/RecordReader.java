package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Reads a metafile, EMF or WMF, record by record. The values are little-endian; the sizes follow
 * the format being read: in a WMF an int and a coordinate take 16 bits (and a point is stored y
 * first), in an EMF 32 bits. A long and a color take 32 bits in both.
 */
public class RecordReader extends PositionedReader {

	private static final int EMF_SIGNATURE = 0x464D4520;
	private static final int PLACEABLE_KEY = 0x9AC6CDD7;

	private final byte[] data;
	private int position;
	private int recordEnd;
	private final boolean wmf;
	private final Rect bounds = new Rect();

	public RecordReader(InputStream input) throws IOException {
		data = PptImporter.readStream(input);
		recordEnd = data.length;
		if (data.length >= 48 && intAt(0) == 1 && intAt(40) == EMF_SIGNATURE) {
			wmf = false;
			// EMR_HEADER: the bounds of the picture in device units, inclusive
			bounds.set(intAt(8), intAt(12), intAt(16) + 1, intAt(20) + 1);
			position = intAt(4);
		} else if (data.length >= 18) {
			wmf = true;
			if (intAt(0) == PLACEABLE_KEY) {
				// placeable header: the bounding box in logical units
				bounds.set(shortAt(6), shortAt(8), shortAt(10), shortAt(12));
				bounds.sort();
				position = 22;
			}
			// the metafile header's size is given in 16-bit words
			position += LittleEndianBytes.readUShort(data, position + 2) * 2;
		} else {
			throw new EndOfDataException();
		}
		moveTo(bounds.left, bounds.top);
		moveTo(bounds.right, bounds.bottom);
	}

	/** Whether the metafile is a WMF; else it is an EMF. */
	public final boolean isWmf() {
		return wmf;
	}

	/**
	 * The picture's bounds: the EMF header's bounds, or the WMF's bounding box or, without one,
	 * the extent of its window.
	 */
	public final Rect getBounds() {
		return bounds.isEmpty() ? new Rect(extent) : new Rect(bounds);
	}

	/**
	 * Reads the next record with its parameters, or returns null at the end of the metafile. A
	 * record whose parameters cannot be read comes back as it stands.
	 */
	public Record readRecord() throws IOException {
		recordEnd = data.length;
		int type;
		int size;
		if (wmf) {
			if (position + 6 > data.length) {
				return null;
			}
			size = intAt(position) * 2 - 6;
			type = shortAt(position + 4) & 0xffff;
			position += 6;
		} else {
			if (position + 8 > data.length) {
				return null;
			}
			type = intAt(position);
			size = intAt(position + 4) - 8;
			position += 8;
		}
		if (size < 0 || size > data.length - position) {
			return null;
		}
		int end = position + size;
		Record record = createRecord(type, wmf);
		recordEnd = end;
		try {
			record.read(this, size);
		} catch (EndOfDataException e) {
			// the record is shorter than its parameters: what was read stands
		}
		position = end;
		recordEnd = data.length;
		return record;
	}

	private int intAt(int offset) {
		return LittleEndianBytes.readInt(data, offset);
	}

	private short shortAt(int offset) {
		return LittleEndianBytes.readShort(data, offset);
	}

	/** Fails with an EndOfDataException when count bytes would run past the record. */
	private void need(int count) {
		if (position + count > recordEnd) {
			throw RecordReader.<RuntimeException> sneakyThrow(new EndOfDataException());
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public final byte readByte() {
		need(1);
		return data[position++];
	}

	public final short readShort() {
		need(2);
		short value = shortAt(position);
		position += 2;
		return value;
	}

	public final int readUnsignedShort() {
		return readShort() & 0xffff;
	}

	/** A 16-bit WORD. */
	public final int readWord() {
		return readUnsignedShort();
	}

	/** An int: 16 bits in a WMF, 32 in an EMF. */
	public final int readInt() {
		if (wmf) {
			return readShort();
		}
		return readLong();
	}

	/** A 32-bit LONG. */
	public final int readLong() {
		need(4);
		int value = intAt(position);
		position += 4;
		return value;
	}

	/** A mode or enumeration value of a record. */
	public final int readMode() {
		return readInt();
	}

	/** A coordinate. */
	public final int readCoord() {
		return readInt();
	}

	/** A COLORREF (0x00bbggrr) as an opaque ARGB color. */
	public final int readColor() {
		int value = readLong();
		return 0xff000000 | (value & 0xff) << 16 | (value & 0xff00) | (value >> 16) & 0xff;
	}

	/** A rectangle: left, top, right, bottom in an EMF, bottom, right, top, left in a WMF. */
	public final Rect readRect() {
		Rect rect = new Rect();
		if (wmf) {
			rect.bottom = readShort();
			rect.right = readShort();
			rect.top = readShort();
			rect.left = readShort();
		} else {
			rect.left = readLong();
			rect.top = readLong();
			rect.right = readLong();
			rect.bottom = readLong();
		}
		return rect;
	}

	/** A point: x, y in an EMF, y, x in a WMF record. */
	public final Point readPoint() {
		Point point = new Point();
		if (wmf) {
			point.y = readShort();
			point.x = readShort();
		} else {
			point.x = readLong();
			point.y = readLong();
		}
		return point;
	}

	/** count points of a point array, each x then y. */
	public final Point[] readPoints(int count) {
		Point[] points = new Point[count];
		for (int i = 0; i < count; i++) {
			points[i] = new Point();
			points[i].x = readCoord();
			points[i].y = readCoord();
		}
		return points;
	}

	public final byte[] readBytes(int count) {
		need(count);
		byte[] bytes = new byte[count];
		System.arraycopy(data, position, bytes, 0, count);
		position += count;
		return bytes;
	}

	public final byte[] readBlock(int count) {
		return readBytes(count);
	}

	/** A string of length UTF-16 characters, cut at its first NUL. */
	public final String readString(int length) throws UnsupportedEncodingException {
		String value = new String(readBytes(length * 2), "UTF-16LE");
		int end = value.indexOf(0);
		return end < 0 ? value : value.substring(0, end);
	}

	/** The rectangle excluded from the clipping region. */
	public final Rect readBreak() {
		return readRect();
	}

	public final void skip(int count) {
		need(count);
		position += count;
	}

	public final void skipBytes(int count) {
		skip(count);
	}

	/** Steps over the pad byte after a string of odd length. */
	public final void skipPadding() {
		skip(1);
	}

	/** Steps to the end of the record being read. */
	public final void skipRecord() {
		position = recordEnd;
	}

	/** The record of a type; a type that is not played is read as an UnknownRecord. */
	static Record createRecord(int type, boolean wmf) {
		if (wmf) {
			switch (type) {
			case 0x0000: return new EofRecord();
			case 0x001E: return new EmptyRecord();
			case 0x0102: return new OptionRecord();
			case 0x0103: return new EnumRecord();
			case 0x0104: return new CodeOptionRecord();
			case 0x0106: return new WrapOptionRecord();
			case 0x0127: return new RestoreDcRecord();
			case 0x012D: return new ExtValueRecord();
			case 0x012E: return new MarkRecord();
			case 0x01F0: return new DeleteObjectRecord(type);
			case 0x0209: return new LongRecord();
			case 0x020B: return new PointRecordB();
			case 0x020C: return new RectRecordB();
			case 0x020D: return new PointRecord();
			case 0x020E: return new RectRecordA();
			case 0x0213: return new LineToRecord(type);
			case 0x0214: return new MoveToRecord(type);
			case 0x02FA: return new CreatePenRecord(type);
			case 0x02FC: return new CreateBrushRecord(type);
			case 0x0324: return new PointListRecord();
			case 0x0325: return new PolyPointRecord();
			case 0x0416: return new RectRecord(type);
			case 0x0418: return new EllipseRecord(type);
			case 0x041B: return new ClipRectRecord();
			case 0x0521: return new TextRecord();
			case 0x0538: return new PointArrayRecord();
			default: return new UnknownRecord(type);
			}
		}
		switch (type) {
		case 2: return new CubicPathShape();
		case 3: return new PolygonShape();
		case 4: return new PolylineRecord();
		case 8: return new ShapeHandles();
		case 14: return new EofRecord();
		case 19: return new PolyFillModeRecord();
		case 24: return new TextColorRecord();
		case 27: return new MoveToRecord(type);
		case 29: return new BreakTag();
		case 30: return new RectRecord();
		case 33: return new EmptyRecord();
		case 34: return new RestoreDcRecord();
		case 35: return new TransformRecord(type);
		case 36: return new ModifyWorldTransformRecord();
		case 37: return new SelectObjectRecord();
		case 38: return new CreatePenRecord(type);
		case 39: return new IndexedRecord();
		case 40: return new DeleteObjectRecord(type);
		case 42: return new EllipseRecord();
		case 43: return new ShapeRecord();
		case 46: return new ArcShape();
		case 47: return new PieRecord();
		case 54: return new LineToRecord();
		case 59: return new FillPathCommand();
		case 60: return new EndPathRecord();
		case 61: return new PathClosePainter();
		case 62: return new PathFillOp();
		case 63: return new StrokePathRecord(type);
		case 64: return new StrokePathRecord(type);
		case 70: return new EmfCommentHandler();
		case 82: return new LogFontRecord();
		case 85: return new DefaultAction();
		case 86: return new ParagraphBreak();
		case 87: return new SetIdAction();
		default: return new UnknownRecord(type);
		}
	}

	/** SELECTOBJECT of an EMF: a 32-bit index, stock objects with the high bit set. */
	static final class SelectObjectRecord extends Record {
		private int index;

		SelectObjectRecord() {
			super(37);
		}

		@Override
		public void read(RecordReader reader, int size) {
			index = reader.readLong();
		}

		@Override
		public void draw(MetafileDeviceContext canvas) {
			canvas.selectObject(index);
		}
	}

	/** DELETEOBJECT: frees the slot of the object table. */
	static final class DeleteObjectRecord extends Record {
		private int index;

		DeleteObjectRecord(int id) {
			super(id);
		}

		@Override
		public void read(RecordReader reader, int size) {
			index = reader.readInt();
		}

		@Override
		public void draw(MetafileDeviceContext canvas) {
			canvas.deleteObject(index);
		}
	}

	/**
	 * CREATEPEN (EMF: an index, then the LOGPEN) and CREATEPENINDIRECT (WMF: the LOGPEN, the pen
	 * taking the first free slot).
	 */
	static final class CreatePenRecord extends Record {
		private int index = -1;
		private LineFormat pen;

		CreatePenRecord(int id) {
			super(id);
		}

		@Override
		public void read(RecordReader reader, int size) {
			if (!reader.isWmf()) {
				index = reader.readLong();
			}
			int style = reader.readInt();
			reader.readInt(); // the width as a point: x is the width, y is unused
			reader.readInt();
			pen = new LineFormat(style, reader.readColor());
		}

		@Override
		public void draw(MetafileDeviceContext canvas) {
			if (index < 0) {
				canvas.addObject(pen);
			} else {
				canvas.setObject(index, pen);
			}
		}
	}

	/** CREATEBRUSHINDIRECT of a WMF: the LOGBRUSH, the brush taking the first free slot. */
	static final class CreateBrushRecord extends Record {
		private final SolidBrush brush = new SolidBrush();

		CreateBrushRecord(int id) {
			super(id);
		}

		@Override
		public void read(RecordReader reader, int size) throws EOFException {
			brush.read(reader);
		}

		@Override
		public void draw(MetafileDeviceContext canvas) {
			canvas.addObject(brush);
		}
	}

	/** MOVETO (WMF) and MOVETOEX (EMF). */
	static final class MoveToRecord extends Record {
		private Point point;

		MoveToRecord(int id) {
			super(id);
		}

		@Override
		public void read(RecordReader reader, int size) {
			point = reader.readPoint();
		}

		@Override
		public void draw(MetafileDeviceContext canvas) {
			canvas.moveTo(point);
		}
	}

	/** ENDPATH: closes the path bracket. */
	static final class EndPathRecord extends Record {
		EndPathRecord() {
			super(60);
		}

		@Override
		public void draw(MetafileDeviceContext canvas) {
			canvas.endPath();
		}
	}

	/** STROKEPATH (64) and STROKEANDFILLPATH (63) of the path the bracket made. */
	static final class StrokePathRecord extends Record {
		StrokePathRecord(int id) {
			super(id);
		}

		@Override
		public void draw(MetafileDeviceContext canvas) {
			Path path = canvas.getPath();
			if (path != null) {
				if (id == 63) {
					canvas.fillPath(path);
				}
				canvas.strokePath(path);
				canvas.setPath(null);
			}
		}
	}

	/** SETPOLYFILLMODE of an EMF. */
	static final class PolyFillModeRecord extends Record {
		private int mode;

		PolyFillModeRecord() {
			super(19);
		}

		@Override
		public void read(RecordReader reader, int size) {
			mode = reader.readLong();
		}

		@Override
		public void draw(MetafileDeviceContext canvas) {
			canvas.setPolyFillMode(mode);
		}
	}

	/** SETTEXTCOLOR of an EMF. */
	static final class TextColorRecord extends Record {
		private int color;

		TextColorRecord() {
			super(24);
		}

		@Override
		public void read(RecordReader reader, int size) {
			color = reader.readColor();
		}

		@Override
		public void draw(MetafileDeviceContext canvas) {
			canvas.setTextColor(color);
		}
	}
}
