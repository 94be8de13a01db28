/*
 * Declares a final class in this package that has no members.
 */
package com.lanrobex.drawing;

public final class SeekConstants {
}
