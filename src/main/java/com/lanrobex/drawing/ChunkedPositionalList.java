/*
 * Stores Serializable elements at non-negative int positions in two levels: a ChunkIndex whose
 * keys are the last absolute position of each Chunk, and Chunks whose keys are offsets from the
 * previous chunk's index key. Each lookup binary-searches the index for the first chunk whose
 * bound is at or above the position, converts the position to that chunk's offset, then searches
 * inside the chunk. ElementIterator reads the index directly and treats size as its modification
 * count.
 */
package com.lanrobex.drawing;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public final class ChunkedPositionalList implements PositionalList, Externalizable
{
	protected int size;
	protected ChunkIndex index = new ChunkIndex();

	@Override
	public final void insert(Object value, int position)
	{
		Serializable srlValue = (Serializable)value;
		Preconditions.checkNotNull(srlValue);
		Preconditions.checkArgument(position >= 0, "position");
		
		// size grows only when the position lies below the index's last key, checked before the
		// insert runs.
		if (position < index.lastKey())
			size++;
		index.insert(srlValue, position);
	}

	@Override
	public final Object getElement(int position)
	{
		Preconditions.checkArgument(position >= 0, "position");
		
		// getValue returns the value at the first stored offset at or after the requested one, so
		// a position with no element yields its successor in that chunk, or null past the chunk's
		// end.
		int indexIndex = index.binarySearchIndex(position);
		if (indexIndex < index.size())
		{
			Chunk chunk = (Chunk) index.valueAt(indexIndex);
			return chunk.getValue(index.toRelativeKey(indexIndex, position));
		}
		else
			return null;
	}

	@Override
	public final int floorPosition(int position)
	{
		Preconditions.checkArgument(position >= 0, "position");
		
		int indexIndex = index.binarySearchIndex(position);
		if (indexIndex < index.size())
		{
			Chunk chunk = Preconditions.checkNotNull((Chunk) index.valueAt(indexIndex));
			int chunkKeyIndex = chunk.binarySearchIndex(index.toRelativeKey(indexIndex, position));
			Preconditions.checkElementIndex(chunkKeyIndex, chunk.size(), "index");
			return index.toAbsoluteKey(indexIndex, chunk.keyAt(chunkKeyIndex));
		}
		else
			return -1;
	}

	@Override
	public final PositionalListIterator listIterator(int position)
	{
		Preconditions.checkArgument(position >= 0);
		return new ElementIterator(this, position);
	}

	@Override
	final public int previousPosition(int position)
	{
		Preconditions.checkArgument(position >= 0, "position");
		
		int indexIndex = index.binarySearchIndex(position);
		if (indexIndex < index.size())
		{
			Chunk chunk = Preconditions.checkNotNull((Chunk) index.valueAt(indexIndex));
			int chunkKeyIndex = chunk.binarySearchIndex(index.toRelativeKey(indexIndex, position));
			Preconditions.checkElementIndex(chunkKeyIndex, chunk.size(), "index");
			if (chunkKeyIndex > 0)
			{
				int chunkKeyIndex2 = chunkKeyIndex - 1;
				return index.toAbsoluteKey(indexIndex, chunk.keyAt(chunkKeyIndex2));
			}
		}
		
		// When the found entry is first in its chunk, or the position lies beyond the last chunk,
		// the answer is the previous chunk's index key, its last absolute position, provided that
		// chunk holds anything.
		if (indexIndex > 0 && ((Chunk) index.valueAt(indexIndex - 1)).size() > 0)
		{
			int indexIndex2 = indexIndex - 1;
			return index.keyAt(indexIndex2);
		}
		else
			return -1;
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException
	{
		// Write index
		int n = index.size();
		// Stream layout is the chunk count, then for each chunk its index key, its entry count and
		// that many pairs of relative key and object; readExternal reads them in the same order.
		output.writeInt(n);
		
		for (int k = 0; k < n; k ++)
		{
			output.writeInt(index.keyAt(k));

			Chunk node = (Chunk)index.valueAt(k);

			int m = node.size();

			// Write chunk
			output.writeInt(m);
			for (int j = 0; j < m; j ++)
			{
				output.writeInt(node.keyAt(j));
				output.writeObject(node.valueAt(j));
			}
		}
	}

	@Override
	public final void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
	{
		// Read index
		int n = input.readInt();
		{

			ChunkIndex newIndex = new ChunkIndex(n);

			for (int k = 0; k < n; k ++)
			{
				int key = input.readInt();
				// Read chunk
				int m = input.readInt();
				Chunk chunk = new Chunk(m);

				for (int j = 0; j < m; j ++)
				{
					int elementKey = input.readInt();
					Serializable value = (Serializable) input.readObject();

					chunk.append(elementKey, value);
				}

				newIndex.append(key, chunk);
			}

			index = newIndex;
		}
	}

	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		int[] keys = ((SortedIntMap)index.values[0]).keys;
		for (int k=0; k<keys.length; k++)
		{
			sb.append("index ");
			sb.append(k);
			sb.append(" = ");
			sb.append(keys[k]);
			sb.append("\n");
		}

		return sb.toString();
	}
}
