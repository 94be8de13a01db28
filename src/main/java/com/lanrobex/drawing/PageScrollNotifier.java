/*
 * Runnable for a single scroll notification: the scrolled flag is captured when the event is
 * posted and passed to the listener when the view's queue runs it.
 */
package com.lanrobex.drawing;

import com.lanrobex.sdk.DocumentViewController.PageScrollListener;

final class PageScrollNotifier implements Runnable {
   final PageScrollForwarder outer;
   private final PageScrollListener listener;
   private final boolean scrolled;

   PageScrollNotifier(PageScrollForwarder outer, PageScrollListener listener, boolean scrolled) {
      this.outer = outer;
      this.listener = listener;
      this.scrolled = scrolled;
   }

   @Override
   public final void run() {
      this.listener.onPageScolled(this.scrolled);
   }
}
