package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Serializable number with an optional format code; equality and hash use both fields and compare
 * the value by its bit pattern.
 */
public final class NumberData implements Serializable {
    private String formatCode;
    private double value;

    public NumberData(double value) {
        this(null, value);
    }

    public NumberData(String formatCode, double value) {
        this.formatCode = formatCode;
        this.value = value;
    }

    public final double getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((formatCode == null) ? 0 : formatCode.hashCode());
        long temp;
        // doubleToLongBits makes NaN equal NaN and 0.0 differ from -0.0, matching equals. Example:
        // a null code with 0.0 hashes to 961; with 1.0 the folded bits 0x3FF00000 are added,
        // giving 1072694209.
        temp = Double.doubleToLongBits(value);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NumberData other = (NumberData) obj;
        if (formatCode == null) {
            if (other.formatCode != null)
                return false;
        } else if (!formatCode.equals(other.formatCode))
            return false;
        if (Double.doubleToLongBits(value) != Double.doubleToLongBits(other.value))
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return "NumberData [formatCode=" + formatCode + ", value=" + value + "]";
    }
}
