package com.lanrobex.drawing;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * RC4 encryption of a binary document: derives the key source from the password and the salt of
 * the table stream's header, and checks the password against the header's verifier.
 */
final class DocumentDecryptor {

	/** The key source of the document's streams. */
	final CacheSource cipher;

	DocumentDecryptor(String password, EncryptionHeader header, boolean verify)
			throws WrongPasswordException {
		MessageDigest md5;
		byte[] passwordHash;
		try {
			md5 = MessageDigest.getInstance("MD5");
			passwordHash = md5.digest(password.getBytes("UTF-16LE"));
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException();
		} catch (UnsupportedEncodingException e) {
			throw new CryptoException();
		}
		// sixteen times the first five bytes of the password hash followed by the salt
		byte[] buffer = new byte[16 * 21];
		for (int n = 0; n < 16; n++) {
			System.arraycopy(passwordHash, 0, buffer, n * 21, 5);
			System.arraycopy(header.salt, 0, buffer, n * 21 + 5, 16);
		}
		cipher = new CacheSource(Arrays.copyOf(md5.digest(buffer), 5));

		if (verify) {
			CacheSink sink = new CacheSink(cipher);
			sink.startBlock(0);
			byte[] verifier = header.verifier.clone();
			byte[] verifierHash = header.verifierHash.clone();
			sink.write(verifier, 0, verifier.length);
			sink.write(verifierHash, 0, verifierHash.length);
			if (!Arrays.equals(md5.digest(verifier), verifierHash)) {
				throw new WrongPasswordException();
			}
		}
	}
}
