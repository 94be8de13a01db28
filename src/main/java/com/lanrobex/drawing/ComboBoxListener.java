/*
 * Callback that receives the StyleSheet ComboBoxHandler delivers when its element ends.
 */
package com.lanrobex.drawing;

public abstract interface ComboBoxListener
{
	public abstract void accept(StyleSheet result);
}
