/*
 * Opens a password-protected package. The constructor derives an AES key from the password, checks
 * it against the verifier, and reads the plaintext size from the first 8 bytes of the
 * "EncryptedPackage" stream. openStream then reopens that stream, skips those 8 bytes and returns
 * a decrypting stream limited to that size. A wrong password throws WrongPasswordException before
 * any package data is read.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedDocument {
	public EncryptedDocument(EncryptionInfo input, String password,
			KeyDerivationProgressListener callback) throws IOException, WrongPasswordException {

		// header.keySize is in bits, so deriveKey is given bytes: for example, 256 / 8 = 32.
		DecryptionState state = new DecryptionState(input.header,
				input.verifier, callback);

		// derive the encryption key from the password
		key = KeyDerivation.deriveKey(state.verifier.salt, state.digest,
				password, state, state.verifier.hashSize,
				state.header.keySize / 8);

		if (!verifyKey(state, key))
			throw new WrongPasswordException();

		this.storage = input.storage;
		OleStream stream = storage.openStream("EncryptedPackage");

		// read size
		int sb0 = stream.read();
		int sb1 = stream.read();
		int sb2 = stream.read();
		int sb3 = stream.read();
		int sb4 = stream.read();
		int sb5 = stream.read();
		int sb6 = stream.read();
		int sb7 = stream.read();

		// read returns -1 at the end of the stream, so OR-ing all eight values is negative exactly
		// when any byte was missing.
		if ((sb0 | sb1 | sb2 | sb3 | sb4 | sb5 | sb6 | sb7) < 0) {
			stream.close();
			throw new ByteUtil.TruncatedFileException();
		}

		// The size is little-endian, with sb0 as the lowest byte. For example, bytes 00 10 00 00
		// 00 00 00 00 give 0x1000 = 4096.
		size = ((long) sb3 << 24) + ((long) sb5 << 40) + ((long) sb7 << 56)
				+ ((long) sb6 << 48) + ((long) sb4 << 32) + (sb2 << 16)
				+ (sb0 << 0)
				+ (sb1 << 8);

		stream.close();

		// This is only true when sb7 has its high bit set.
		if (size < 0) {
			throw new CorruptFileException();
		}
	}

	private static boolean verifyKey(DecryptionState state, byte[] key) {

		try {
			state.initCipher(key);

			Cipher cipher = state.cipher;
			// Both blocks are decrypted with the same cipher. The first 16 decrypted verifier
			// bytes are hashed, and the result is compared with the decrypted hash over the
			// digest's length, which is 20 bytes for SHA-1.
			byte[] data = cipher.doFinal(state.verifier.encryptedVerifier);
			byte[] hash = cipher.doFinal(state.verifier.encryptedVerifierHash);
			MessageDigest digest = state.digest;
			digest.update(data, 0, 16);
			byte[] compareHash = digest.digest();
			int len = compareHash.length;
			while (--len >= 0) {
				if (hash[len] != compareHash[len])
					return false;
			}
			return true;
		} catch (Exception e) {
			throw new EncryptionException();
		}
	}

	protected static Cipher createCipher(byte[] key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

			// ECB without padding decrypts each 16-byte block on its own, so inputs to doFinal
			// must be multiples of 16 bytes.
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return cipher;
		} catch (Exception e) {
			throw new EncryptionException();
		}
	}

	/**
	 * Open stream that will decrypt the encrypted package.
	 * 
	 * @return decrypted stream.
	 * @throws IOException
	 */
	public final InputStream openStream() throws IOException {
		OleStream payloadStream = storage
				.openStream("EncryptedPackage");
		// This skips the size prefix that the constructor already read. If fewer than 8 bytes can
		// be skipped, the stream is treated as corrupt.
		if (payloadStream.skip(8) != 8) {
			payloadStream.close();
			throw new CorruptFileException();
		}

		CipherInputStream cipherStream = new CipherInputStream(payloadStream,
				createCipher(key));

		// limit the stream to the size of the decrypted package
		return new SizedInputStream(cipherStream, size);
	}

	/**
	 * The derived key is kept so that each openStream call builds a fresh cipher.
	 */
	private byte[] key;

	private OleFile storage;

	/**
	 * This is the plaintext length taken from the 8-byte prefix. It is never negative once
	 * construction succeeds.
	 */
	public long size;
}
