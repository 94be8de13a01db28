/*
 * Static helpers over lists: the sum of Integers, the first or last element (null when the list is
 * empty), and the minimum of Longs.
 */
package com.lanrobex.drawing;

import java.util.List;

/**
 * Extensions for lists
 */
public final class ListUtils {

    public static int sum(List<Integer> listInt) {
        int sum = 0;
        for (int value : listInt)
            sum += value;
        return sum;
    }

    public static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T last(List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Index 0 is read before any check, so an empty list throws IndexOutOfBoundsException.
     */
    public static long min(List<Long> list) {
        long result = list.get(0);
        for (int ind = 1; ind != list.size(); ++ind)
            result = Math.min(result, list.get(ind));
        return result;
    }
}
