package com.lanrobex.drawing;

/**
 * A fill style entry without fill (a:noFill).
 */
public final class NoLineSpec {
}
