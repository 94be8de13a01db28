/*
 * Receives the blipFill node once its element and blip children are parsed.
 */
package com.lanrobex.drawing;

public interface BlipFillCallback {
    void onBlipFill(BlipFillNode blipFill);
}
