/*
 * Names a preset shape, with optional adjust values, and makes its Geometry through
 * PresetGeometries.create; rect() instead wraps a ready "Rect" geometry with no name. The
 * constructors build the geometry at once, and getGeometry builds it again only if it is still
 * null, falling back to "Rect". isSameAs compares the name and adjust map rather than the
 * geometry, so two rect() results count as the same.
 */
package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PresetGeometryProperty extends GeometryProperty
{
	private Geometry geometry;
	private String presetName;
	/**
	 * Adjust name to Double; copy and toString cast the values to Double, so another value type
	 * fails there.
	 */
	private Map adjusts;

	public final GeometryProperty copy()
	{
		if ((presetName != null) && (adjusts == null)) {
			return new PresetGeometryProperty(new String(presetName));
		}
		// The copy gets a new HashMap of new Double values, so changing one property's adjust map
		// leaves the other's unchanged.
		if ((presetName != null) && (adjusts != null)) {
			String name = new String(presetName);
			Map map = new HashMap();
			Set keySet = adjusts.keySet();
			for (Iterator iterator = keySet.iterator(); iterator.hasNext(); ) {
				String key1 = (String)iterator.next();
				Double double1 = (Double)adjusts.get(key1);
				map.put(new String(key1), new Double(double1.doubleValue()));
			}
			return new PresetGeometryProperty(name, map);
		}
		return null;
	}

	public static PresetGeometryProperty rect()
	{
		return new PresetGeometryProperty(PresetGeometries.create("Rect"));
	}

	public PresetGeometryProperty(String presetName) {
		this.presetName = presetName;
		geometry = PresetGeometries.create(this.presetName);
	}

	public PresetGeometryProperty(String presetName, Map adjusts) {
		this.presetName = presetName;
		this.adjusts = adjusts;
		geometry = PresetGeometries.create(this.presetName, this.adjusts);
	}

	private PresetGeometryProperty(Geometry geometry) {
		this.geometry = geometry;
	}

	public final Geometry getGeometry() {
		if (geometry == null) {
			if ((presetName != null) && (adjusts == null))
				geometry = PresetGeometries.create(presetName);
			else if ((presetName != null) && (adjusts != null))
				geometry = PresetGeometries.create(presetName, adjusts);
			// Reached when no preset name is set or the factory returned null for the name.
			if (geometry == null) {
				geometry = PresetGeometries.create("Rect");
			}
		}
		return geometry;
	}

	public final boolean isSameAs(Property other) {
		if (PresetGeometryProperty.class.isInstance(other)) {
			PresetGeometryProperty geometry2 = (PresetGeometryProperty)other;
			if (equal(geometry2.presetName, presetName) && equal(geometry2.adjusts, adjusts)) {
				return true;
			}
		}
		return false;
	}

	// null-safe equality; name and adjusts may both be absent
	private static boolean equal(Object first, Object second) {
		return first == null ? second == null : first.equals(second);
	}

	public String toString() {
		StringBuilder rtn = new StringBuilder();
		rtn.append("PresetGeometryProperty: [");
		rtn.append("name: " + presetName);
		if (adjusts != null) {
			rtn.append(", adjusts: {");
			Iterator it = adjusts.keySet().iterator();
			int size = adjusts.size();
			// The ", " separator is skipped after index size-1, so two entries print as {a=1.0,
			// b=2.0} with no trailing comma; order follows the map's key iteration.
			for (int i = 0; it.hasNext(); i++) {
				String key = (String)it.next();
				Double value = (Double)adjusts.get(key);
				rtn.append(key + "=" + value);
				if (i != size - 1)
					rtn.append(", ");
			}
			rtn.append("}");
		}
		rtn.append("]");
		return rtn.toString();
	}
}
