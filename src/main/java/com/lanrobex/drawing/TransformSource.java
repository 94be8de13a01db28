package com.lanrobex.drawing;

/**
 * Implemented by objects that build a shape's TransformProperty.
 */
public interface TransformSource {
	TransformProperty getTransform();
}
