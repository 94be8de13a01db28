/*
 * Static guards that throw NullPointerException, IllegalArgumentException, IllegalStateException
 * or IndexOutOfBoundsException when a condition fails, and otherwise return quietly or hand back
 * the checked value so a call can sit inside an assignment. Message variants take either a fixed
 * object, turned to text with String.valueOf, or a template whose %s markers format fills in
 * order, and they build the text only once the check has failed.
 */
package com.lanrobex.drawing;

/**
 * Argument, state and index checks that throw when a condition does not hold.
 */
public final class Preconditions {

	private Preconditions() {
	}

	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}

	public static <T> T checkNotNull(T reference, Object message) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(message));
		}
		return reference;
	}

	public static <T> T checkNotNull(T reference, String template, Object... args) {
		if (reference == null) {
			throw new NullPointerException(format(template, args));
		}
		return reference;
	}

	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	public static void checkArgument(boolean expression, Object message) {
		if (!expression) {
			throw new IllegalArgumentException(String.valueOf(message));
		}
	}

	public static void checkArgument(boolean expression, String template, Object... args) {
		if (!expression) {
			throw new IllegalArgumentException(format(template, args));
		}
	}

	public static void checkState(boolean expression) {
		if (!expression) {
			throw new IllegalStateException();
		}
	}

	/**
	 * An internal consistency check.
	 */
	public static void check(boolean expression) {
		if (!expression) {
			throw new IllegalStateException();
		}
	}

	/**
	 * index must lie in [0, size).
	 */
	public static int checkElementIndex(int index, int size, String desc) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException(desc + " (" + index + ") must be in [0, " + size + ")");
		}
		return index;
	}

	/**
	 * start and end must satisfy 0 <= start <= end <= size.
	 */
	public static void checkPositionIndexes(int start, int end, int size) {
		// An empty range at the end passes, for example start 3, end 3, size 3.
		if (start < 0 || end < start || end > size) {
			throw new IndexOutOfBoundsException("[" + start + ", " + end + ") not within [0, " + size + "]");
		}
	}

	/**
	 * Replaces each %s in the template with the next argument.
	 */
	private static String format(String template, Object... args) {
		StringBuilder sb = new StringBuilder();
		int from = 0;
		int i = 0;
		// Extra arguments beyond the markers are dropped, and markers beyond the arguments stay
		// literal, so format("a %s b %s", 1) gives "a 1 b %s".
		while (args != null && i < args.length) {
			int at = template.indexOf("%s", from);
			if (at < 0) {
				break;
			}
			sb.append(template, from, at).append(args[i++]);
			// Skips the two characters of the marker so the next search starts after it.
			from = at + 2;
		}
		sb.append(template.substring(from));
		return sb.toString();
	}
}
