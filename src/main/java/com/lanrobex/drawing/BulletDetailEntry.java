package com.lanrobex.drawing;

/**
 * 定义项目字符的颜色和字体。
 */
final class BulletDetailEntry {

/**
 * 所属的上下文
 */
final RenderContext renderContext;

/**
 * 名称
 */
String name;

/**
 * 颜色
 */
ColorRef color;

/**
 * 字体参考
 */
FontRef font;

/**
 * 类构造函数
 * @param context 内容
 */
public BulletDetailEntry(RenderContext context, String name, ColorRef color, FontRef font) {
	// Stores name, color and font as given, without checking for null.
	this.renderContext = context;
	this.name = name;
	this.color = color;
	this.font = font;
}
}
