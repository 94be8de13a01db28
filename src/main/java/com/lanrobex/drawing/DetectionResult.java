package com.lanrobex.drawing;

/**
 * What {@link CharsetDetector#detect} found: the charset's name and the length of the byte order
 * mark that the text starts with.
 */
final class DetectionResult {

	String charsetName;

	int offset;
}
