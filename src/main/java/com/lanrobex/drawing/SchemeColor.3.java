package com.lanrobex.drawing;

public class SchemeColor extends ColorChoice {
/**
 * Defaults the index to 1.
 */
public static SchemeColor of(AutoNumberScheme scheme) {
	return new SchemeColor(scheme,1);
}

public static SchemeColor of(AutoNumberScheme scheme,int index) {
	return new SchemeColor(scheme,index);
}

private SchemeColor(AutoNumberScheme scheme,int index) {
	this.scheme =scheme;
	this.index = index;
}

public final AutoNumberScheme scheme() {
	return scheme;
}

public final int index() {
	return index;
}

private AutoNumberScheme scheme;

private int index;

/**
 * The scheme is compared by identity and the index by value.
 */
@Override
public final boolean matches(PropertyValue other) {
	return	other instanceof SchemeColor && ((SchemeColor) other).scheme==scheme&&((SchemeColor) other).index==index;
}

}
