/*
 * Mutable holder for a shape's flip type, which starts as NONE_FLIP; toString prints that type.
 */
package com.lanrobex.drawing;

/**
 * 用于保存形状翻转的状态
 */
public final class FlipState {
	public FlipType mFlipType = FlipType.NONE_FLIP;            // 翻转状态

	@Override
	public String toString() {
		return String.format("mFlipType[%s]", mFlipType.toString());
	}
}
