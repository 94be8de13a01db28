package com.lanrobex.drawing;

/**
 * Package-private fill that reports true from isAuto. Code outside the package reaches it through
 * Fill3.AUTO.
 */
final class AutoFill extends Fill3 {

	@Override
	public final boolean isAuto() {
		return true;
	}
	
	AutoFill() {
	}

	@Override
	public final boolean sameAs(Property other) {
		// Equal only to another Fill3 that also reports isAuto and passes the base comparison.
		boolean ret = true;
		if (other instanceof Fill3) {
			ret = super.sameAs(other) && ((Fill3)other).isAuto();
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
	public final Fill3 copy() {
		Fill3 fill = new AutoFill();
		if (rotate != null) {
			fill.setRotate(rotate.copy());
		}
		if (opacity != null) {
			fill.setOpacity(opacity.copy());
		}
		return fill;
	}
}
