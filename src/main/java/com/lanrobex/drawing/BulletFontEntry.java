package com.lanrobex.drawing;

/**
 * 定义一个项目字符的字体。
 */
final class BulletFontEntry {

/**
 * 所属的上下文
 */
final RenderContext renderContext;

/**
 * 字体名称
 */
String typeface;

/**
 * 字体参考
 */
FontRef font;

/**
 * 类构造函数
 * @param typeface 表示typeface
 */
public BulletFontEntry(RenderContext context, String typeface, FontRef font) {
	// Pairs a typeface name with its font reference; only the context is final.
	this.renderContext = context;
	this.typeface = typeface;
	this.font = font;
}
}
