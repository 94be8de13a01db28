package com.lanrobex.drawing;

import java.io.IOException;
import java.io.FileInputStream;

/*
 * Reads the EncryptionInfo stream of an encrypted package.
 */
public final class EncryptionInfo {

	public EncryptionInfo(FileInputStream stream) throws IOException {

		this(new OleFile(stream));
	}

	private EncryptionInfo(OleFile storage) throws IOException {

		this.storage = storage;

		OleStream stream = storage.openStream("EncryptionInfo");
		int versionMajor = ByteUtil.readInt(stream);
		int versionMinor = ByteUtil.readInt(stream);

		// Check to see that versionMajor and versionMinor are in
		// accordance with the above rules before continuing.
		if (versionMajor < 3 || 4 < versionMajor || versionMinor != 2) {
			// Only versions 3.2 and 4.2 are accepted.
			throw new EncryptionException();
		}

		int flags = ByteUtil.readFlags(stream);
		// Flags are checked twice: once from the info stream and once from the header.
		checkFlags(flags);
		
		header = new EncryptionHeader(stream);
		checkFlags(header.flags);
		// Expected key size in bits for the algorithm ID.
		int blockSize;
		switch (header.algId) {
		case 26126: // AES-128
			blockSize = 128;
			break;
		case 26127: // AES-192
			blockSize = 192;
			break;
		case 26128: // AES-256
			blockSize = 256;
			break;
		default:
			throw new CorruptFileException();
		}

		// the key size must match the AES variant
		if (header.keySize != blockSize) {
			throw new CorruptFileException();
		}

		// SHA-1
		if (header.hashAlgId != 32772) {
			throw new CorruptFileException();
		}
		
		verifier = new EncryptionVerifier(stream, 32);
	}

	/**
	 * Checks the encryption flags. Apart from bit 0 they must equal 0x24.
	 */
	private static void checkFlags(int flags) {

		// Bit 0 is ignored. For example, 0x24 and 0x25 pass, while 0x04 fails.
		if ((flags & ~1) != 36) {
			throw new CorruptFileException();
		}
	}

	OleFile storage;

	EncryptionHeader header;
	EncryptionVerifier verifier;
}
