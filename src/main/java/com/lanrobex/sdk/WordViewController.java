/*
 * Extends the document controller with Word editing: a selection by character offsets, reading
 * plain text and styles over a range, applying styles, saving with progress callbacks, bookmarks
 * and the revision display mode.
 */
package com.lanrobex.sdk;

import java.util.List;

public interface WordViewController extends DocumentViewController{
	
	/**
	 * 保存文档的监听器
	 *
	 */
	interface SaveListener {
		void onSaveProgressChanged(int percentage);

		void onSaveError(String group, Throwable e);

		void onSaveFinished();

		void onSaveCancelled();
	}
	
	/**
	 * 可修订状态
	 *
	 */
	public enum RevisingStyle {
		FinalStat, OriginalStat, OriginalShowReviStat
	}
	
	/**
	 * Each attribute is a boxed type, so it can be null and a style can leave some attributes
	 * unspecified.
	 */
	public final class SpanStyle {
		public Boolean bold;
		public Boolean italic;
		public Boolean underline;
		public Integer textColor;
		public Integer fontSize;
	}
	
	int getSelectionEnd();

	int getSelectionStart();

	boolean setSelection(int start, int end);
	
	void save(SaveListener saveListener);
	
	/**
	 * 设置样式
	 * @param start --包含
	 * @param end --不包含
	 * @param style
	 */
	void setSpanStyle(int start, int end, SpanStyle style);
	
	String getPlainText(int start, int end);
	
	SpanStyle getSpanStyle(int start, int end);
	
	/* 
	 * book mark
	 */
	List listBookmarks(); 
	
	void goToBookmark(String bookmark);
	
	/** 
	 * 设置选择监听，当每次下一个字符被选中的时候调用
	 * @param listener
	 */
	SelectionListener setSelectionListener(SelectionListener listener);
	
	/** 
	 * 设置内部复制监听，当内部选择文字要进行由安卓系统复制的时候，调用此处
	 * @param listener
	 */
	InternalCopyListener setInternalCopyListener(InternalCopyListener listener);
	
	/** 
	 * 设置修订文档的状态
	 * @param revisingStat 修订文档的状态
	 */
	void setRevisingStyle(RevisingStyle revisingStat);
}
