package com.lanrobex.drawing;

import java.util.List;

/**
 * Interface that reports whether the current node is one of interest.
 *
 */
interface NodeCursor {

	/**
	 * Tells whether the node is positioned correctly.
	 * 
	 * @return true if the current node is one of interest. false if not.
	 */
	public boolean isReady();
	
	/**
	 * Returns an index into the given list.
	 * 
	 * @param list
	 */
	public int findIndex(List<?> list);
	
	/**
	 * Gives the target a child name that needs to match.
	 * 
	 * @param name
	 */
	public void select(String name);
	
}
