/*
 * Pairs a color name with a color reference, tied to the render context passed at construction.
 */
package com.lanrobex.drawing;

/**
 * 定义项目字符的颜色。
 */
final class BulletColorEntry {

/**
 * 所属的上下文
 */
final RenderContext renderContext;

/**
 * 色彩名称
 */
String name;

/**
 * 颜色
 */
ColorRef color;

	public BulletColorEntry(RenderContext context, String name, ColorRef color) {
		this.renderContext = context;
		this.name = name;
		this.color = color;
	}
}
