package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects what a binary presentation names: its named objects (names, filled by the converter)
 * and its fonts, by index, as font properties (1701 = name).
 */
public final class ShapeIdMapper {

	public final PresentationContext source;

	public final Map names = new HashMap();

	public ShapeIdMapper(PresentationContext context) {
		this.source = context;
	}

	/**
	 * The document's fonts: font index (Integer) to PropertyTypes.
	 */
	public final Map collectNames(ReadSource records) {
		Map fonts = new HashMap();
		Object record = records.get(new ContainerKey("/", "DocumentContainer"));
		if (record instanceof ContainerRecord && ((ContainerRecord) record).getContent() instanceof DocumentContainer) {
			DocumentContainer document = (DocumentContainer) ((ContainerRecord) record).getContent();
			for (int i = 0; i < document.fonts.size(); i++) {
				PropertyTypes font = new PropertyTypes();
				font.put(1701, new StringValue(document.fonts.get(i)));
				fonts.put(Integer.valueOf(i), font);
			}
		}
		return fonts;
	}
}
