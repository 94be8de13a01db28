/*
 * Reads two named streams from an OLE compound file held in memory, using the compound package's
 * reader to load the bytes and fetch each entry by name. isCompoundFile checks the leading
 * signature so callers can test a buffer first. The read methods parse fixed little-endian headers
 * and write their results into the caller's container objects. Each read method loads its own
 * reader, so they can be called in any order.
 */
package com.ralrafen.android.rightswatch.lib;

import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

public final class CompoundFileReader {

    /**
     * The standard eight-byte header that opens an OLE compound file.
     */
    private static final byte[] oleSignature = {(byte) 0xD0, (byte) 0xCF, (byte) 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, (byte) 0x1A, (byte) 0xE1};

    public static boolean isCompoundFile(byte[] dataBuffer) {
        // too short to hold the signature
        if (dataBuffer.length < oleSignature.length)
            return false;
        byte[] testBytes = new byte[8];
        System.arraycopy(dataBuffer, 0, testBytes, 0, oleSignature.length);
        return Arrays.equals(testBytes, oleSignature);

    }

    /**
     * Returns true only when the Primary entry holds a valid length-prefixed body, which is
     * written out both as raw bytes and as UTF-8 text; when it returns false, neither output is
     * touched.
     */
    public static boolean readPrimaryStream(byte[] dataBuffer, StringContainer output, ByteArrayContainer outputBytes) {
        boolean success = false;

        com.ralrafen.android.rightswatch.lib.compound.CompoundFileReader compoundReader = new com.ralrafen.android.rightswatch.lib.compound.CompoundFileReader();
        compoundReader.load(dataBuffer);
        byte[] primaryBuf = compoundReader.readEntry("Primary");
        if (primaryBuf == null || primaryBuf.length < 176)
            return false;

        ByteBuffer bb = ByteBuffer.wrap(primaryBuf);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        // The body length is a little-endian int at offset 172 and the body starts at 176. A
        // 300-byte entry with length 100 yields bytes 176 to 275, while a length of zero or less,
        // or above 124 for that entry, fails.
        int length = bb.getInt(172);
        if (length > 0 && length <= primaryBuf.length - 176) {
            byte[] body = new byte[length];
            bb.position(176);
            bb.get(body, 0, length);
            outputBytes.m_Data = body;
            output.m_String = new String(body, Charset.forName("UTF-8"));
            success = true;
        }

        return success;
    }


    /**
     * Returns -1 when the EncryptedPackage entry is missing or no longer than its 8-byte prefix.
     * Otherwise output receives every byte after the prefix, and the return value is the usable
     * length.
     */
    public static int readEncryptedPackage(byte[] dataBuffer, ByteArrayContainer output) {
        int length = -1;

        com.ralrafen.android.rightswatch.lib.compound.CompoundFileReader compoundReader = new com.ralrafen.android.rightswatch.lib.compound.CompoundFileReader();
        compoundReader.load(dataBuffer);
        byte[] packageBuf = compoundReader.readEntry("EncryptedPackage");

        if (packageBuf != null) {
            if (packageBuf.length > 8) {
                ByteBuffer bb = ByteBuffer.wrap(packageBuf);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                // The prefix is a little-endian 64-bit size of the real data.
                long size = bb.getLong(0);
                length = packageBuf.length - 8; // remove leading length
                // The returned length is the smaller of the stored size and the bytes present,
                // while the buffer keeps every byte. A 1032-byte entry with size 1000 gives a
                // 1024-byte buffer and returns 1000, and a negative size is ignored.
                if (length > 0) {
                    byte[] buffer = new byte[length];
                    System.arraycopy(packageBuf, 8, buffer, 0, length);
                    output.m_Data = buffer;
                    // use the stored size when it is smaller than the buffer
                    if (length != size && size >= 0 && size < length)
                        length = (int) size;
                }
            }
        }

        return length;
    }
}
