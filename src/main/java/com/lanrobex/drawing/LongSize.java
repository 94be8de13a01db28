/*
 * Immutable, serializable width and height pair, stored as first and second, with value equality;
 * built only through of or the shared ZERO constant.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class LongSize implements Serializable {

    public static final LongSize ZERO = new LongSize(0L, 0L);

    public static LongSize of(long width, long height) {
        return new LongSize(width, height);
    }
    public final long first;
    public final long second;

    private LongSize(long width, long height) {
        this.first = width;
        this.second = height;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        // Hashes the height before the width, the reverse of LongPoint. For of(1, 2): 31 + 2 = 33,
        // then 33 * 31 + 1 = 1024, whereas LongPoint.of(1, 2) gives 994.
        int hash = 31 + (int) (this.second ^ (this.second >>> 32));
        return hash * prime + (int) (this.first ^ (this.first >>> 32));
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares height first, then width; an object of any other class, including a LongPoint
        // with the same numbers, is unequal.
        boolean flag = true;
        if (this == obj) {
            flag = true;
        } else if (obj == null) {
            flag = false;
        } else if (getClass() != obj.getClass()) {
            flag = false;
        } else {
            LongSize another = (LongSize) obj;
            if (this.second != another.second) {
                flag = false;
            } else if (this.first != another.first) {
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
