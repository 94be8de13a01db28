/*
 * Declares a positioned binary reader offering signed and unsigned value reads, array and block
 * reads, seeking from a SeekOrigin, and charset-based string decoding that may throw
 * UnsupportedEncodingException.
 */
package com.lanrobex.drawing;

import java.io.UnsupportedEncodingException;

public interface StreamReader {
	byte readByte();

	int readInt();

	short readSignedShort();

	short readUnsignedByte();
	
	int readUnsignedShort();

	long getPosition();

	int read(byte [] dest);
	
	int readRange(byte[] dest, int offset, int len);

	public long seek(SeekOrigin whence, long offset);
	
	public String decodeString(int limit, String charset)
			throws UnsupportedEncodingException;
	
	public boolean hasMore();
	
	public byte[] readBlock(int len);
}
