package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * One path of a shape geometry (a:path): the size of its own coordinate space, how it is filled,
 * whether it is stroked, and its commands in drawing order. A width or height of 0 means the
 * commands are in the shape's units.
 */
public final class GeometryPath {

	public double width;
	public double height;
	public PathFillMode fillMode = PathFillMode.Norm;
	public boolean stroke = true;
	public boolean extrusionOk = true;
	public final List<PathCommand> commands = new ArrayList<PathCommand>();

	public final void add(PathCommand command) {
		commands.add(command);
	}

	@Override
	public String toString() {
		return "GeometryPath: [" + width + "x" + height + ", fill=" + fillMode + ", stroke=" + stroke + ", " + commands + "]";
	}
}
