package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;

/**
 * The header of an encryption: the standard encryption header of an encrypted package
 * (EncryptionInfo stream), or the 52-byte RC4 header at the start of a binary document's table
 * stream.
 */
final class EncryptionHeader {

	/** Standard encryption: flags, cipher, hash and key size in bits. */
	int flags;
	int algId;
	int hashAlgId;
	int keySize;

	/** RC4: the salt, the encrypted verifier and the encrypted MD5 of the verifier. */
	byte[] salt;
	byte[] verifier;
	byte[] verifierHash;

	/**
	 * Reads the header size and the standard encryption header that follows it; the provider type,
	 * the reserved fields and the CSP name are skipped.
	 */
	EncryptionHeader(InputStream stream) throws IOException {
		int size = ByteUtil.readFlags(stream);
		flags = ByteUtil.readFlags(stream);
		ByteUtil.readFlags(stream); // sizeExtra
		algId = ByteUtil.readFlags(stream);
		hashAlgId = ByteUtil.readFlags(stream);
		keySize = ByteUtil.readFlags(stream);
		long rest = size - 20;
		if (rest < 0 || stream.skip(rest) != rest) {
			throw new CorruptFileException();
		}
	}

	/**
	 * Splits the RC4 header: a 4-byte version, then 16 bytes each of salt, verifier and verifier
	 * hash.
	 */
	EncryptionHeader(byte[] header) {
		salt = new byte[16];
		verifier = new byte[16];
		verifierHash = new byte[16];
		System.arraycopy(header, 4, salt, 0, 16);
		System.arraycopy(header, 20, verifier, 0, 16);
		System.arraycopy(header, 36, verifierHash, 0, 16);
	}
}
