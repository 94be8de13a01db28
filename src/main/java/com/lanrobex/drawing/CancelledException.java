package com.lanrobex.drawing;

/**
 * Unchecked so it can unwind out of any conversion code without throws clauses. execute uses the
 * cancelled flag to tell a real cancel from a stray throw.
 */
public final class CancelledException extends RuntimeException {
}
