/*
 * Singleton color choice that matches only itself; instance() returns the one object.
 */
package com.lanrobex.drawing;

public class NoColorChoice extends ColorChoice {
private static final NoColorChoice INSTANCE = new NoColorChoice();

public static NoColorChoice instance() {
	return INSTANCE;
}

private NoColorChoice() {

}

@Override
public final boolean matches(PropertyValue other) {
	return this==other;
}

}
