package com.lanrobex.drawing;

/**
 * Sink for receiving the properties bag.
 *
 */
public interface RunPropertiesSink {
	
	/**
	 * Accept a property bag.
	 * @param properties - The property bag.
	 */
	public void accept(KeyedPropertyBag properties);
	
}
