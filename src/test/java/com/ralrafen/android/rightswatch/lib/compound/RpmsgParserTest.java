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
        byte[] buf = new byte[plain.length + 64];
        int n = deflater.deflate(buf);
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

    @Test
    public void refusesAStreamWithoutTheMagic() {
        byte[] file = rpmsg(new byte[10]);
        file[0] = 0;
        assertFalse(RpmsgParser.isRpmsgStream(new ByteArrayInputStream(file)));
        assertFalse(RpmsgParser.loadFromBytes(new ByteArrayContainer(), file));
    }
}
