/*
 * Holds one path of a FreeformGeometry before evaluation: its size, fill and stroke settings, and
 * its CommandWrapper steps in drawing order. FreeformGeometry.getPaths copies the settings onto a
 * GeometryPath and evaluates each step.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PathWrapper
{
	double pathWidth;
	double pathHeight;
	PathFillMode fill;
	boolean stroke;
	boolean extrusionOk;
	/**
	 * Steps in drawing order; FreeformGeometryBuilder appends to this list directly.
	 */
	List commandWrappers = new ArrayList();

	public final Object clone()
	{
		return copy();
	}

	/**
	 * Each step is copied through its own copy() and null steps stay null; an empty list becomes a
	 * new empty list, so the copy never shares this list.
	 */
	public final PathWrapper copy() {
		PathWrapper pathWrapper = new PathWrapper();
		if (commandWrappers != null)
			if (commandWrappers.size() == 0) {
				pathWrapper.commandWrappers = new ArrayList();
			} else {
				List list = new ArrayList();

				for (Iterator iterator = commandWrappers.iterator(); iterator.hasNext(); ) {
					CommandWrapper CommandWrapper = (CommandWrapper)iterator.next();
					list.add(CommandWrapper == null ? null : CommandWrapper.copy());
				}
				pathWrapper.commandWrappers = list;
			}
		pathWrapper.pathWidth = pathWidth;
		pathWrapper.pathHeight = pathHeight;
		pathWrapper.fill = fill;
		pathWrapper.stroke = stroke;
		pathWrapper.extrusionOk = extrusionOk;
		return pathWrapper;
	}

	public final String toString() {
		return "PathWrapper: [pathWidth=" + pathWidth + ", pathHeight=" + pathHeight + ", fill=" + fill + ", stroke=" + stroke + ", extrusionOk=" + extrusionOk + ", commandWrapperList=" + commandWrappers + "]";
	}
}
