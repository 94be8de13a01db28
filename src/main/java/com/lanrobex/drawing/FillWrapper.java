/*
 * Property value that defers to a ValueProvider; resolve() returns whatever the provider yields
 * for the given context.
 */
package com.lanrobex.drawing;

public class FillWrapper implements PropertyValue {
public static FillWrapper of(ValueProvider holder) {
	return new FillWrapper(holder);
}

private FillWrapper(ValueProvider holder) {
	this.holder = holder;
}

public final PropertyValue resolve(PropertyContext context) {
	return holder.resolve(context);
}

private ValueProvider holder;

@Override
public final boolean matches(PropertyValue other) {
	// Wrappers match only when they share the very same provider object, not an equal one.
	return FillWrapper.class.isInstance(other)&& ((FillWrapper) other).holder==holder;
}

}
