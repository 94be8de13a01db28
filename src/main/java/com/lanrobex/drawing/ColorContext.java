package com.lanrobex.drawing;

/**
 * Context in which a color value is resolved.
 */
public interface ColorContext {

}
