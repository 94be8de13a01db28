/*
 * Receives the filled checkBox Control from CheckBoxElement when the element ends.
 */
package com.lanrobex.drawing;

public interface CheckBoxListener {
    void onCheckBox(Control checkBox);
}
