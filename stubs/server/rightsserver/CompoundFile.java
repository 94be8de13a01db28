/*
 * Serialises a tree of storages and streams, built from root with storage() and stream(), into a
 * version 3 compound file image through toBytes(). toBytes numbers the entries depth-first, with
 * the root as 0, and links each storage's children into a balanced tree keyed by name length and
 * then upper-case name. Streams under 4096 bytes are packed into the root's mini stream in 64-byte
 * pieces chained by the mini FAT, and larger ones get their own 512-byte sectors. After the header
 * come the FAT, the directory, the mini FAT, the mini stream and then the large streams, in that
 * order. The header lists at most 109 FAT sectors, so a file that would need more throws
 * IllegalArgumentException.
 */
package rightsserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Writes a compound file (MS-CFB, version 3: 512-byte sectors, 64-byte mini sectors below 4096
 * bytes), the container of .rpmsg messages and protected Office files. Storages and streams are added
 * to the root; each storage's children form a balanced tree in the format's name order.
 */
final class CompoundFile {

    private static final int SECTOR = 512;
    private static final int MINI_SECTOR = 64;
    private static final int CUTOFF = 4096;
    private static final int FREE = -1;
    private static final int END_OF_CHAIN = -2;
    private static final int FAT_SECTOR = -3;
    private static final int NONE = -1;

    /** A storage (data == null) or a stream. */
    static final class Entry {
        final String name;
        final byte[] data;
        final List<Entry> children = new ArrayList<Entry>();
        int id;
        int left = NONE;
        int right = NONE;
        int child = NONE;
        int start = END_OF_CHAIN;

        Entry(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }

        Entry storage(String name) {
            Entry storage = new Entry(name, null);
            children.add(storage);
            return storage;
        }

        Entry stream(String name, byte[] data) {
            children.add(new Entry(name, data));
            return this;
        }
    }

    final Entry root = new Entry("Root Entry", null);

    byte[] toBytes() {
        List<Entry> entries = new ArrayList<Entry>();
        collect(root, entries);
        for (Entry e : entries)
            if (e.data == null)
                e.child = tree(sorted(e.children), 0, e.children.size() - 1);

        // small streams go into the mini stream, chained through the mini FAT
        List<Integer> miniFat = new ArrayList<Integer>();
        List<Entry> big = new ArrayList<Entry>();
        for (Entry e : entries) {
            if (e.data == null || e.data.length == 0)
                continue;
            if (e.data.length < CUTOFF) {
                e.start = miniFat.size();
                chain(miniFat, e.start, (e.data.length + MINI_SECTOR - 1) / MINI_SECTOR);
            } else {
                big.add(e);
            }
        }
        byte[] miniStream = new byte[miniFat.size() * MINI_SECTOR];
        for (Entry e : entries)
            if (e.data != null && e.data.length > 0 && e.data.length < CUTOFF)
                System.arraycopy(e.data, 0, miniStream, e.start * MINI_SECTOR, e.data.length);

        int dirSectors = (entries.size() + 3) / 4;
        int miniFatSectors = (miniFat.size() + 127) / 128;
        int miniStreamSectors = (miniStream.length + SECTOR - 1) / SECTOR;
        int others = dirSectors + miniFatSectors + miniStreamSectors;
        for (Entry e : big)
            others += (e.data.length + SECTOR - 1) / SECTOR;
        int fatSectors = 1;
        while (fatSectors * 128 < others + fatSectors)
            fatSectors++;
        if (fatSectors > 109)
            throw new IllegalArgumentException("compound file too large for this writer");

        List<Integer> fat = new ArrayList<Integer>();
        for (int i = 0; i < fatSectors; i++)
            fat.add(FAT_SECTOR);
        int dirStart = fat.size();
        chain(fat, dirStart, dirSectors);
        int miniFatStart = miniFatSectors == 0 ? END_OF_CHAIN : fat.size();
        chain(fat, fat.size(), miniFatSectors);
        root.start = miniStreamSectors == 0 ? END_OF_CHAIN : fat.size();
        chain(fat, fat.size(), miniStreamSectors);
        for (Entry e : big) {
            e.start = fat.size();
            chain(fat, e.start, (e.data.length + SECTOR - 1) / SECTOR);
        }
        int totalSectors = fat.size();
        while (fat.size() < fatSectors * 128)
            fat.add(FREE);

        ByteBuffer out = ByteBuffer.allocate(SECTOR * (1 + totalSectors)).order(ByteOrder.LITTLE_ENDIAN);
        out.put(new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1});
        out.put(new byte[16]);
        out.putShort((short) 0x3E).putShort((short) 3).putShort((short) 0xFFFE).putShort((short) 9).putShort((short) 6);
        out.put(new byte[6]);
        out.putInt(0).putInt(fatSectors).putInt(dirStart).putInt(0).putInt(CUTOFF);
        out.putInt(miniFatStart).putInt(miniFatSectors).putInt(END_OF_CHAIN).putInt(0);
        for (int i = 0; i < 109; i++)
            out.putInt(i < fatSectors ? i : FREE);

        for (int value : fat)
            out.putInt(value);
        for (int i = 0; i < dirSectors * 4; i++)
            writeEntry(out, i < entries.size() ? entries.get(i) : null, miniStream.length);
        for (int i = 0; i < miniFatSectors * 128; i++)
            out.putInt(i < miniFat.size() ? miniFat.get(i) : FREE);
        putPadded(out, miniStream);
        for (Entry e : big)
            putPadded(out, e.data);
        return out.array();
    }

    private static void collect(Entry entry, List<Entry> entries) {
        entry.id = entries.size();
        entries.add(entry);
        for (Entry child : entry.children)
            collect(child, entries);
    }

    /** The format orders siblings by name length, then by upper-case name. */
    private static List<Entry> sorted(List<Entry> children) {
        List<Entry> list = new ArrayList<Entry>(children);
        Collections.sort(list, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.name.length() != b.name.length() ? a.name.length() - b.name.length()
                        : a.name.toUpperCase(Locale.ROOT).compareTo(b.name.toUpperCase(Locale.ROOT));
            }
        });
        return list;
    }

    private static int tree(List<Entry> list, int low, int high) {
        if (low > high)
            return NONE;
        int middle = (low + high) / 2;
        Entry node = list.get(middle);
        node.left = tree(list, low, middle - 1);
        node.right = tree(list, middle + 1, high);
        return node.id;
    }

    private static void chain(List<Integer> table, int start, int count) {
        for (int i = 0; i < count; i++)
            table.add(i == count - 1 ? END_OF_CHAIN : start + i + 1);
    }

    private static void writeEntry(ByteBuffer out, Entry e, int miniStreamLength) {
        byte[] name = e == null ? new byte[0] : (e.name + "\0").getBytes(StandardCharsets.UTF_16LE);
        out.put(name).put(new byte[64 - name.length]);
        out.putShort((short) name.length);
        out.put((byte) (e == null ? 0 : e.id == 0 ? 5 : e.data == null ? 1 : 2));
        out.put((byte) 1);
        out.putInt(e == null ? NONE : e.left).putInt(e == null ? NONE : e.right).putInt(e == null ? NONE : e.child);
        out.put(new byte[16]).putInt(0).putLong(0).putLong(0);
        long size = e == null ? 0 : e.id == 0 ? miniStreamLength : e.data == null ? 0 : e.data.length;
        out.putInt(e == null || (e.data == null && e.id != 0) ? 0 : e.start).putLong(size);
    }

    private static void putPadded(ByteBuffer out, byte[] data) {
        out.put(data);
        int rest = data.length % SECTOR;
        if (rest != 0)
            out.put(new byte[SECTOR - rest]);
    }
}
