package com.lanrobex.drawing;

public final class IntArrays
{
	/**
	 * Search the specified array of ints for the specified value using the binary search algorithm.
	 * The search covers indices fromIndex (inclusive) to toIndex (exclusive).
	 */
	public static int binarySearch(int[] array, int key, int fromIndex, int toIndex)
	{
		if (fromIndex == toIndex)
			return fromIndex;
		int left = fromIndex, right = toIndex - 1;
		int middle = (left + right) >> 1;
		
		while (left < right)
		{
			if (array[middle] < key)
			{
				left = middle + 1;
				middle = right;
			}
			else
			{
				right = middle;
			}
			
			middle = (left + middle) >> 1;
		}

		if (array[middle] < key)
			return middle + 1;
		else
			return middle;
	}
}
