package com.lanrobex.drawing;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Utility functions to check passwords of and decrypt encrypted packages.
 */
public final class Decryptor {

	/**
	 * @param path
	 * @param password
	 * @return true iff the password is correct
	 * @throws IOException
	 */
	public static boolean checkPassword(String path, String password)
			throws IOException {

		// Only WrongPasswordException yields false. Any other exception reaches the caller.
		FileInputStream rawInput = new FileInputStream(path);
		try {
			EncryptionInfo info = new EncryptionInfo(rawInput);
			new EncryptedDocument(info, password, null);			
			return true;
		} catch (WrongPasswordException e) {
			return false;
		} finally {
			rawInput.close();
		}
	}

	/**
	 * Decrypts the input file into the output file.
	 * 
	 * @throws IOException
	 */
    public static void decrypt(File inputFile, File outputFile, String password) throws IOException, WrongPasswordException {

		FileInputStream rawInput = new FileInputStream(inputFile);
		try {
		EncryptionInfo info = new EncryptionInfo(
				rawInput);
		// With a null password nothing is written and the output file is not opened.
		if(password != null){
		InputStream decryptedStream = new EncryptedDocument(info,
				password, null).openStream();
				
			// copy the decrypted contents to the output file
			RandomAccessFile output = new RandomAccessFile(outputFile, "rw");
			output.setLength(0);

			int maxBuff = 1024, offset = 0, length;
			byte[] buff = new byte[maxBuff];
			// Copies in blocks of up to 1024 bytes until read reports end of stream with -1.
			while ((length = decryptedStream.read(buff)) > 0) {
				output.write(buff, offset, length);
			}

			if (decryptedStream != null)
				decryptedStream.close();
			output.close();
		}
		} finally {
			rawInput.close();
		}
	}

}
