package com.lanrobex.drawing;

public interface TableGridRevisionListener {
	/**
	 * Receives the complete TblGridNode once its tblGrid element has ended.
	 */
	void acceptTableGridRevision(TblGridNode parsedAlgorithmName);
}
