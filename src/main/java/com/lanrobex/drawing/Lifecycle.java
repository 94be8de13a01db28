/*
 * Declares paired begin and end calls taking and returning nothing.
 */
package com.lanrobex.drawing;

public interface Lifecycle {

	public void begin();

	public void end();

}
