package com.lanrobex.drawing;

public interface RunList {
    /**
     * @return the amount of paragraph runs in this paragraph.
     */
    int size();

    /**
     * @return the paragraph run at the specified zero-based index
     */
    WordPropertySet getRun(int i);
    
    /**
     * ParagraphCache answers this with run i's end flag.
     */
    boolean isFlagged(int i);
    
}
