/*
 * Stores a namespace prefix and URI as bytes. The string constructor encodes them with the
 * platform default charset.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class PrefixUriPair implements Serializable {
	public byte[] uri;
	public byte[] prefix;

	public PrefixUriPair(String prefix, String uri) {
		this.uri = uri.getBytes();
		this.prefix = prefix.getBytes();
	}
	
	public PrefixUriPair(byte[] prefix2, byte[] uri2) {
		uri = uri2;
		prefix = prefix2;
	}
}
