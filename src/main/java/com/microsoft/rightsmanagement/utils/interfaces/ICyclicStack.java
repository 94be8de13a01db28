package com.microsoft.rightsmanagement.utils.interfaces;

/**
 * Cyclic stack of objects.
 */
public interface ICyclicStack {
	/**
	 * Returning Object means callers must cast what they pop.
	 */
	public void clear();
	public int size();
	public Object pop();
	public boolean push(Object obj);
}
