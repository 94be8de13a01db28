/*
 * Serializable contract for anything that reports its length as an int.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public interface Measurable extends Serializable {
    public int length();
}
