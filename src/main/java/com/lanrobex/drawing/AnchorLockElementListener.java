/*
 * Callback that receives the shared OutlineGroup when an anchorLock tag starts.
 */
package com.lanrobex.drawing;

public interface AnchorLockElementListener {
	void accept(OutlineGroup anchorLock);
}
