package com.lanrobex.drawing;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class CorePropertiesPart extends MappedElement {
	protected WeakReference owner;

	public CorePropertiesPart(DocxReaderSink owner) {
		super("coreProperties");
		if (owner != null) {
			this.owner = new WeakReference(owner);
			HashMap map = new HashMap();
			map.put("subject", new SubjectProperty(this));
			map.put("description", new DescriptionProperty(this));
			map.put("title", new TitleProperty(this));
			map.put("creator", new CreatorProperty(this));
			this.map.put(-4, map);
		}
	}
}
