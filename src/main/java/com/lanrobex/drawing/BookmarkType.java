package com.lanrobex.drawing;

/**
 * What a field's reference points at.
 */
public enum BookmarkType {
	BOOKMARK
}
