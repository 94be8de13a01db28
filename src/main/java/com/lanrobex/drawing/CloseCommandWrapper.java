package com.lanrobex.drawing;

import java.util.Map;

/**
 * Has no operands. evaluate ignores the map and returns a new Close each time.
 */
final class CloseCommandWrapper extends CommandWrapper
{
	public final CommandWrapper copy()
	{
		return new CloseCommandWrapper();
	}

	CloseCommandWrapper() {
	}

	public final PathCommand evaluate(Map map) {
		return new Close();
	}

	public final String toString() {
		return "CloseCommandWrapper: []";
	}
}
