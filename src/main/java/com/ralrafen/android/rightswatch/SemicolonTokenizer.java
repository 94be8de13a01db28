/*
 * Splits autocomplete text into semicolon-separated recipients and appends "; " after a chosen
 * entry.
 */
package com.ralrafen.android.rightswatch;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public final class SemicolonTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public final int findTokenStart(CharSequence text, int cursor) {

        int i = cursor;

        // Example: in "a@x; bo" with the cursor at 7, the backward scan stops at 4, just after the
        // semicolon, and the space skip then returns 5.
        while (i > 0 && text.charAt(i - 1) != ';') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    @Override
    public final int findTokenEnd(CharSequence text, int cursor) {

        int i = cursor;
        int len = text.length();

        while (i < len) {
            // The token ends at the next semicolon at or after the cursor, or at the end of the
            // text.
            if (text.charAt(i) == ';') return i;
            else i++;
        }
        return len;
    }

    @Override
    public final CharSequence terminateToken(CharSequence text) {

        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }
        // Text that already ends in a semicolon, ignoring trailing spaces, is returned as is, so
        // no second separator is added.
        if (i > 0 && text.charAt(i - 1) == ';') return text;
        else {
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + "; ");
                // The original text's spans are copied to the same positions in the extended
                // string.
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
                return sp;
            }
            else return text + "; ";
        }
    }
}
