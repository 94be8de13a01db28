/*
 * Deletes a character range from the document. canApply checks start and end against the layout
 * and trims them in place. It refuses a range that is empty after trimming, lies outside the
 * layout, spans table structure, covers one character split across two containers, or is a lone
 * newline. apply then deletes the trimmed range inside one edit. Because canApply rewrites the
 * fields, it must run before apply.
 */
package com.lanrobex.drawing;

import android.text.TextUtils;

@SuppressWarnings("all")
public class CharRangeOp extends ChangeOp {

    private int start;
    private int end;
    private UndoCommand savedState;
   
    static private int[] modeOrdinals;
    
    /**
     * Lazily maps each CharMode ordinal to the case label used by the switch in canApply, then
     * caches the table in modeOrdinals.
     */
    private static int[] modeMap() {
    	int[] t = modeOrdinals;
    	if (t == null) {
    		t = new int[CharMode.values().length];
    		try { t[CharMode.FirstChar.ordinal()] = 2; } catch (NoSuchFieldError e) {}
    		try { t[CharMode.LastChar .ordinal()] = 3; } catch (NoSuchFieldError e) {}
    		try { t[CharMode.MidChar.  ordinal()] = 4; } catch (NoSuchFieldError e) {}
    		try { t[CharMode.OneChar.  ordinal()] = 1; } catch (NoSuchFieldError e) {}
    		try { t[CharMode.UnKonw.   ordinal()] = 5; } catch (NoSuchFieldError e) {}
    		modeOrdinals = t;
    	}
    	return t;
    }
    
    CharRangeOp() {
    }
    
    public CharRangeOp(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean canApply(DocumentRange document, LayoutNode layout) {
        // When the range reaches the layout end, the last position is dropped: with a layout
        // ending at 50, 40..50 becomes 40..49.
        if (end == layout.getEnd())
            end--;
        if (end - start <= 0)
            return false;
        final boolean paragraphDeleted = !layout.containsRange(start, end);
        if (paragraphDeleted)
            return false;
        // A range spanning table elements or cells is refused with priority 14.
        if (RangeChecks.crossesLineWithImage(start, end, layout)) {
        	priority = 14;
        	return false;
        }
        if (end - start == 1) {
            LayoutNode startContainer = layout.findContainer(start);
            LayoutNode endContainer = layout.findContainer(end);
            if (startContainer != endContainer)
                return false;
        }
        final LayoutNode parent = layout.findContainer(start);
        if (parent == null)
            return false;
        // A range covering a whole container loses its last character; for a container 10..11 that
        // leaves nothing, so the delete is refused.
        if (parent.getStart() == start && parent.getEnd() == end) {
            end--;
            final boolean empty = end - start == 0;
            if (empty)
                return false;
        }
        int charCount = end - start;
        CharSequence text = document.getText(start, end);
        char[] chars = new char[charCount];
        TextUtils.getChars(text, 0, charCount, chars, 0);
        // lfPos ends at the first newline, or at charCount when there is none.
        int lfPos = 0;
        while (lfPos < charCount && chars[lfPos] != '\n')
            lfPos++;
        // A lone newline gives OneChar, a leading newline FirstChar, a trailing one LastChar, an
        // inner one MidChar, and no newline UnKonw. For example, "a\n" has lfPos 1 and charCount
        // 2, which gives LastChar.
        CharMode mode = lfPos == 0 && charCount == 1 ? CharMode.OneChar
                : lfPos == 0 && charCount > 0 ? CharMode.FirstChar
                        : lfPos > 0 && lfPos == charCount - 1 ? CharMode.LastChar
                                : lfPos > 0 && lfPos < charCount - 1 ? CharMode.MidChar
                                        : CharMode.UnKonw;

        switch (modeMap()[mode.ordinal()]) {
        case 1:
            return false;
        // A leading newline is kept and only the text after it is deleted; a trailing newline is
        // likewise kept.
        case 2:
            start += 1;
            break;
        case 3:
            end -= 1;
            break;
        }
        return true;
    }

    @Override
    public final void apply(DocumentRange document) {
        DocumentStory story = document.getLayoutModel();
        document.document.beginEdit();
        story.deleteRange(start, end - start);
        savedState = document.document.endEdit();
        // Kind 0: the deleted characters are replaced by none.
        change = new ChangeRecord(start, end - start, 0);
    }

    @Override
    public final boolean isCoalescable() {
        return true;
    }

    @Override
    protected final String serialize() {
        // start 5 and end 9 give "1 5 9".
        String str = String.format("%d %d %d", 1, start, end);
        return str;
    }
}
