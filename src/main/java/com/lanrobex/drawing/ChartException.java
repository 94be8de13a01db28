/*
 * Checked exception type that declares no members of its own.
 */
package com.lanrobex.drawing;

public final class ChartException extends Exception {

}
