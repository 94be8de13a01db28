/*
 * Final class that declares no members, so it has no state or behavior.
 */
package com.lanrobex.drawing;

public final class ParagraphAlignments {
}
