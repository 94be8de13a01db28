/*
 * Feeds RpmsgParser and CompoundFileReader with files built in memory. These are a deflated
 * payload wrapped in the rpmsg outer layer, the same file with its first byte changed, and a
 * minimal version 4 compound file holding one stream. The rpmsg helper writes the outer layer with
 * little-endian ints, and directoryEntry writes one 128-byte directory record.
 */
package com.ralrafen.android.rightswatch.lib.compound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RpmsgParserTest {

    private static final byte[] MAGIC = {118, -24, 4, 96, -60, 17, -29, -122};

    /** The rpmsg outer layer: the magic, then one chunk of (marker, decoded length, compressed length, zlib data). */
    private static byte[] rpmsg(byte[] plain) {
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        // 64 spare bytes are allowed because deflate output for short or incompressible input can
        // exceed the input; a single deflate call is expected to hold all of it.
        byte[] buf = new byte[plain.length + 64];
        int n = deflater.deflate(buf);
        // The size is 8 magic bytes plus three 4-byte ints plus n compressed bytes, e.g. n = 30
        // gives 50.
        ByteBuffer out = ByteBuffer.allocate(MAGIC.length + 12 + n).order(ByteOrder.LITTLE_ENDIAN);
        out.put(MAGIC).putInt(0x0FA0).putInt(plain.length).putInt(n).put(buf, 0, n);
        return out.array();
    }

    @Test
    public void readsTheCompressedStreamOfAnRpmsgFile() {
        byte[] plain = "a compound file would be here".getBytes(StandardCharsets.US_ASCII);
        byte[] file = rpmsg(plain);

        assertTrue(RpmsgParser.isRpmsgStream(new ByteArrayInputStream(file)));
        ByteArrayContainer out = new ByteArrayContainer();
        assertTrue(RpmsgParser.loadFromBytes(out, file));
        assertArrayEquals(plain, out.m_Data);
    }

    /** A version 4 compound file: 4096-byte sectors, the header filling sector -1. */
    @Test
    public void readsAStreamOfACompoundFileWith4096ByteSectors() {
        byte[] data = new byte[4096];
        // The seeded Random gives the same 4096 bytes on every run.
        new java.util.Random(4096).nextBytes(data);
        ByteBuffer file = ByteBuffer.allocate(4 * 4096).order(ByteOrder.LITTLE_ENDIAN);
        file.put(new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1});
        file.position(26);
        // Writes major version 4, the byte order mark, sector shift 12 (2^12 = 4096-byte sectors)
        // and mini sector shift 6 (64 bytes).
        file.putShort((short) 4).putShort((short) 0xFFFE).putShort((short) 12).putShort((short) 6);
        file.position(44);
        // From offset 44: one FAT sector, the directory in sector 1, a mini stream cutoff of 4096,
        // and no mini FAT or DIFAT sectors (-2 ends a chain). The header's first FAT entry points
        // to sector 0.
        file.putInt(1).putInt(1).putInt(0).putInt(4096).putInt(-2).putInt(0).putInt(-2).putInt(0).putInt(0);
        // Sector n begins at (n + 1) × 4096, so sectors 0, 1 and 2 sit at 4096, 8192 and 12288.
        file.position(4096);
        file.putInt(-3).putInt(-2).putInt(-2); // FAT: itself, the directory, the stream
        file.position(2 * 4096);
        directoryEntry(file, "Root Entry", 5, 1, -2, 0);
        // A stream of 4096 bytes is not below the 4096 cutoff, so it is read from regular sector 2
        // rather than from the mini stream.
        directoryEntry(file, "Data", 2, -1, 2, data.length);
        file.position(3 * 4096);
        file.put(data);

        assertArrayEquals(data, new CompoundFileReader().load(file.array()).readEntry("Data"));
    }

    private static void directoryEntry(ByteBuffer out, String name, int type, int child, int start, long size) {
        byte[] encoded = (name + "\0").getBytes(StandardCharsets.UTF_16LE);
        // The name field is 64 bytes, zero-padded, and is followed by the name's byte length
        // including its terminator; e.g. "Data" gives 10.
        out.put(encoded).put(new byte[64 - encoded.length]).putShort((short) encoded.length);
        out.put((byte) type).put((byte) 1).putInt(-1).putInt(-1).putInt(child);
        out.put(new byte[16]).putInt(0).putLong(0).putLong(0).putInt(start).putLong(size);
    }

    @Test
    public void refusesAStreamWithoutTheMagic() {
        byte[] file = rpmsg(new byte[10]);
        // Changing only the first byte is enough to fail the magic check, and both the stream
        // probe and the byte loader must refuse the file.
        file[0] = 0;
        assertFalse(RpmsgParser.isRpmsgStream(new ByteArrayInputStream(file)));
        assertFalse(RpmsgParser.loadFromBytes(new ByteArrayContainer(), file));
    }
}
