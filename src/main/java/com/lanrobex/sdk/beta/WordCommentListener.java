package com.lanrobex.sdk.beta;

import java.util.List;

/**
 * Word的点击批注监听
 * 
 */
public interface WordCommentListener {

	/**
	 * 当点击批注标记时会回调此方法
	 * @param commentIds 标记列表
	 */
	void onCommentClick(List commentIds);
}
