/*
 * Chart environment that also supplies the Range the axis walls use to size their grid lines.
 */
package com.lanrobex.drawing;

public interface Plot3DEnvironment extends ChartEnvironment
 {

	Range getScale();
}
