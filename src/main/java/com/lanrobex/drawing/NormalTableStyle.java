/*
 * Default semi-hidden table style named Normal Table at priority 99. Its default region carries
 * five Distance values built with first argument 2: zero under keys 1002 to 1004, and 108 under
 * 1005 and 1006.
 */
package com.lanrobex.drawing;

public final class NormalTableStyle extends ConditionalTableStyle {

	public NormalTableStyle() {
		name = "Normal Table";
		defaultStyle = true;
		setSemiHidden(true);
		setPriority(99);
		setProperty(1207, BoolValue.TRUE);
		Region region = new Region();
		TablePropertyBag properties = new TablePropertyBag();
		properties.setProperty(1002, new Distance(2, 0L));
		properties.setProperty(1003, new Distance(2, 0L));
		properties.setProperty(1005, new Distance(2, 108L));
		properties.setProperty(1004, new Distance(2, 0L));
		properties.setProperty(1006, new Distance(2, 108L));
		region.paragraphFormat = properties;
		this.defaultRegion = region;
	}
}
