/*
 * Callback with one method, onCompleted, taking no arguments and returning nothing.
 */
package com.lanrobex.drawing;

public interface CompletionListener{

	public abstract void onCompleted();
	
}
