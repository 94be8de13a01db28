package com.lanrobex.drawing;

/**
 * Receives the node of a proofErr marker.
 */
public interface ProofErrListener {
	void accept(FieldEnd node);
}
