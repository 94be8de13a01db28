/*
 * One step of a path whose coordinates are formulas, resolved by toCommand against a value map.
 */
package com.lanrobex.drawing;

import java.util.Map;

abstract class PathSpec {

    PathSpec() {

    }

    abstract public PathCommand toCommand(Map map);
}
