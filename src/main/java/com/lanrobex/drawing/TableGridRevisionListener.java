package com.lanrobex.drawing;

public interface TableGridRevisionListener {
	/**
	 * Receives the complete TableGrid2 once its tblGrid element has ended.
	 */
	void acceptTableGridRevision(TableGrid2 parsedAlgorithmName);
}
