package com.lanrobex.drawing;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * Tells the charset of a text file: from its byte order mark, else UTF-8 when the start of the
 * file is valid UTF-8, else the platform's default charset.
 */
final class CharsetDetector {

	private static final int SAMPLE = 8192;

	private CharsetDetector() {
	}

	/**
	 * Fills result from the start of file. With rewind, the file is left at its start.
	 */
	static void detect(RandomAccessFile file, DetectionResult result, boolean rewind)
			throws IOException {
		long position = file.getFilePointer();
		file.seek(0);
		byte[] sample = new byte[SAMPLE];
		int count = 0;
		int read;
		while (count < SAMPLE && (read = file.read(sample, count, SAMPLE - count)) > 0) {
			count += read;
		}
		if (rewind) {
			file.seek(0);
		} else {
			file.seek(position);
		}
		if (count >= 3 && (sample[0] & 0xff) == 0xEF && (sample[1] & 0xff) == 0xBB
				&& (sample[2] & 0xff) == 0xBF) {
			result.charsetName = "UTF-8";
			result.offset = 3;
		} else if (count >= 2 && (sample[0] & 0xff) == 0xFE && (sample[1] & 0xff) == 0xFF) {
			result.charsetName = "UTF-16BE";
			result.offset = 2;
		} else if (count >= 2 && (sample[0] & 0xff) == 0xFF && (sample[1] & 0xff) == 0xFE) {
			result.charsetName = "UTF-16LE";
			result.offset = 2;
		} else {
			result.charsetName = isUtf8(sample, count) ? "UTF-8" : Charset.defaultCharset().name();
			result.offset = 0;
		}
	}

	/** The canonical name of a charset name or alias. */
	static String canonicalName(String name) {
		return Charset.forName(name).name();
	}

	/**
	 * Whether the bytes are valid UTF-8; a sequence cut off by the end of the sample counts as
	 * valid.
	 */
	private static boolean isUtf8(byte[] bytes, int count) {
		int i = 0;
		while (i < count) {
			int b = bytes[i] & 0xff;
			int follow;
			if (b < 0x80) {
				follow = 0;
			} else if (b >= 0xC2 && b <= 0xDF) {
				follow = 1;
			} else if (b >= 0xE0 && b <= 0xEF) {
				follow = 2;
			} else if (b >= 0xF0 && b <= 0xF4) {
				follow = 3;
			} else {
				return false;
			}
			for (int k = 1; k <= follow; k++) {
				if (i + k >= count) {
					return true;
				}
				if ((bytes[i + k] & 0xC0) != 0x80) {
					return false;
				}
			}
			i += follow + 1;
		}
		return true;
	}
}
