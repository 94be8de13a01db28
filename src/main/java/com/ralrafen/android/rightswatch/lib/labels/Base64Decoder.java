/*
 * Decodes standard-alphabet Base64 text into a String holding one char per decoded byte. decode
 * sizes a StringBuffer from the input length minus trailing '=' padding, then turns each
 * four-character group into three bytes through decodeSextet, appending only while the buffer's
 * initial capacity allows.
 */
package com.ralrafen.android.rightswatch.lib.labels;

/**
 * Decode Base64 string using own lightweight implementation
 */
public final class Base64Decoder {

	public static String decode(String encoded) {
		
		if (encoded == null) return "";
		encoded = encoded.trim();
		
		int length = encoded.length();
		if (length <= 0) return "";

		
		int shift = 0;
		int pointer = length - 1;
		while (encoded.charAt(pointer) == '=') {
			--pointer; ++shift;
		}
		
		// Example: "TWE=" has length 4 and one pad, so the capacity is 24>>3 minus 1 = 2, and only
		// two bytes of the group are kept.
		StringBuffer decoded = new StringBuffer(((length * 6) >> 3) - shift);
		
		final int MASK = 0xff;
		int o = 0;	// destination index
		// Groups of four are read; characters missing past the end count as padding.
		for (int i = 0; i < length; i += 4, o += 3) {
			int sextet0 = decodeSextet(encoded.charAt(i));
			int sextet1 = decodeSextet(i+1 < length ? encoded.charAt(i+1) : '=');
			int sextet2 = decodeSextet(i+2 < length ? encoded.charAt(i+2) : '=');
			int sextet3 = decodeSextet(i+3 < length ? encoded.charAt(i+3) : '=');
			int triplet = (sextet0 << 18) + (sextet1 << 12) + (sextet2 << 6) + sextet3;

			if (o < decoded.capacity()) decoded.append((char)((triplet >> 16) & MASK));
			if (o+1 < decoded.capacity()) decoded.append((char)((triplet >> 8) & MASK));
			if (o+2 < decoded.capacity()) decoded.append((char)(triplet & MASK));
		}

		return decoded.toString();
	}

	
	private static final int decodeSextet(int sextet) {
		
		// Any character outside A-Z, a-z, 0-9 and '+' also yields 63.
		int value = 63;	// same as sextet = '='
		
		if (sextet >= 'A' && sextet <= 'Z') {
			value = sextet + 0 - 'A';
		} else if (sextet >= 'a' && sextet <= 'z') {
			value = sextet + 26 - 'a';
		} else if (sextet >= '0' && sextet <= '9') {
			value = sextet + 52 - '0';
		} else if (sextet == '+') {
			value = 62;
		}
	
		return value;
	}
	
}
