package com.lanrobex.drawing;

/**
 * Decrypts the blocks that a CachedStreamReader loads, in place: RC4 keyed anew for every 512-byte
 * block of the stream.
 */
final class CacheSink {

	private final CacheSource source;
	private final int[] state = new int[256];
	private int i;
	private int j;

	CacheSink(CacheSource source) {
		this.source = source;
	}

	/** Keys the cipher for the block with this number. */
	final void startBlock(int block) {
		byte[] key = source.blockKey(block);
		for (int n = 0; n < 256; n++) {
			state[n] = n;
		}
		int k = 0;
		for (int n = 0; n < 256; n++) {
			k = (k + state[n] + (key[n % key.length] & 0xff)) & 0xff;
			int t = state[n];
			state[n] = state[k];
			state[k] = t;
		}
		i = 0;
		j = 0;
	}

	/** Steps over the key stream of the first bytes of the block, which are stored in plain. */
	final void setStart(int start) {
		for (int n = 0; n < start; n++) {
			next();
		}
	}

	/** Decrypts length bytes of data from offset on. */
	final void write(byte[] data, int offset, int length) {
		for (int n = offset; n < offset + length; n++) {
			data[n] ^= next();
		}
	}

	private int next() {
		i = (i + 1) & 0xff;
		j = (j + state[i]) & 0xff;
		int t = state[i];
		state[i] = state[j];
		state[j] = t;
		return state[(state[i] + state[j]) & 0xff];
	}
}
