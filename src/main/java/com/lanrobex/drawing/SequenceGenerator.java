/*
 * Issues increasing long values, recording every issued or added value in a keys array that grows
 * ten slots at a time. nextKey and addKey are synchronized and share lastValue. addKey accepts a
 * value above lastValue and raises lastValue to it, while a lower or equal value is first scanned
 * for duplicates.
 */
package com.lanrobex.drawing;

/**
 * Generate key sequentially.<p/>
 * Note, the key generator is not serializable.
 */
public final class SequenceGenerator
{
	public SequenceGenerator(long lastValue)
	{
		this(lastValue, null);
	}

	public SequenceGenerator(long lastValue, String prefix)
	{
		this.usedCount = 0;
		this.keys = new long[10];
		this.lastValue = lastValue;
		this.prefix = prefix;
	}

	public synchronized final void addKey(SequenceKey key)
	{
		ensureCapacity();

		long value = key.value;
		
		if (value > this.lastValue)
		{
			// Append into tail.
			keys[usedCount ++] = value;
			this.lastValue = value;
		}
		else
		{
			// Linear scan over all recorded values: with lastValue 5, addKey(3) succeeds once and
			// a second addKey(3) throws.
			for (int k = 0; k < usedCount; k ++)
				if (keys[k] == value)
					throw new IllegalArgumentException("Key already exists. Key value : " + key.value);

			keys[usedCount ++] = value;
		}
	}

	private void ensureCapacity()
	{
		if (usedCount == keys.length)
		{
			// Increase capacity.
			long[] newKeys = new long[keys.length + 10];
			System.arraycopy(keys, 0, newKeys, 0, usedCount);
			keys = newKeys;
		}
	}
	
	/**
	 * Generate the next unique key.
	 */
	public synchronized final SequenceKey nextKey()
	{
		ensureCapacity();

		long value = ++ this.lastValue;
		keys[usedCount ++] = value;
		return new SequenceKey(prefix, value, this.generator);
	}

	/**
	 * Parse a string to key value.
	 */
	public final SequenceKey parseKey(String value)
	{
		long longValue;

		// parseKey only builds a key; it neither records the value nor checks for duplicates.
		String prefix = this.prefix;
		if (prefix == null)
		{
			longValue = Long.parseLong(value);
		}
		else if (value.startsWith(prefix))
		{
			value = value.substring(prefix.length());
			longValue = Long.parseLong(value);
		}
		else
		{
			throw new IllegalArgumentException("Key '" + value + "' should have prefix '" + prefix + "'.");
		}
		return new SequenceKey(prefix, longValue, this.generator);
	}

	private int usedCount;
	private long[] keys;
	private long lastValue;
	private String prefix;

	/**
	 * Set by SequenceGeneratorRegistry.register and null until then; it is copied into every key
	 * this generator creates.
	 */
	GeneratorKey generator;
}
