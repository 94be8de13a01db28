package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Serializable string wrapper that is compared and hashed by its value, with null allowed.
 */
public final class StringData implements Serializable {
    private String value;
    
    public StringData(String value){
        this.value = value;
    }
    
    public final String getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null value hashes as 0, so StringData(null) gives 31; otherwise the result is 31 plus
        // the string's hash.
        result = prime * result + ((value == null) ? 0 : value.hashCode());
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
        StringData other = (StringData) obj;
        // Two null values are equal; a null and a non-null value are not.
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return "StringData [value=" + value + "]";
    }
    
}
