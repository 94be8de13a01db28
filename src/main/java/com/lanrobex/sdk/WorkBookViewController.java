package com.lanrobex.sdk;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Implementors must satisfy both the scrolling and zoom contract and the page navigation contract.
 */
public interface WorkBookViewController extends DocumentViewController, PageViewController {
    /**
     * 获得所有Sheet名
     * @return
     */
    ArrayList getSheetsName();
    
    /**
     * 不同页签切换
     * @param i


     */
    void changeSheet(int i);

    /**
     * 组合图表移动区域
     *
     * @param screenWidth
     * @param screenHeight
     * @param clipRect
     */
    public void setPrintCut(int screenWidth, int screenHeight, Rect clipRect);

    void scrollBy(int dx, int dy);
    
    /**
     * 返回获得的选择文字（包括转行和换列）
     */
    String getSelectionText();
    

    /** 
	 * 设置内部复制监听，当内部选择文字要进行由安卓系统复制的时候，调用此处
	 * @param listener
	 */
	InternalCopyListener setInternalCopyListener(InternalCopyListener listener);
}
