/*
 * Holds one bullet level's settings: a name, its starting number, a style code, color and font
 * references, and two private flags that record whether a font and a color were given. The
 * constructor only stores all eight values.
 */
package com.lanrobex.drawing;

/**
 * 定义项目的颜色和字体。
 */
public final class BulletRecord {

/**
 * 所属的上下文
 */
final RenderContext renderContext;

/**
 * 名称
 */
String name;

/**
 * 该级别列表的初始数字。
 */
int startNumber;

/**
 * 项目样式的类型
 */
int style;

/**
 * 颜色
 */
ColorRef color;

/**
 * 字体参考
 */
FontRef font;

/**
 * 字体值发生变化
 */
private boolean hasBulletFont;

/**
 * 颜色值发生变化
 */
private boolean hasBulletColor;

/**
 * 类构造函数
 */
public BulletRecord(RenderContext renderContext, String name, int startNumber, int style, ColorRef color, FontRef font, boolean hasBulletFont, boolean hasBulletColor) {
	this.renderContext = renderContext;
	this.name = name;
	this.startNumber = startNumber;
	this.style = style;
	this.color = color;
	this.font = font;
	this.hasBulletFont = hasBulletFont;
	this.hasBulletColor = hasBulletColor;
}
}
