package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * Parsers and converters for the default values that model fields are initialised with.
 */
public final class Defaults {

	public interface Parser {
		Object parse(String text);
	}

	public interface Converter {
		Object convert(Object value);
	}

	public static final Parser INTEGER = new Parser() {
		@Override
		public Object parse(String text) {
			return Integer.valueOf(text);
		}
	};

	public static final Parser LONG = new Parser() {
		@Override
		public Object parse(String text) {
			return Long.valueOf(text);
		}
	};

	/**
	 * The XML schema booleans: "true" or "1" is true.
	 */
	public static final Parser BOOLEAN = new Parser() {
		@Override
		public Object parse(String text) {
			return Boolean.valueOf("true".equals(text) || "1".equals(text));
		}
	};

	public static final Parser STRING = new Parser() {
		@Override
		public Object parse(String text) {
			return text;
		}
	};

	/**
	 * Default values are stored as written.
	 */
	public static final Converter converter = new Converter() {
		@Override
		public Object convert(Object value) {
			return value;
		}
	};

	/**
	 * Looks a default up by its literal and gives it through the converter.
	 */
	public static final Map values = new HashMap() {
		@Override
		public Object get(Object key) {
			return converter.convert(key);
		}
	};

	private Defaults() {
	}
}
