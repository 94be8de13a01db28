/*
 * Receives the ShapeLine for a pic element after its closing tag.
 */
package com.lanrobex.drawing;

public interface PicListener {
    void onPic(ShapeLine pic);
}
