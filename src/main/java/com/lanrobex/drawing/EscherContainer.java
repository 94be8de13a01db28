package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An OfficeArt container record (version 0xF): the drawing group (0xF000), the blip store
 * (0xF001), a drawing (0xF002), a group (0xF003), a shape (0xF004), the solver container (0xF005)
 * ... and its child records, and what a shape container holds: its shape record, properties,
 * anchors and client records.
 */
public class EscherContainer extends ShapeChild {

	private final List<ShapeChild> children = new ArrayList<ShapeChild>();

	public EscherContainer() {
		options = 0x000F;
	}

	public EscherContainer(short recordId) {
		this();
		this.recordId = recordId;
	}

	@Override
	public int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		int end = Math.min(offset + 8 + length, data.length);
		int position = offset + 8;
		while (position + 8 <= end) {
			ShapeChild child = factory.readRecord(data, position);
			int size = child.fillFields(data, position, factory);
			if (size < 8) {
				throw new CorruptFileException();
			}
			addChild(child);
			position += size;
		}
		return 8 + length;
	}

	@Override
	public int getRecordSize() {
		int size = 8;
		for (ShapeChild child : children) {
			size += child.getRecordSize();
		}
		return size;
	}

	@Override
	public int serialize(byte[] data, int offset) {
		int position = offset + writeHeader(data, offset, getRecordSize() - 8);
		for (ShapeChild child : children) {
			position += child.serialize(data, position);
		}
		return position - offset;
	}

	public final void addChild(ShapeChild child) {
		child.setParent(this);
		children.add(child);
	}

	/** The child records in file order. */
	public final List<ShapeChild> getChildRecords() {
		return children;
	}

	public final ShapeChild getChild(int index) {
		return children.get(index);
	}

	public final Iterator<ShapeChild> childIterator() {
		return children.iterator();
	}

	/** The first child record of that type, or null. */
	public final ShapeChild findChild(int type) {
		for (ShapeChild child : children) {
			if (child.getRecordType() == (short) type) {
				return child;
			}
		}
		return null;
	}

	/** The first child that is a container, or null. */
	public final EscherContainer getChildContainer() {
		for (ShapeChild child : children) {
			if (child instanceof EscherContainer) {
				return (EscherContainer) child;
			}
		}
		return null;
	}

	/** The shape containers (0xF004) below this one, by shape id. */
	public final Map<Integer, EscherContainer> getRecordsById() {
		Map<Integer, EscherContainer> shapes = new HashMap<Integer, EscherContainer>();
		collectShapes(shapes);
		return shapes;
	}

	private void collectShapes(Map<Integer, EscherContainer> shapes) {
		for (ShapeChild child : children) {
			if (child instanceof EscherContainer) {
				EscherContainer container = (EscherContainer) child;
				if (container.getRecordType() == -4092) {
					ShapeFlags flags = container.getShapeRecord();
					if (flags != null) {
						shapes.put(Integer.valueOf(flags.getShapeId()), container);
					}
				}
				container.collectShapes(shapes);
			}
		}
	}

	/** The shape container below this one with that shape id, or null. */
	public final EscherContainer findShapeById(int shapeId) {
		for (ShapeChild child : children) {
			if (child instanceof EscherContainer) {
				EscherContainer container = (EscherContainer) child;
				if (container.getRecordType() == -4092) {
					ShapeFlags flags = container.getShapeRecord();
					if (flags != null && flags.getShapeId() == shapeId) {
						return container;
					}
				}
				EscherContainer found = container.findShapeById(shapeId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A group (0xF003) stands for its first child, the shape container of the group itself. */
	private EscherContainer shapeContainer() {
		return getRecordType() == -4093 ? getGroupShape() : this;
	}

	/** The shape record (0xF00A): shape id, type and flags; null when there is none. */
	public final ShapeFlags getShapeRecord() {
		EscherContainer shape = shapeContainer();
		return shape == null ? null : (ShapeFlags) shape.findChild(-4086);
	}

	/** The shape id, or 0 without a shape record. */
	public final int getShapeId() {
		ShapeFlags flags = getShapeRecord();
		return flags == null ? 0 : flags.getShapeId();
	}

	/** The shape type (msosptRectangle = 1 ...), or 0 without a shape record. */
	public final short getShapeType() {
		ShapeFlags flags = getShapeRecord();
		return flags == null ? 0 : flags.getShapeType();
	}

	/** The name of the shape type ("Rectangle", "Trapezoid" ...). */
	public final String getShapeTypeName() {
		return ShapeTypeNames.typeName(getShapeType());
	}

	/** The shape's property table (0xF00B), or null. */
	public final OfficeArtPropertyTable getOptions() {
		EscherContainer shape = shapeContainer();
		return shape == null ? null : (OfficeArtPropertyTable) shape.findChild(-4085);
	}

	/** The shape's second property table (0xF121), or null. */
	public final SecondaryPropertiesRecord getSecondaryOptions() {
		EscherContainer shape = shapeContainer();
		return shape == null ? null : (SecondaryPropertiesRecord) shape.findChild(-3807);
	}

	/** The shape's third property table (0xF122), or null. */
	public final PropertyContainer getPropertyContainer() {
		EscherContainer shape = shapeContainer();
		return shape == null ? null : (PropertyContainer) shape.findChild(-3806);
	}

	/** The rectangle of a shape in a group (0xF00F), or null. */
	public final ChildAnchor getChildAnchor() {
		ShapeChild record = findChild(-4081);
		return record instanceof ChildAnchorRecord ? ((ChildAnchorRecord) record).toAnchor() : null;
	}

	/**
	 * The rectangle of the client anchor (0xF010), or null: a Word shape's client anchor holds no
	 * rectangle (its place is the FSPA of the text), so only a client anchor that is a rectangle
	 * gives one.
	 */
	public final ChildAnchor getClientAnchor() {
		ShapeChild record = findChild(-4080);
		return record instanceof ChildAnchorRecord ? ((ChildAnchorRecord) record).toAnchor() : null;
	}

	/** The client data record (0xF011), or null. */
	public final ShapeChild getClientData() {
		return findChild(-4079);
	}

	/** The client text box record (0xF00D), or null. */
	public final ShapeChild getClientTextbox() {
		return findChild(-4083);
	}

	/** A drawing's background shape: its shape container outside the group, or null. */
	public final EscherContainer getBackgroundShape() {
		return (EscherContainer) findChild(-4092);
	}

	/** A drawing's group container (0xF003), or null. */
	public final EscherContainer getGroupContainer() {
		return (EscherContainer) findChild(-4093);
	}

	/** A group's own shape container (its first child), or null. */
	public final EscherContainer getGroupShape() {
		return (EscherContainer) findChild(-4092);
	}

	/** A drawing's solver container (0xF005) of connector rules, or null. */
	public final EscherContainer getSolverContainer() {
		return (EscherContainer) findChild(-4091);
	}

	/** The drawing group's blip store (0xF001), or null. */
	public final EscherContainer getBlipStore() {
		return (EscherContainer) findChild(-4095);
	}
}
