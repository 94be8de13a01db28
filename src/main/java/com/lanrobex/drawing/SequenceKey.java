/*
 * Carries a long value, an optional string prefix and the GeneratorKey of the generator that
 * produced it. Equality and hash cover all three fields, so equal values with different generators
 * or prefixes are different keys.
 */
package com.lanrobex.drawing;

/**
 * Unique sequential key.
 */
public final class SequenceKey
{
	private String prefix;

	public long value;

	private GeneratorKey generator;
	
	SequenceKey(String prefix, long value, GeneratorKey generator)
	{
		this.prefix = prefix;
		this.value = value;
		this.generator = generator;
	}

	@Override
	public final String toString()
	{
		// With prefix "K" and value 42 this yields "K42"; without a prefix it yields just "42".
		return prefix == null ? String.valueOf(value) : prefix + value;
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((prefix == null) ? 0 : prefix.hashCode());
		result = prime * result + ((generator == null) ? 0 : generator.hashCode());
		// Folds the 64-bit value into 32 bits by xoring its high and low halves, the same way
		// Long.hashCode does.
		result = prime * result + (int) (value ^ (value >>> 32));
		return result;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SequenceKey other = (SequenceKey) obj;
		if (prefix == null)
		{
			if (other.prefix != null)
				return false;
		}
		else if (!prefix.equals(other.prefix))
			return false;
		if (generator == null)
		{
			if (other.generator != null)
				return false;
		}
		else if (!generator.equals(other.generator))
			return false;
		if (value != other.value)
			return false;
		return true;
	}
}
