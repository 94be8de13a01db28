/*
 * Keeps property chunks ordered by starting character offset, with a cursor marking the last
 * active chunk. seek moves the cursor, and build, appendTo and findAt consult only chunks up to
 * it, while concat walks every stored chunk. The constructor seeds one chunk with the cursor on
 * it.
 */
package com.lanrobex.drawing;

public final class ChunkSequence extends WordPropertySet {

	WordPropertySet[] chunks;
	int[] offsets;
	int cursor;
	int size;
	
	public ChunkSequence(WordPropertySet initialChunk, int initialChunkAt)
	{
		chunks = new WordPropertySet[1];
		offsets = new int[1];
		chunks[0] = initialChunk;
		offsets[0] = initialChunkAt;
		size = 1;
		cursor = 0;
	}
	
	public final void add(WordPropertySet chunk, int charbase)
	{
		final int n = size;
		int j;
		// Appends only when charbase is not below the last offset, which keeps offsets
		// non-decreasing; an out-of-order chunk is dropped without notice.
		if(n == 0 || offsets[n - 1] <= charbase)
		{
			j = n + 1;
			// The arrays grow by exactly one slot whenever an append exceeds their capacity.
			if(offsets.length < j)
			{
				int[] ooffsets = new int[j];
				WordPropertySet[] ochunks = new WordPropertySet[j];
				System.arraycopy(offsets, 0, ooffsets, 0, size);
				System.arraycopy(chunks, 0, ochunks, 0, size);
				offsets = ooffsets;
				chunks = ochunks;
			}
			chunks[n] = chunk;
			offsets[n] = charbase;
			size = n + 1;
		}
	}
	
	public final void truncate(int at)
	{
		int s = ArraySearch.lowerBound(offsets, at, 0, size);
		for(int j = s; j < size; j++)
			chunks[j] = null;
		size = s;
		// Pulls the cursor back onto the last surviving chunk; when no chunk survives, the cursor
		// becomes -1.
		if(cursor >= s)
			cursor = s - 1;
	}
	
	@Override
	public final WordPropertySet build()
	{
		KeyedPropertyBag result;
		try {
			result = new KeyedPropertyBag();
			if(size > 0)
			{
				for(int i2=0;i2<= cursor;i2++)
					chunks[i2].appendTo(result);
				return result;
			}
		} catch(Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	@Override
	public final void appendTo(KeyedPropertyBag result) {
		for(int i2=0;i2<= cursor;i2++)
			chunks[i2].appendTo(result);
	}

	
	@Override
	public final Property findAt(int i)
    {
		Property result;
		if(size != 0)
		{
			// Scans from the cursor backwards, so a later chunk's property takes precedence over
			// an earlier chunk's property at the same position.
			for(int j = cursor; j >= 0; j--)
				if((result = chunks[j].findAt(i)) != null)
					return result;
		} 
		else
			return null;
		
		return null;
    }

	// Moves the cursor to the last chunk starting at or before seekTo.
	final void seek(int seekTo)
    {
        int j = ArraySearch.lowerBound(offsets, seekTo, 0, size);
        if(j == size || offsets[j] > seekTo)
            j--;
        // Advances past chunks that share offset seekTo, so among equal offsets the cursor lands
        // on the one added last.
        for(; j < size - 1 && offsets[j + 1] == seekTo; j++);
        cursor = j;
    }

	@Override
	public final String toString()
    {
		return build().toString();
    }

	@Override
	public final KeyedPropertyBag concat(KeyedPropertyBag other)
    {
		KeyedPropertyBag result = new KeyedPropertyBag();
		
		int j = 0;
		if(size > 0)
		{
			while(j < size)
			{
				this.chunks[j++].appendTo(result);
			}
			return result.concat(other);
		} else {
			return result;
		}
    }
}
