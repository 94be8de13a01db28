/*
 * Keeps a start and a length on a positional list, plus two parallel lists: the recorded elements
 * and, for each one, the int later passed to insert as its position.
 */
package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A range of a positional list, together with the elements and positions recorded for it.
 */

public abstract class BaseRange implements Serializable {

    public int start, length;
    /**
     * Element j and sizes entry j belong together; addElement appends to both, and clear empties
     * both.
     */
    public ArrayList elements = new ArrayList();
    public IntList sizes = new IntList();

    public BaseRange(final int a, final int b) {
        this.start = a;
        this.length = b;
    }

    public final void addElement(final Serializable e, final int lengthChange) {
        elements.add(e);
        sizes.add(lengthChange);
    }

    public void clear() {
        elements.clear();
        sizes.clear();
    }

    /**
     * Calls insertRange over start to start plus length, leaving the recorded elements untouched.
     */
    public void applyTo(EditablePositionalList dst) {
        dst.insertRange(start, start + length);
    }

    /**
     * Calls adjustLength first, then re-inserts every recorded element at its recorded position,
     * in recording order.
     */
    public void writeTo(EditablePositionalList dst) {
        dst.adjustLength(start, length);
        for (int j = 0; j < elements.size(); j++)
            dst.insert((Serializable) elements.get(j), sizes.get(j));
    }
}
