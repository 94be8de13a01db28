package com.lanrobex.drawing;

/**
 * Anything that exposes its properties as a PropertyStore.
 */
public interface PropertyHolder {
    PropertyStore getProperties();
}
