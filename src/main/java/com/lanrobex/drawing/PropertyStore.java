package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Read-only view of properties keyed by integers, with their count and keys.
 */
public interface PropertyStore {
    Serializable get(int key);
    int size();
    int[] keys();
}
