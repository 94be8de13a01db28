package com.lanrobex.drawing;

/**
 * Package-private fill that reports true from isAuto. Code outside the package reaches it through
 * FillProperty.AUTO.
 */
final class AutoFill extends FillProperty {

	@Override
	public final boolean isAuto() {
		return true;
	}
	
	AutoFill() {
	}

	@Override
	public final boolean sameAs(Property other) {
		// Equal only to another FillProperty that also reports isAuto and passes the base comparison.
		boolean ret = true;
		if (other instanceof FillProperty) {
			ret = super.sameAs(other) && ((FillProperty)other).isAuto();
		} else {
			ret = false;
		}
		return ret;
	}

	@Override
	public final String toString() {
		return "AUTO_FILL: [" + super.toString() + ", isFollowText=true" + "]";
	}

	@Override
	public final FillProperty copy() {
		FillProperty fill = new AutoFill();
		if (rotate != null) {
			fill.setRotate(rotate.copy());
		}
		if (opacity != null) {
			fill.setOpacity(opacity.copy());
		}
		return fill;
	}
}
