/*
 * Exposes an item's integer position; PositionSearch casts list items to this type for its binary
 * search.
 */
package com.lanrobex.drawing;

public interface Positioned
{
	 int getPosition();
}
