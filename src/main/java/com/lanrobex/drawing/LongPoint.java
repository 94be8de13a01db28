/*
 * Immutable, serializable pair of long coordinates with value equality; instances come only from
 * the of factory or the shared ZERO constant, since the constructor is private.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class LongPoint implements Serializable {

    public static final LongPoint ZERO = new LongPoint(0L, 0L);
    public static LongPoint of(long x, long y) {
        return new LongPoint(x, y);
    }
    public final long first;
    public final long second;

    private LongPoint(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by XOR of its high and low 32 bits, then combined with 31.
        // For of(1, 2): 31 + 1 = 32, then 32 * 31 + 2 = 994.
        final int prime = 31;
        int hash = 31 + (int) (this.first ^ (this.first >>> 32));
        return hash * prime + (int) (this.second ^ (this.second >>> 32));
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another LongPoint whose two fields both match; a LongSize with the same
        // numbers is unequal, because the classes must match.
        boolean flag = true;
        if (this == obj) {
            flag = true;
        } else if (obj == null) {
            flag = false;
        } else if (getClass() != obj.getClass()) {
            flag = false;
        } else {
            LongPoint another = (LongPoint) obj;
            if (this.first != another.first) {
                flag = false;
            } else if (this.second != another.second) {
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("(").append(this.first)
                .append(", ").append(this.second).append(")").toString();
    }
}
