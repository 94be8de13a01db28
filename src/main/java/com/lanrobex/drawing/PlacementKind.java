/*
 * Two placement values, Inline and Anchor, carrying no data or behaviour.
 */
package com.lanrobex.drawing;

public enum PlacementKind {
    Inline, Anchor
};
