/*
 * Callback that receives a plain string of text.
 */
package com.lanrobex.drawing;

public interface TextListener{

	public abstract void onText(String s);
}
