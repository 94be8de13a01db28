/*
 * Identifies a sequence generator by a class and a name, either of which may be null. equals and
 * hashCode cover both fields, so equal pairs find the same registry entry.
 */
package com.lanrobex.drawing;

/**
 * Sequence generator key.
 */
public final class GeneratorKey
{
	/**
	 * Builds a new instance on each call; two keys match by equals, not by reference.
	 */
	public static GeneratorKey of(Class type, String name)
	{
		return new GeneratorKey(type, name);
	}

	private GeneratorKey(Class type, String name)
	{
		this.type = type;
		this.name = name;
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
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
		GeneratorKey other = (GeneratorKey) obj;
		if (name == null)
		{
			if (other.name != null)
				return false;
		}
		else if (!name.equals(other.name))
			return false;
		if (type == null)
		{
			if (other.type != null)
				return false;
		}
		else if (!type.equals(other.type))
			return false;
		return true;
	}

	private Class type;

	private String name;
}
