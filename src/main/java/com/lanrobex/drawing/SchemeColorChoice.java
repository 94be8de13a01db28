/*
 * Holds a colour choice as a scheme plus an index; the constructor is private, so instances come
 * only from the of factories, and no setters exist, so both values stay fixed.
 */
package com.lanrobex.drawing;

public class SchemeColorChoice extends ColorChoice {
/**
 * Defaults the index to 1.
 */
public static SchemeColorChoice of(AutoNumberScheme scheme) {
	return new SchemeColorChoice(scheme,1);
}

public static SchemeColorChoice of(AutoNumberScheme scheme,int index) {
	return new SchemeColorChoice(scheme,index);
}

private SchemeColorChoice(AutoNumberScheme scheme,int index) {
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
	// Two choices whose schemes are distinct objects never match, even when the index is the same.
	return	other instanceof SchemeColorChoice && ((SchemeColorChoice) other).scheme==scheme&&((SchemeColorChoice) other).index==index;
}

}
