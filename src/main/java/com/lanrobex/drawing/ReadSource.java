package com.lanrobex.drawing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a DocumentReader has read, by ContainerKey: the records of a binary document or the parsed
 * parts of a package. Its ConversionTask builds the PresentationContext from it.
 */
public final class ReadSource {

	private final Map<ContainerKey, Object> entries = new ConcurrentHashMap<ContainerKey, Object>();

	public final boolean contains(ContainerKey key) {
		return entries.containsKey(key);
	}

	public final Object get(ContainerKey key) {
		return entries.get(key);
	}

	public final Object getRecord(ContainerKey key) {
		return entries.get(key);
	}

	public final void put(ContainerKey key, Object value) {
		entries.put(key, value);
	}
}
