/*
 * Decompresses a stream that starts with a fixed 8-byte signature and then holds chunks, each made
 * of 4 skipped bytes, a little-endian decoded length, a little-endian compressed length and that
 * many bytes of zlib data. The input comes either from a byte array or from a content URI, which
 * is opened twice. The first pass checks the structure and adds up the decoded lengths without
 * inflating anything. The second pass allocates one array of exactly that total and inflates each
 * chunk into it, one after another. A chunk whose decoded length is below 4096 ends the stream,
 * and a false return means the result must not be used.
 */
package com.ralrafen.android.rightswatch.lib.compound;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decompresses a signed stream made of deflated chunks; each chunk is preceded by
 * a 4-byte skipped field, its decoded length and its compressed length.
 */
public class ChunkedInflater
{
    private static final String _TAG = ChunkedInflater.class.getSimpleName();

    private static final byte[] SIGNATURE = {118, -24, 4, 96, -60, 17, -29, -122};

    /**
     * The top bit of the last byte is masked off, so the result is never negative. For example,
     * bytes FF FF FF FF give 0x7FFFFFFF.
     */
    private static int readLeInt(byte[] a)
    {
        return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0x7F) << 24);
    }

    /**
     * Compares the first length bytes. Any indexing failure on a too-short array counts as a
     * mismatch instead of propagating.
     */
    private static boolean matchesSignature(byte[] arrayToCheck, byte[] matcher, int length)
    {
        for (int i = 0; i < length; i++)
        {
            try
            {
                if (arrayToCheck[i + 0] != matcher[i + 0])
                    return false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static boolean extract(ContentResolver cr, Uri decodedContentUri, ByteArrayContainer baContainer)
    {
        return extractFrom(null, cr, decodedContentUri, baContainer);
    }

    public static boolean extract(byte[] data, ByteArrayContainer baContainer)
    {
        return extractFrom(data, null, null, baContainer);
    }

    /**
     * Exactly one source is used: data when it is non-null, otherwise cr and decodedContentUri,
     * which must then both be usable. Every exception is caught and reported as false.
     */
    private static boolean extractFrom(byte[] data, ContentResolver cr, Uri decodedContentUri, ByteArrayContainer baContainer)
    {
        boolean retVal = true;
        int decodedLength = 0;
        try
        {
            InputStream in1;
            if (data != null)
            {
                in1 = new ByteArrayInputStream(data);
            }
            else
            {
                in1 = cr.openInputStream(decodedContentUri);
            }

            long committedBytes = 0;
            long bytesToBeCommited = 0;
            boolean isLastBlock = false;
            byte[] b = new byte[4096];

            // The signature must arrive in a single read of exactly 8 bytes. Otherwise the whole
            // call fails before any chunk is examined.
            if ((in1.read(b, 0, SIGNATURE.length) == SIGNATURE.length) &&
                    matchesSignature(b, SIGNATURE, SIGNATURE.length))
            {
                while (!isLastBlock)
                {
                    long bytesSkipped = in1.skip(4);
                    // If the skip returns 0 at a chunk boundary, the input ended cleanly and the
                    // scan stops with success. A partial skip means a truncated header.
                    if (bytesSkipped != 4)
                    {
                        if (bytesSkipped > 0L)
                        {
                            // error: improper length of skipped chunk
                            retVal = false;
                        }
                        break;
                    }

                    long bytesRead = in1.read(b, 0, 4);
                    if (bytesRead == 4)
                    {
                        bytesToBeCommited = readLeInt(b);
                        // Stops the running total from passing Integer.MAX_VALUE, so the later new
                        // byte[decodedLength] cannot be sized from an overflowed int.
                        if (bytesToBeCommited > Integer.MAX_VALUE - decodedLength)
                        {
                            // error: total decoded length exceeds the maximum array size
                            retVal = false;
                            break;
                        }
                        decodedLength += bytesToBeCommited;
                        // Full chunks decode to 4096 bytes. A shorter one, including 0, is taken
                        // as the final chunk.
                        if (bytesToBeCommited < 4096)
                            isLastBlock = true;
                        long bytesRead2 = in1.read(b, 0, 4);
                        if (bytesRead2 != 4)
                        {
                            // error!
                            retVal = false;
                            break;
                        }
                        int skipSize = readLeInt(b);
                        // The compressed payload is skipped, not read, so this pass only validates
                        // offsets and lengths.
                        if (in1.skip(skipSize) != skipSize)
                        {
                            // error!
                            retVal = false;
                            break;
                        }
                    }
                    else
                    {
                        // fewer than 4 bytes left: stop scanning
                        break;
                    }
                }
            }
            else
                retVal = false; // incorrect signature
            in1.close();

            if (retVal)
            {
                // second pass: extraction
                if (data != null)
                {
                    in1 = new ByteArrayInputStream(data);
                }
                else
                {
                    in1 = cr.openInputStream(decodedContentUri);
                }

                Log.v(_TAG, "Will allocate " + decodedLength + " bytes");
                byte[] decodedData;
                try
                {
                    // Allocation is exact. A buffer too large for the heap is caught here, and the
                    // method returns false instead of crashing.
                    decodedData = new byte[decodedLength];
                }
                catch (OutOfMemoryError e)
                {
                    in1.close();
                    Log.e(_TAG, "Unable to allocate " + decodedLength + " bytes");
                    return false;
                }
                // The array is handed to the container before inflation. On a later failure the
                // container still holds a partly filled array, so callers must check the return
                // value.
                baContainer.m_Data = decodedData;
                isLastBlock = false;
                int chunkSize = 4096;
                b = new byte[chunkSize];

                if (in1.skip(SIGNATURE.length) != SIGNATURE.length)
                    retVal = false;

                Inflater df = new Inflater();
                try
                {
                while (!isLastBlock && retVal)
                {
                    long bytesSkipped = in1.skip(4);
                    if (bytesSkipped != 4) break;
                    int bytesRead = in1.read(b, 0, 4);
                    if (bytesRead != 4) break;
                    bytesToBeCommited = readLeInt(b);
                    if (bytesToBeCommited < chunkSize)
                        isLastBlock = true;
                    int bytesRead2 = in1.read(b, 0, 4);
                    if (bytesRead2 != 4)
                    {
                        retVal = false;
                        break;
                    }
                    // b now holds the compressed length, which replaces the decoded length read
                    // just above. The decoded length is only used to detect the last chunk.
                    bytesToBeCommited = readLeInt(b);
                    if (bytesToBeCommited > 0)
                    {
                        if (b.length < bytesToBeCommited)
                        {
                            long bufferSize = bytesToBeCommited;
                            // The read buffer only grows, rounded up to a multiple of 4096. For
                            // example, a compressed length of 5000 gives (5000/4096+1)*4096 =
                            // 8192.
                            if (bufferSize % chunkSize != 0)
                                bufferSize = (bufferSize / chunkSize + 1) * chunkSize; // round
                            b = new byte[(int) bufferSize];
                        }

                        bytesRead = in1.read(b, 0, (int) bytesToBeCommited);
                        if (bytesRead != bytesToBeCommited)
                        {
                            retVal = false;
                            break;
                        }
                        // each chunk is a zlib stream of its own
                        df.reset();
                        df.setInput(b, 0, (int) bytesToBeCommited);

                        // Output goes at the current write offset, and its size is limited to the
                        // space left in decodedData. Chunks therefore land back to back and cannot
                        // write past the total found in the first pass.
                        int inflated = df.inflate(decodedData, (int) committedBytes, (int) (decodedData.length - committedBytes));
                        committedBytes += inflated;
                    }
                    else
                    {
                        // A zero compressed length is treated as corrupt data here, even though
                        // the first pass accepted it.
                        retVal = false;
                        break;
                    }
                }

                }
                finally
                {
                    in1.close();
                    // Releases the Inflater's native resources whether or not inflation succeeded.
                    df.end();
                }

                if (retVal)
                {
                    // A loop that stopped early through one of the silent breaks leaves
                    // committedBytes below the first-pass total, so the mismatch turns the result
                    // into a failure.
                    if (decodedLength != committedBytes)
                        retVal = false;
                }
            }
        }
        catch (DataFormatException e)
        {
            e.printStackTrace();
            retVal = false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            retVal = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retVal = false;
        }

        return retVal;
    }
}
