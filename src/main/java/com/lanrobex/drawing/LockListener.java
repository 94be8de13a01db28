/*
 * Callback whose onLock method receives a LockData value.
 */
package com.lanrobex.drawing;

public interface LockListener{ 
	 void onLock(LockData lock);
}
