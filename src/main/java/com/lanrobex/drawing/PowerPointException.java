/*
 * Unchecked exception, so it can be thrown without a throws clause.
 */
package com.lanrobex.drawing;

public final class PowerPointException extends RuntimeException {
}
