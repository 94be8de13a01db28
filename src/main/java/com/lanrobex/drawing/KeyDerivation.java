/*
 * Turns a password into an AES key. It hashes the salt and the UTF-16LE password, runs 50000
 * rounds that each hash a counter plus the previous hash, hashes the result once more, expands
 * that with 0x36 and 0x5c masks, and cuts the output to keySize bytes.
 */
package com.lanrobex.drawing;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

final class KeyDerivation {

	public static byte[] deriveKey(byte[] salt, MessageDigest digest,
			String password, KeyDerivationProgressListener listener, int hashSize,
			int keySize) {

		int i;

		// The salt goes in first, so the first digest covers the salt followed by the password
		// bytes.
		digest.update(salt);

		byte[] passwordBytes;
		try {
			passwordBytes = password.getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			throw new CryptoException();
		}
		byte[] result = digest.digest(passwordBytes);

		// Generate the final hash values
		byte[] intValue = new byte[4];
		int k = 0;
		// Each round hashes the 4-byte round number, then the previous hash. Progress fires at
		// round 50 (value 1), then every 51 rounds; the last report, at round 49979, gives 999,
		// which DecryptionState turns into 99.
		for (i = 0; i < 50000; i++, k++) {
			ByteUtil.writeInt(intValue, 0, i);
			digest.update(intValue);
			result = digest.digest(result);
			if (k == 50 && listener != null) {
				listener.onProgress(i / 50);
				k = 0;
			}
		}

		digest.update(result);
		// The final hash covers the last round's hash followed by a zero block number.
		ByteUtil.writeInt(intValue, 0, 0);
		byte[] finalHashData = digest.digest(intValue);

		byte[] buff1 = new byte[64];
		// Builds a 64-byte block of 0x36 with the hash XORed into its start. For a 20-byte hash,
		// bytes 20 to 63 stay plain 0x36.
		for (i = 0; i < 64; i++) {
			buff1[i] = (byte) (i >= finalHashData.length ? 0x36
					: (finalHashData[i] ^ 0x36));
		}

		byte[] x1 = digest.digest(buff1);

		// With hashSize 20 and a 16-byte key, x1 alone is enough. With a 32-byte key, a second
		// 0x5c block is hashed and appended, giving 40 bytes to cut from.
		if (hashSize <= keySize) {
			byte[] buff3 = new byte[64];
			for (i = 0; i < 64; i++) {
				buff3[i] = (byte) (i >= finalHashData.length ? 0x5c
						: (finalHashData[i] ^ 0x5c));
			}

			byte[] x2 = digest.digest(buff3);

			byte[] x3 = new byte[x1.length + x2.length];
			System.arraycopy(x1, 0, x3, 0, x1.length);
			System.arraycopy(x2, 0, x3, x1.length, x2.length);
			result = x3;
		} else {
			result = x1;
		}
		byte[] key = new byte[keySize];
		System.arraycopy(result, 0, key, 0, keySize);
		return key;

	}

}
