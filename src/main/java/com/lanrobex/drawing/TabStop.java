/*
 * Tab stop holding a position and an alignment; stops order by position.
 */
package com.lanrobex.drawing;

/**
 * Represents a tab stop inside a Paragraph.
 *
 */
public final class TabStop implements PropertyTag, Comparable {
@Override
public final int compareTo(Object o) {
	TabStop tabStop1 = (TabStop) o;
	// For example, 720 against 1440 gives -720, so the earlier stop sorts first; a non-TabStop
	// argument throws ClassCastException.
	return position - tabStop1.position;
}
private int position;

public TabStop(int position, TabAlignment alignment) {
	this.position = position;
	this.alignment = alignment;
}

public final int position() {
	return position;
}

public final TabAlignment alignment() {
	return alignment;
}

private TabAlignment alignment;

@Override
protected final Object clone() throws CloneNotSupportedException {
	return super.clone();
}

}
