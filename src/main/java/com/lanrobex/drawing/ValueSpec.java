package com.lanrobex.drawing;

/**
 * One cell border of a table style: a line of its own (a:ln) or a theme line style by reference
 * (a:lnRef: the index and the colour).
 */
public final class ValueSpec {

	public LineProperties line;

	public ColorSpec ref;
}
