/*
 * Property value wrapping an IntArrayPair; matches uses Arrays.equals on both arrays, so two
 * values match when first and second hold equal elements.
 */
package com.lanrobex.drawing;

import java.util.Arrays;

public class IntArrayValue implements PropertyValue
{
	private IntArrayPair data;

	@Override
	public final boolean matches(PropertyValue other)
	{
		if (other instanceof IntArrayValue)
		{
			IntArrayPair that = ((IntArrayValue) other).data;
			return (Arrays.equals(that.first, this.data.first))
					&& (Arrays.equals(that.second, this.data.second));
		}
		return false;
	}
}
