/*
 * Range edit step that collects chunk sequences and, on dispose, truncates each of them to the
 * host version captured at construction before clearing the list and running the parent's dispose.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;

public final class BufferedParagraphRange
        extends RangeEditStep {

    public BufferedParagraphRange(final DocumentStory host, final int start, final int length) {
        super(host, start, length);
        // Read once here; chunks added later are still truncated to this version.
        hostValue = host.getHost().version;
    }

    private ArrayList chunks = new ArrayList();
    private int hostValue;

    public final void addChunk(ChunkSequence chunk) {
        chunks.add(chunk);
    }

    @Override
    public final void dispose() {
        int hostValue = this.hostValue;
        for (Object chunk : chunks) {
            ((ChunkSequence) chunk).truncate(hostValue);
        }
        chunks.clear();
        super.dispose();
    }
}
