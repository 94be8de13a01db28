package com.lanrobex.sdk;

/**
 * word,excel和ppt的页面抽象
 * 
 */
public interface PageViewController {
	interface PageChangedListener {
		void onPageChanged(int pageNumber);
	}

	/**
     * 上一页
     * @return boolean
     * 返回false表示已经到了最开始一页
     */
    boolean prevPage();

    /**
     * 下一页
     * @return boolean
     * 返回false表示已经到了最后一页
     */
    boolean nextPage();

    /**
     * 跳到指定页面
     * @param pageNumber 页的索引从0开始
     * @return boolean
     * 如果跳转失败则返回false
     */
    boolean gotoPage(int pageNumber);

    /**
     * 文档总页数
     * @return int
     */
    int getPageCount();

    /**
     * 当前页
     * @return int
     */
    int getCurrentPage();

    
    PageChangedListener setPageChangedListener(PageChangedListener pageChangedListener);
}
