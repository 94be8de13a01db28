/*
 * One path's stored settings and command specs, which CustomShape.getPaths turns into a
 * GeometryPath.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public final class PathData {

    double width;

    double height;

    PathFillMode fillMode;

    boolean filled;

    public boolean stroked;

    public List commands = new ArrayList();
}
