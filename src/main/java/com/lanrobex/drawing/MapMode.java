/*
 * Eight mapping modes, each carrying an integer code from 1 to 8. fromCode looks a code up in a
 * table filled once when the enum loads, and returns null for any other code, such as 0 or 9.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

public enum MapMode {
	MM_TEXT(1),
	MM_LOMETRIC(2),
	MM_HIMETRIC(3),
	MM_LOENGLISH(4),
	MM_HIENGLISH(5),
	MM_TWIPS(6),
	MM_ISOTROPIC(7),
	MM_ANISOTROPIC(8);
	
	private static HashMap<Integer, MapMode> valuesByCode = new HashMap<Integer, MapMode>();
	
	static {
		for (int i = 0, n = values().length; i < n; i++) {
			final MapMode t = values()[i];
			valuesByCode.put(t.code, t);
		}
	}
	
	public static MapMode fromCode(int code){
		return valuesByCode.get(code);
	}
	
	private int code;
	
	private MapMode(int c){
		this.code = c;
	}
}
