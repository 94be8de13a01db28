/*
 * Stateless static helpers for testing, joining, deduplicating and trimming strings and lists;
 * each works only on its arguments.
 */
package com.ralrafen.android.rightswatch.ews;

import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
public final class EwsUtils {
    // Whitespace counts as text, so " " returns true.
    public static boolean hasText(String s) {
        return (s != null) && (s.length() > 0);
    }

    // With firstOnly, returns element 0 as it is, even if empty; otherwise joins the non-empty
    // elements with ';', so ["a", "", "b"] gives "a;b". A null list gives "".
    public static String joinValues(List stringList, boolean firstOnly) {
        String strJoined = "";
        if (stringList != null) {
            if (firstOnly) {
                if (!stringList.isEmpty()) {
                    strJoined = (String) stringList.get(0);
                }
            } else {
                StringBuilder sb = new StringBuilder();
                boolean isFirst = true;
                for (Object aStringList : stringList) {
                    String strItem = (String) aStringList;
                    // Elements must be non-null here; empty ones are skipped so no doubled
                    // separators appear.
                    if (!strItem.isEmpty()) {
                        if (isFirst) {
                            sb.append(strItem);
                            isFirst = false;
                        } else {
                            sb.append(';');
                            sb.append(strItem);
                        }
                    }
                }
                strJoined = sb.toString();
            }
        }
        return strJoined;
    }

    // Appends s unless it is null, empty or already present ignoring case; with ["Bob"], adding
    // "bob" changes nothing.
    public static void addIfAbsent(List list, String s) {
        if ((s != null) && (s.length() > 0)) {
            boolean bIsFound = false;
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                String str = (String) iterator.next();
                if (str.equalsIgnoreCase(s)) {
                    bIsFound = true;
                    break;
                }
            } while (true);
            if (!bIsFound) {
                list.add(s);
            }
        }
    }

    // Copies each message's uniqueId in list order, nulls included; each element must be a
    // non-null MailMessage.
    public static ArrayList collectIds(ArrayList messages) {
        ArrayList ids = new ArrayList(messages.size());
        Iterator iterator = messages.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            MailMessage message = (MailMessage) iterator.next();
            ids.add(message.uniqueId);
        } while (true);
        return ids;
    }

    // Strips repeated prefix chars from the start and suffix chars from the end; passing 0 for
    // either skips that side. ("[[abc]", '[', ']') ends with st 2 and off 4 and returns "abc",
    // while "[[[" returns "". When nothing is trimmed, the same instance is returned.
    public static String trimChars(String s, char prefix, char suffix) {
        if (s != null) {
            int len = s.length();
            int st = 0;
            int off = len - 1;
            if (prefix != 0) {
                while ((st <= off) && (s.charAt(st) == prefix)) {
                    ++st;
                }
            }
            if (suffix != 0) {
                // The off >= st test keeps the suffix scan from re-reading characters already
                // stripped as prefix.
                while ((off >= st) && (s.charAt(off) == suffix)) {
                    --off;
                }
            }
            if ((st > 0) || (off < (len - 1))) {
                s = (st > off) ? "" : s.substring(st, off + 1);
            }
        }
        return s;
    }

    private static boolean containsChar(char c1, char c2[]) {
        boolean contains = false;
        int ch = 0;
        do {
            if (ch >= c2.length) {
                break;
            }
            if (c1 == c2[ch]) {
                contains = true;
                break;
            }
            ch++;
        } while (true);
        return contains;
    }

    // Like trimChars, but any character in the set is stripped from either end; "  ,a," with {' ',
    // ','} gives "a". An empty set trims nothing.
    public static String trimCharSet(String s, char[] characters) {
        if (s != null) {
            int len = s.length();
            int st = 0;
            int off = len - 1;
            while ((st <= off) && (containsChar(s.charAt(st), characters))) {
                ++st;
            }
            while ((off >= st) && (containsChar(s.charAt(off), characters))) {
                --off;
            }
            if ((st > 0) || (off < (len - 1))) {
                s = (st > off) ? "" : s.substring(st, off + 1);
            }
        }
        return s;
    }
}
