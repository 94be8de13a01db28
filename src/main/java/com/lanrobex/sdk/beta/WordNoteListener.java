/*
 * Callback for note clicks; the int constants distinguish invalid, footnote and endnote types.
 */
package com.lanrobex.sdk.beta;

import android.util.SparseArray;

/**
 * Word的点击注释监听
 * 
 */
public interface WordNoteListener {

	int TYPE_INVALID_NOTE = 0;
	int TYPE_FOOTNOTE = 1;
	int TYPE_ENDNOTE = 2;

	/**
	 * 当点击注释标记时会回调此方法
	 * @param notes 每个元素是注释的id，每个key是具体的TYPE_*，都是常量。
	 */
	void onNoteClick(SparseArray notes);
}
