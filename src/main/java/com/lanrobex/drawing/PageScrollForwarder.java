/*
 * Relays scroll callbacks from the TableView to the SDK listener by posting a PageScrollNotifier
 * to the view, so the listener runs on the view's UI thread rather than the caller's.
 */
package com.lanrobex.drawing;

import com.lanrobex.sdk.DocumentViewController.PageScrollListener;

final class PageScrollForwarder implements ScrollCallback {
   final ExcelViewController outer;
   private final PageScrollListener listener;

   PageScrollForwarder(ExcelViewController outer, PageScrollListener listener) {
      this.outer = outer;
      this.listener = listener;
   }

   @Override
   public final void onScrolled(boolean scrolled) {
      this.outer.tableView.post(new PageScrollNotifier(this, this.listener, scrolled));
   }
}
