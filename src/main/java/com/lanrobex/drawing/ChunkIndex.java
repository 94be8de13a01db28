package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * keys[i] holds chunk i's last absolute position. Chunk i+1 stores its keys relative to keys[i],
 * and chunk 0 relative to 0.
 */
public final class ChunkIndex extends SortedIntMap
{
	public ChunkIndex()
	{
		super();

		// Put a root chunk.
		Chunk chunk = new Chunk();
		keys[0] = Integer.MIN_VALUE;
		values[0] = chunk;

		// Initial count is one.
		count = 1;
	}

	protected ChunkIndex(int expectedSize)
	{
		super(expectedSize);
	}

	/**
	 * Convert a relative key (offset int a chunk) into an absolute key.
	 */
	public final int toAbsoluteKey(int chunkIndex, int key)
	{
		// Example: keys[0] = 600, chunkIndex 1, relative key 50 gives 650.
		int offset = chunkIndex > 0 ? keys[chunkIndex - 1] : 0;
		return key + offset;
	}

	/**
	 * Convert a absolute key into an relative key for the specified chunk.
	 */
	public final int toRelativeKey(int chunkIndex, int key)
	{
		int offset = chunkIndex > 0 ? keys[chunkIndex - 1] : 0;
		return key - offset;
	}

	public final void insert(Serializable value, int position)
	{
		if (count <= 0)
			throw new IllegalStateException();

		// Chunk index.
		int index = binarySearchIndex(position) ;
		// Positions past every chunk go to the last chunk.
		if (index == count)
			index --;

		Chunk chunk = (Chunk) valueAt(index);
		int offset = toRelativeKey(index, position);

		// A chunk splits only at 512 entries and only for a new key; overwriting an existing key
		// never splits.
		boolean needSpace = chunk.size() >= 512 && ! chunk.containsKey(offset);
		if (needSpace)
		{
			// Need extra space.
			int lastPosition = lastKey();
			int targetIndex = index + 1;
			Chunk targetChunk = new Chunk();
			if (position <= lastPosition)
			{
				// Reserve 
				setCount(targetIndex, 1);
				try
				{
					chunk.splitAndInsert(offset, value, targetChunk);
				}
				catch (Error ex)
				{
					setCount(targetIndex + 1, -1);
					throw ex;
				}
				catch (RuntimeException ex)
				{
					setCount(targetIndex + 1, -1);
					throw ex;
				}

				keys[index] = toAbsoluteKey(index, chunk.lastKey());

				values[targetIndex] = targetChunk;
				keys[targetIndex] = toAbsoluteKey(targetIndex, targetChunk.lastKey());
			}
			else if (targetIndex == count)
			{
				// Append key.
				int newCount = ensureGap(targetIndex, 1);
				targetChunk.append(toRelativeKey(targetIndex, position), value);
				values[targetIndex] = targetChunk;
				keys[targetIndex] = toAbsoluteKey(targetIndex, targetChunk.lastKey());
				count = newCount;
			}
			else
			{
				throw new IllegalStateException();
			}
		}
		else
		{
			// Insert into chunk.
			chunk.put(offset, value);
			if (position > keys[index])
				keys[index] = position;
		}
	}
}
