package com.ralrafen.android.rightswatch.lib.soap;

import android.content.ContentResolver;
import android.net.Uri;

import com.ralrafen.android.rightswatch.lib.containers.StringContainer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

/**
 * SHA-1 of a stream's bytes as lowercase hex, plus the number of bytes read.
 */
public final class ContentHasher {

    /**
     * @param m_Resolver contentResolver to resolve the Uri
     * @param m_Uri      Uri that contains the data to be read
     * @return length in bytes of the file and the SHA-1 checksum
     * @throws NoSuchAlgorithmException
     */
    public static long computeSha1(ContentResolver m_Resolver, Uri m_Uri, StringContainer m_Container) throws NoSuchAlgorithmException {
        long len = 0L;
        try {
            // If the Uri cannot be opened, the container is left untouched and 0 is returned.
            len = computeSha1(m_Resolver.openInputStream(m_Uri), m_Container);
        } catch (FileNotFoundException e) {
		    /* fail silently */
            e.printStackTrace();
        }
        return len;
    }

    /**
     * @param m_InStream the input stream from which data will be read
     * @return length in bytes of the file and the SHA-1 checksum
     * @throws NoSuchAlgorithmException
     */
    public static long computeSha1(InputStream m_InStream, StringContainer m_Container) throws NoSuchAlgorithmException {
        // return data
        long len = 0L;
        // Without a container nothing is read or hashed, and 0 is returned.
        if (m_Container != null) {
            try {
                MessageDigest cript = MessageDigest.getInstance("SHA-1");

                // A null stream still stores the digest of no input, with a length of 0.
                if (m_InStream != null) {
                    int count;
                    byte[] buf = new byte[4096];
                    try {
                        // open the file and feed bytes to calculate the hash
                        while ((count = m_InStream.read(buf)) > 0) {
                            cript.update(buf, 0, count);
                            len += count;
                        }
                    } finally {
                        m_InStream.close();
                    }
                }
                // now retrieve the values
                byte[] data = cript.digest();
                Formatter f = new Formatter();
                for (byte bt : data) {
                    // Two lowercase hex digits per byte, so the 20 SHA-1 bytes give a 40-character
                    // string.
                    f.format("%02x", bt);
                }
                m_Container.m_String = f.toString();
                f.close();
                return len;
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure the container is emptied and 0 is returned, even if some bytes
                // were hashed.
                m_Container.m_String = "";
            }
        }
        return 0L;
    }
}
