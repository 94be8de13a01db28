/*
 * Forwards each presentation page change to the host's DocumentCallback through the viewer owning
 * the registering LoadCallback, ignoring the page number.
 */
package com.ralrafen.android.rightswatch.viewer;

import com.lanrobex.sdk.PageViewController.PageChangedListener;

/**
 * Page change listener; specific for PPT document
 *
 */
final class LoadedPageListener implements PageChangedListener {
   final LoadCallback loadCallback;

   LoadedPageListener(LoadCallback loadCallback) {
      this.loadCallback = loadCallback;
   }

   @Override
   public final void onPageChanged(int tempInt) {
      loadCallback.owner.listener.onPageChanged();
   }
}
