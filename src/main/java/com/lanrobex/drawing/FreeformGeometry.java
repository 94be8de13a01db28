/*
 * Represents a shape drawn from expressions: adjust and formula entries compute named numbers into
 * valueMap, and the text rectangle and path commands are evaluated against that map.
 * FreeformGeometryBuilder fills pathList, rectangle and the coordinate size directly. getPaths and
 * getTextRect read whatever valueMap holds, so after a size change they keep using values from the
 * earlier width and height until updateGuides runs again. copy duplicates every list, map entry
 * and expression holder.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A shape whose rectangle and path commands are expressions over named values. updateGuides fills
 * valueMap, and getTextRect and getPaths read from it, so updateGuides must run first.
 */
public final class FreeformGeometry extends Geometry
{
	/**
	 * Name to Double; updateGuides rebuilds it, starting with w and h.
	 */
	private Map valueMap = new HashMap();
	/**
	 * FormulaWrapper entries, evaluated after adjustList in list order.
	 */
	private List formulaList = new ArrayList();
	List pathList = new ArrayList();
	/**
	 * FormulaWrapper entries evaluated first, so formulas can read their names.
	 */
	private List adjustList = new ArrayList();
	/**
	 * Edges of the text rectangle; getTextRect needs it non-null, and
	 * FreeformGeometryBuilder.build installs 0, 0, w, h when none is set.
	 */
	RectangleWrapper rectangle;
	double coordSizeWidth;
	double coordSizeHeight;

	public final Object clone()
	{
		return copy();
	}

	public final String toString()
	{
		return "FreeformGeometry: [valueMap=" + valueMap + ", formulaList=" + formulaList + ", adjustList=" + adjustList + ", pathWrapper=" + pathList + ", retangleWrapper=" + rectangle + ", coorsizeWidth=" + coordSizeWidth + ", coordSizeHeight=" + coordSizeHeight + "]";
	}

	/**
	 * Builds a fresh instance and copies each part: valueMap entries into a new HashMap, each
	 * FormulaWrapper and PathWrapper through its own copy, and the rectangle; null list elements
	 * stay null. Because valueMap is copied too, the copy can draw with this geometry's last
	 * computed values before its own updateGuides runs.
	 */
	public final FreeformGeometry copy()
	{
		FreeformGeometry freeformGeometry = new FreeformGeometry();

		freeformGeometry.setSize(width, height);
		freeformGeometry.coordSizeHeight = coordSizeHeight;
		freeformGeometry.coordSizeWidth = coordSizeWidth;
		if (valueMap != null)
			if (valueMap.size() == 0) {
				freeformGeometry.valueMap = new HashMap();
			} else {
				Set set = valueMap.keySet();
				Map map = new HashMap();

				for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
					String s = (String)iterator.next();
					Double double1 = (Double)valueMap.get(s);

					map.put(s, double1 == null ? null : Double.valueOf(double1.doubleValue()));
				}

				freeformGeometry.valueMap = map;
			}
		if (formulaList != null) {
			if (formulaList.size() == 0) {
				freeformGeometry.formulaList = new ArrayList();
			} else {
				List list = new ArrayList();

				for (Iterator iterator1 = formulaList.iterator(); iterator1.hasNext(); )
				{
					FormulaWrapper formulaWrapper = (FormulaWrapper)iterator1.next();

					list.add(formulaWrapper == null ? null : formulaWrapper.copy());
				}

				freeformGeometry.formulaList = list;
			}
		}
		if (adjustList != null) {
			if (adjustList.size() == 0) {
				freeformGeometry.adjustList = new ArrayList();
			} else {
				List list1 = new ArrayList();

				for (Iterator iterator3 = adjustList.iterator(); iterator3.hasNext(); )
				{
					FormulaWrapper formulaWrapper1 = (FormulaWrapper)iterator3.next();

					list1.add(formulaWrapper1 == null ? null : formulaWrapper1.copy());
				}

				freeformGeometry.adjustList = list1;
			}
		}
		if (pathList != null) {
			if (pathList.size() == 0) {
				freeformGeometry.pathList = new ArrayList();
			} else {
				List list2 = new ArrayList();

				for (Iterator iterator5 = pathList.iterator(); iterator5.hasNext(); )
				{
					PathWrapper pathWrapper = (PathWrapper)iterator5.next();

					list2.add(pathWrapper == null ? null : pathWrapper.copy());
				}

				freeformGeometry.pathList = list2;
			}
		}
		freeformGeometry.rectangle = rectangle == null ? null : rectangle.copy();

		return freeformGeometry;
	}

	/**
	 * Each evaluated edge is truncated to int; with the builder's default rectangle and w 100.6, h
	 * 50, this gives 0, 0, 100, 50. A null edge, or a name missing from valueMap, fails here.
	 */
	public final ShapeRect getTextRect() {
		return new ShapeRect((int)rectangle.left.evaluate(valueMap),
				(int)rectangle.top.evaluate(valueMap),
				(int)rectangle.right.evaluate(valueMap),
				(int)rectangle.bottom.evaluate(valueMap));
	}

	/**
	 * Makes new GeometryPath and PathCommand objects on every call, copying each PathWrapper's
	 * size, fill, stroke and extrusion flag and evaluating its commands in stored order.
	 */
	public final List getPaths() {
		List list = new ArrayList();
		for (Iterator iterator = pathList.iterator(); iterator.hasNext();) {
			PathWrapper pathWrapper = (PathWrapper)iterator.next();
			GeometryPath geometryPath = new GeometryPath();
			geometryPath.width = pathWrapper.pathWidth;
			geometryPath.height = pathWrapper.pathHeight;
			geometryPath.fillMode = pathWrapper.fill;
			geometryPath.stroke = pathWrapper.stroke;
			geometryPath.extrusionOk = pathWrapper.extrusionOk;
			for (Iterator iterator1 = pathWrapper.commandWrappers.iterator(); iterator1.hasNext();) {
				CommandWrapper CommandWrapper = (CommandWrapper)iterator1.next();
				PathCommand command = CommandWrapper.evaluate(valueMap);
				geometryPath.add(command);
			}
			list.add(geometryPath);
		}
		return list;
	}

	public final void setRectangle(RectangleWrapper rectangle)
	{
		this.rectangle = rectangle;
	}

	protected final void updateGuides() {
		// Clearing first drops names from an earlier run, so an entry that refers to a name not
		// defined in this run fails instead of reading an old value.
		valueMap.clear();
		valueMap.put("w", width);
		valueMap.put("h", height);
		try {
			// adjust values come first so that formulas can refer to them
			for (Iterator iterator = adjustList.iterator(); iterator.hasNext();) {
				FormulaWrapper formulaWrapper = (FormulaWrapper)iterator.next();
				// Each result is stored before the next entry runs, so an entry may refer to any
				// earlier name, and a repeated name overwrites the earlier value; adjust a = 5000
				// followed by formula b = a gives b 5000.
				valueMap.put(formulaWrapper.name, formulaWrapper.expression.evaluate(valueMap));
			}
			for (Iterator iterator = formulaList.iterator(); iterator.hasNext();) {
				FormulaWrapper formulaWrapper = (FormulaWrapper)iterator.next();
				valueMap.put(formulaWrapper.name, formulaWrapper.expression.evaluate(valueMap));
			}
		} catch (Exception exception) {
			// Any failure is wrapped with describe()'s text; valueMap then holds only the entries
			// stored before the failing one.
			throw new RuntimeException(describe(), exception);
		}
	}

	// Size, adjusts and formulas as text for the error message
	private String describe()
	{
		// The two flags put ';' only between entries; width 100, height 50, adjusts a = 5000 and b
		// = a and no formulas print as [100.0,50.0][a=5000.0;b=a][].
		boolean flag = false;
		boolean flag1 = false;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[");
		stringBuilder.append(width);
		stringBuilder.append(',');
		stringBuilder.append(height);
		stringBuilder.append(']');
		stringBuilder.append('[');
		for (Iterator iterator = adjustList.iterator(); iterator.hasNext();) {
			FormulaWrapper formulaWrapper = (FormulaWrapper)iterator.next();
			if (flag)
				stringBuilder.append(';');
			stringBuilder.append(formulaWrapper.name);
			stringBuilder.append('=');
			stringBuilder.append(formulaWrapper.expression);
			flag = true;
		}
		stringBuilder.append(']');
		stringBuilder.append('[');
		for (Iterator iterator = formulaList.iterator(); iterator.hasNext();) {
			FormulaWrapper formulaWrapper = (FormulaWrapper)iterator.next();
			if (flag1)
				stringBuilder.append(';');
			stringBuilder.append(formulaWrapper.name);
			stringBuilder.append('=');
			stringBuilder.append(formulaWrapper.expression);
			flag1 = true;
		}
		stringBuilder.append(']');
		return stringBuilder.toString();
	}
}
