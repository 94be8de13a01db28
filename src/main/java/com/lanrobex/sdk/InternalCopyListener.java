/*
 * Callback that receives the selected text as a String when it is copied.
 */
package com.lanrobex.sdk;

/**
 * 内部复制事件监听者,当内部选择文字调用系统复制时，返回内部复制的String
 */
public interface InternalCopyListener{
	public void onCopy(String text);

}
