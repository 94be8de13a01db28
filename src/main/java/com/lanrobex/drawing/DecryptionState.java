/*
 * Holds the context of one decryption attempt: the parsed header and verifier, a single SHA-1
 * digest that key derivation and key verification both reuse, and the AES cipher. Call initCipher
 * before reading cipher. Progress is forwarded to an optional listener.
 */
package com.lanrobex.drawing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;

final class DecryptionState implements KeyDerivationProgressListener {

	MessageDigest digest;

	EncryptionHeader header;

	EncryptionVerifier verifier;

	Cipher cipher;

	private KeyDerivationProgressListener callback;

	public DecryptionState(EncryptionHeader header,
			EncryptionVerifier verifier, KeyDerivationProgressListener callback) {

		this.header = header;
		this.verifier = verifier;
		this.callback = callback;

		try {
			// SHA-1 is the only hash EncryptionInfo accepts, so the digest is fixed here.
			digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException();
		}
	}

	public final void initCipher(byte[] key) {
		cipher = EncryptedDocument.createCipher(key);
	}

	@Override
	public final void onProgress(int step) {
		// Steps are divided by ten before being passed on. A null callback drops them.
		if (callback != null)
			callback.onProgress(step / 10);
	}
}
