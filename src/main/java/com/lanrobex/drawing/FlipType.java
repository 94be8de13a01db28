package com.lanrobex.drawing;

/**
 * 形状的翻转类型，保存在{@link FlipState}中
 */
public enum FlipType {
	/**
	 * With NONE_FLIP, ShapeFlipper applies a plain resize instead of a flipped one.
	 */
	NONE_FLIP,                // 不翻转
	VERTICAL_FLIP,          // 垂直翻转
	HORIZONTAL_FLIP           // 水平翻转
}
