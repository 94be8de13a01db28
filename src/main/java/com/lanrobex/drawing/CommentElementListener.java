/*
 * Callback that receives the shared GradientGroup when an iscomment tag starts.
 */
package com.lanrobex.drawing;

public interface CommentElementListener {
	void accept(GradientGroup comment);
}
