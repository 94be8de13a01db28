package com.lanrobex.drawing;

/**
 * A fill style entry that takes its group's fill (a:grpFill).
 */
public final class NoFillSpec {
}
