/*
 * Callback that FldCharHandler calls with the finished Grid at the fldChar end tag.
 */
package com.lanrobex.drawing;

/**
 * @see FldCharHandler
 */
public interface FldCharListener {

    void accept(Grid element);
}
