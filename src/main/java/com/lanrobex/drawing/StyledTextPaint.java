/*
 * TextPaint that adds font index, underline, strikethrough and spacing fields, created with flag
 * 1, which is Paint.ANTI_ALIAS_FLAG.
 */
package com.lanrobex.drawing;

public final class StyledTextPaint extends android.text.TextPaint
{
    public int fontIndex;
    public boolean underlined;
    public boolean strikethrough;
    public int spacing;

    public StyledTextPaint()
    {
        super(1);
    }
}
