package com.lanrobex.sdk;

/**
 * 载入文档监听器
 *
 */
public interface LoadListener {
	/**
	 * 文档加载过程中进度的改变
	 * @param value 进度的百分比
	 */
	void onProgressChanged(int value);

	/**
	 * 文档加载成功
	 */
	void onDocumentLoaded();
	
	/**
	 * 密码错误
	 */
	void onWrongPassword();
	
	/**
	 * 发生错误
	 * @param group 用于分组显示错误
	 * @param e 原始的错误对象
	 */
	void onError(String group, Throwable e);
}
