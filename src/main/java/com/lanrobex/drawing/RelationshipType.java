package com.lanrobex.drawing;

import java.io.Serializable;

public class RelationshipType implements Serializable {

	protected RelationshipType() {

	}

	public RelationshipType(String prefix2, String value) {

		int start = 0;
		char[] typec = value.toCharArray();
		char[] pre = prefix2.toCharArray();

		// Stays null unless value starts with prefix2, so matchesSuffix then always fails.
		prefix = null;

		if (pre.length != 0) {

			// strip the prefix if the value starts with it
			int i;
			for (i = 0; i < pre.length && i < typec.length
					&& pre[i] == typec[i]; i++)
				;

			if (i == pre.length) {
				prefix = new String(prefix2);
				start = i;
			}
		}

		suffix = new String(typec, start, typec.length - start);
	}

	/**
	 * True if the type has a known prefix and the given suffix
	 */
	public final boolean matchesSuffix(String test) {
		return (prefix != null && suffix.compareTo(test) == 0);
	}

	@Override
	public String toString() {
		return prefix == null ? suffix : prefix + suffix;
	}

	protected String suffix;

	/**
	 * Null if unknown
	 */
	protected String prefix;
}
