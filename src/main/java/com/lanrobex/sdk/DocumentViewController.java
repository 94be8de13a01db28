package com.lanrobex.sdk;

import java.io.File;
import java.io.IOException;

public interface DocumentViewController {
	/**
	 * Declared inside the interface, so callers implement it as
	 * DocumentViewController.PageScrollListener.
	 */
	interface PageScrollListener {
		/**
		 * verticalEnd is true when scrolling reaches the bottom and false when it reaches the top.
		 */
		void onPageScolled(boolean verticalEnd);
	}
	interface PageScaleListener {
		void onPageScaleChanged();
	}

	/**
	 * Loads the file that was given to checkEncrypted.
	 *
	 * @param password
	 *            the password of an encrypted file, or null
	 * @param listener
	 *            载入文档监听器
	 */
	void loadFile(String password, LoadListener listener);

	/**
	 * 停止加载文档
	 * 
	 */
	void stopLoading();

	/**
	 * 设置文档页面所有部分以外的背景部分
	 * 
	 * @param color
	 */
	void setBackgroundColor(int color);

	/**
	 * 是否允许双指缩放
	 * 
	 * @param enabled
	 */
	void setPinchZoomEnabled(boolean enabled);

	/**
	 * 设置监听器。第一个参数在滑动到底端时返回true，在滑动到顶部时返回false。
	 * 
	 * @param listener
	 */
	void setPageScrollListener(PageScrollListener listener);

	/**
	 * 设置页面缩放监听器
	 * 
	 * @param listener
	 */
	void setPageScaleListener(PageScaleListener listener);
	
	/**
	 * 将页面向上拖到最顶部
	 * 
	 */
	void goToTop();
	
	/**
	 * 将页面拖到最底部
	 * 
	 */
	void goToBottom();

	int getScrollX();

	int getScrollY();
	
	int getMaxScrollX();
	
	int getMaxScrollY();

	void scrollTo(int x, int y, boolean forceRelayout);

	void zoomIn();

	void zoomOut();
	
	boolean checkEncrypted(File file) throws IOException;
}
