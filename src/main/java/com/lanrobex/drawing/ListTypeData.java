/*
 * Builds a list definition with one nested level bag per SpanKeys.keys entry: kind 0 gives
 * bullets, any other kind gives decimal numbers.
 */
package com.lanrobex.drawing;

/**
 * The list definitions that the numbering edit adds: bulleted (0) or numbered (1), nine levels.
 */
final class ListTypeData {

	/** Number format codes (key 902). */
	private static final int FORMAT_DECIMAL = 0;
	private static final int FORMAT_BULLET = 23;

	private ListTypeData() {
	}

	static StyleDef of(int kind) {
		StyleDef list = new StyleDef();
		list.setProperty(801, IntProperty.valueOf(1));
		for (int level = 0; level < SpanKeys.keys.length; level++) {
			KeyedPropertyBag properties = new KeyedPropertyBag();
			if (kind == 0) {
				properties.setProperty(902, IntProperty.valueOf(FORMAT_BULLET));
				properties.setProperty(907, new StringProperty("\u2022"));
			} else {
				properties.setProperty(902, IntProperty.valueOf(FORMAT_DECIMAL));
				// Index 2 gives "%3.", the placeholder form ListOverrideLevel.read also writes:
				// the third level's number, then a period.
				properties.setProperty(907, new StringProperty("%" + (level + 1) + "."));
			}
			list.setProperty(SpanKeys.keys[level], new NestedPropertyValue(properties));
		}
		return list;
	}
}
