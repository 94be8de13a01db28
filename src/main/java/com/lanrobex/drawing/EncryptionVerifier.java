package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;

/**
 * The password verifier of standard encryption: the salt, the encrypted verifier and the
 * encrypted hash of the verifier.
 */
final class EncryptionVerifier {

	byte[] salt;
	byte[] encryptedVerifier;
	byte[] encryptedVerifierHash;

	/** Size in bytes of the verifier hash (20 for SHA-1). */
	int hashSize;

	/**
	 * @param hashLength length of the encrypted verifier hash, a whole number of cipher blocks
	 */
	EncryptionVerifier(InputStream stream, int hashLength) throws IOException {
		int saltSize = ByteUtil.readFlags(stream);
		if (saltSize != 16) {
			throw new CorruptFileException();
		}
		salt = readFully(stream, saltSize);
		encryptedVerifier = readFully(stream, 16);
		hashSize = ByteUtil.readFlags(stream);
		encryptedVerifierHash = readFully(stream, hashLength);
	}

	private static byte[] readFully(InputStream stream, int length) throws IOException {
		byte[] data = new byte[length];
		int count = 0;
		while (count < length) {
			int read = stream.read(data, count, length - count);
			if (read < 0) {
				throw new ByteUtil.TruncatedFileException();
			}
			count += read;
		}
		return data;
	}
}
