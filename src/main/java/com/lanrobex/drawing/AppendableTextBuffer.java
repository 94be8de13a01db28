/*
 * Measurable character store offering indexed reads, substring and char-array copies, plus
 * appending any CharSequence.
 */
package com.lanrobex.drawing;

public interface AppendableTextBuffer extends Measurable {

	public char charAt(final int index);

	public String substring(final int begin, final int end);

	public void getChars(final int begin, final int end, final char[] target, final int index);

	public void append(final CharSequence sequence);

}
