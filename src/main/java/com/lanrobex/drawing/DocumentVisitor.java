/*
 * Abstract callback that receives a raw Map; its package-private constructor restricts subclasses
 * to this package.
 */
package com.lanrobex.drawing;

import java.util.Map;

public abstract class DocumentVisitor {

	DocumentVisitor() {

	}

	public abstract void visit(Map map);

}
