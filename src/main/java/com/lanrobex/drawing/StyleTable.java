/*
 * Maps style names to their index in a binary style sheet read from a stream; otherwise it carries
 * a presentation context and an options map passed to the two-argument constructor. Every
 * constructor first chains to the no-argument one, so both maps exist before any parsing or use.
 */
package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

public final class StyleTable {
    public PresentationContext sheet;
    public Map options;
    
    public StyleTable()
    {
    	cellStyles = new HashMap();
        namedStyles = new HashMap();
    }
    
    public StyleTable(PresentationContext presentation, Map options)
	{
		this();

		this.options = options;
		sheet = presentation;
	}

    /**
     * The names of the styles of a binary document's style sheet (STSH) at the reader's position,
     * length bytes long, each with its index.
     */
    public StyleTable(CachedStreamReader reader, int length)
    {
        this();
        long end = reader.position + length;
        long start = reader.position;
        int infoSize = reader.readUnsignedShort();
        int count = reader.readUnsignedShort();
        int baseSize = reader.readUnsignedShort();
        // Skips the 2-byte info-size field and the info block it measures, landing on the first
        // entry's size field.
        reader.seek(SeekOrigin.begin, start + 2 + infoSize);
        for (int i = 0; i < count && reader.position + 2 <= end; i++)
        {
            int size = reader.readUnsignedShort();
            long next = reader.position + size;
            if (size > baseSize)
            {
                reader.seek(SeekOrigin.current, baseSize);
                int chars = reader.readUnsignedShort();
                StringBuilder name = new StringBuilder(chars);
                for (int c = 0; c < chars && reader.position + 2 <= next; c++)
                {
                    name.append((char) reader.readUnsignedShort());
                }
                namedStyles.put(name.toString(), Integer.valueOf(i));
            }
            // Seeking to next by each entry's own size keeps i aligned with the entry order even
            // for unnamed entries, which stay out of the map; a repeated name keeps the later
            // index.
            reader.seek(SeekOrigin.begin, next);
        }
    }

    public Map namedStyles;

    private Map cellStyles;
}
