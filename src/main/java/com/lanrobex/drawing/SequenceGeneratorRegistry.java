/*
 * Maps GeneratorKey to SequenceGenerator. register rejects a key already present and stamps the
 * key onto the generator, so the keys it issues carry it.
 */
package com.lanrobex.drawing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SequenceGeneratorRegistry
{
	private Map generators;

	public SequenceGeneratorRegistry()
	{
		generators = new ConcurrentHashMap();
	}

	public final synchronized SequenceGenerator getGenerator(GeneratorKey key)
	{
		return (SequenceGenerator) generators.get(key);
	}

	public final synchronized void register(GeneratorKey key, SequenceGenerator generator)
	{
		if (generators.containsKey(key))
		{
			throw new IllegalStateException("Already exists generator.");
		}
		generator.generator = key;
		generators.put(key, generator);
	}
}
