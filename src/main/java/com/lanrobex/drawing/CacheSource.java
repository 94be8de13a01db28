package com.lanrobex.drawing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The RC4 key source of an encrypted binary document: the truncated password hash from which the
 * key of each 512-byte block is made.
 */
final class CacheSource {

	private final byte[] truncatedHash;

	CacheSource(byte[] truncatedHash) {
		this.truncatedHash = truncatedHash;
	}

	/** The key of a block: the MD5 of the truncated hash and the little-endian block number. */
	final byte[] blockKey(int block) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(truncatedHash);
			md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16),
					(byte) (block >> 24) });
			return md5.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException();
		}
	}
}
