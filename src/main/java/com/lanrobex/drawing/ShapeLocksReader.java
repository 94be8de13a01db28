/*
 * Turns lock bit flags from an OfficeArt property table into a LockProperty. getShadow asks
 * readLocks for twelve locks, gets back one Boolean per lock, and copies each into the matching
 * LockBuilder field. Ten locks read property 127, arrowheads read 511 and shape type reads 831. A
 * lock is true only when a low bit and the same bit sixteen places higher are both set. A null
 * table gives null.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShapeLocksReader implements ShadowSource {

	/**
	 * May be null; getShadow then returns null without reading anything.
	 */
	OfficeArtPropertyTable properties;

	public ShapeLocksReader(OfficeArtPropertyTable properties) {
		super();
		this.properties = properties;
	}

	@Override
	public final LockProperty getShadow() {
		if (properties != null) {
			// This list decides which keys readLocks puts in the map. A lock left out here would
			// make mapLocks.get return null for its field below.
			List<ShapeLock> locks = new ArrayList<ShapeLock>();
			locks.add(ShapeLock.noAdjustHandles);
			locks.add(ShapeLock.noChangeArrowheads);
			locks.add(ShapeLock.noChangeAspect);
			locks.add(ShapeLock.noChangeShapeType);
			locks.add(ShapeLock.noEditPoints);
			locks.add(ShapeLock.noGroup);
			locks.add(ShapeLock.noUnGroup);
			locks.add(ShapeLock.noMove);
			locks.add(ShapeLock.noRotation);
			locks.add(ShapeLock.noSlection);
			locks.add(ShapeLock.noTextEdit);
			locks.add(ShapeLock.noCrop);

			Map<ShapeLock, Boolean> mapLocks = readLocks(locks,
					properties);
			// readLocks puts one entry per listed lock, so with twelve locks the map is non-empty
			// whenever properties is set.
			if (mapLocks != null && !mapLocks.isEmpty()) {
				LockBuilder ret = new LockBuilder();

				// Each field takes its lock's Boolean. false means the bit pair was incomplete or
				// the property was absent.
				ret.lockAdjustHandles = BoolValue.of(mapLocks
						.get(ShapeLock.noAdjustHandles));
				ret.lockAspectRatio = BoolValue.of(mapLocks
						.get(ShapeLock.noChangeAspect));
				ret.lockCropping = BoolValue.of(mapLocks
						.get(ShapeLock.noCrop));
				ret.lockGrouping = BoolValue.of(mapLocks
						.get(ShapeLock.noGroup));
				ret.lockUnGrouping = BoolValue.of(mapLocks
						.get(ShapeLock.noUnGroup));
				ret.lockPosition = BoolValue.of(mapLocks
						.get(ShapeLock.noMove));
				ret.lockRotation = BoolValue.of(mapLocks
						.get(ShapeLock.noRotation));
				ret.lockSelection = BoolValue.of(mapLocks
						.get(ShapeLock.noSlection));
				ret.lockShapeType = BoolValue.of(mapLocks
						.get(ShapeLock.noChangeShapeType));
				ret.lockText = BoolValue.of(mapLocks
						.get(ShapeLock.noTextEdit));
				ret.lockArrowHeads = BoolValue.of(mapLocks
						.get(ShapeLock.noChangeArrowheads));
				ret.lockVerticies = BoolValue.of(mapLocks
						.get(ShapeLock.noEditPoints));

				return ret.build();
			}

		}
		return null;

	}

	/**
	 * Returns a map with one entry per element of locks. An entry is true only when that lock's
	 * bit pair is fully set in its property; an absent property gives false for every lock that
	 * reads it.
	 */
	private static Map<ShapeLock, Boolean> readLocks(
			List<ShapeLock> locks, OfficeArtPropertyTable propertySet) {

		OfficeArtProperty lockProperty = null, lineProperty = null;

		OfficeArtProperty extLockProperty = null;

		Map<ShapeLock, Boolean> ret = new HashMap<ShapeLock, Boolean>();

		if (propertySet != null) {
			// Any of the properties 127, 511 and 831 may be missing from the table, leaving the
			// matching local null.
			lockProperty =
					propertySet
							.getProperty(127);
			lineProperty = propertySet
					.getProperty(511);
			extLockProperty = propertySet
					.getProperty(831);

		}

		for (int i = 0; i != locks.size(); i++) {
			ShapeLock shapeLock = locks.get(i);
			boolean val = false;
			switch (shapeLock) {
				case noAdjustHandles:
					// Example: the value 0x00020002 sets both bits and locks adjust handles, while
					// 0x00000002 alone or 0x00020000 alone leaves it false.
					if (lockProperty != null
							&& (lockProperty.getValue() & 0x20000) != 0
							&& (lockProperty.getValue() & 0x2) != 0) {
						val = true;
					}
					break;

				case noChangeAspect:
					if (lockProperty != null
							&& (lockProperty.getValue() & 0x00800000) != 0
							&& (lockProperty.getValue() & 0x80) != 0) {
						val = true;
					}
					break;

				// Only this lock reads property 831; the other pairs come from 127 or 511.
				case noChangeShapeType:
					if (extLockProperty != null
							&& (extLockProperty.getValue() & 0x80000) != 0
							&& (extLockProperty.getValue() & 0x8) != 0) {
						val = true;
					}
					break;
				case noEditPoints:
					if (lockProperty != null
							&& (lockProperty.getValue() & 0x80000) != 0
							&& (lockProperty.getValue() & 0x8) != 0) {
						val = true;
					}

					break;
				case noGroup:
					if (lockProperty != null
							&& (lockProperty.getValue() & 0x10000) != 0
							&& (lockProperty.getValue() & 0x1) != 0) {
						val = true;
					}
					break;

				case noUnGroup:
					if (lockProperty != null
							&& (lockProperty.getValue() & 0x02000000) != 0
							&& (lockProperty.getValue() & 0x200) != 0) {
						val = true;
					}
					break;

				case noMove:
					if (lockProperty != null
							&& (lockProperty.getValue() & 0x00400000) != 0
							&& (lockProperty.getValue() & 0x40) != 0) {
						val = true;
					}
					break;

				case noRotation:
					if (lockProperty != null
							&& (lockProperty.getValue() & 0x01000000) != 0
							&& (lockProperty.getValue() & 0x100) != 0) {
						val = true;
					}
					break;

				case noSlection:
					if (lockProperty != null
							&& (lockProperty.getValue() & 0x00200000) != 0
							&& (lockProperty.getValue() & 0x20) != 0) {
						val = true;
					}
					break;

				case noCrop:
					if (lockProperty != null
							&& (lockProperty.getValue() & 0x100000) != 0
							&& (lockProperty.getValue() & 0x10) != 0) {
						val = true;
					}
					break;

				case noTextEdit:
					if (lockProperty != null
							&& (lockProperty.getValue() & 0x40000) != 0
							&& (lockProperty.getValue() & 0x4) != 0) {
						val = true;
					}
					break;

				case noChangeArrowheads:
					// Arrowheads read property 511, the same property ShapeStyleBuilder reads when
					// building the outline.
					if (lineProperty != null
							&& (lineProperty.getValue() & 0x100000) != 0
							&& (lineProperty.getValue() & 0x10) != 0) {
						val = true;
					}
					break;

				// Locks without a case here stay false.
				default:
					break;
			}

			ret.put(shapeLock, val);
		}
		return ret;
	}

}
