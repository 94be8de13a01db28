/*
 * Receives the loaded Workbook and hands it to the main thread, where ExcelLoadCompletion installs
 * it in the controller and notifies the listener.
 */
package com.lanrobex.drawing;

import android.os.Handler;
import android.os.Looper;

import com.lanrobex.sdk.LoadListener;

final class ExcelLoadCallback implements WorkbookLoadCallback {
   final ExcelViewController controller;
   private final LoadListener listener;

   ExcelLoadCallback(ExcelViewController controller, LoadListener listener) {
      this.controller = controller;
      this.listener = listener;
   }

   @Override
   public final void onWorkbookLoaded(Workbook workbook) {
      (new Handler(Looper.getMainLooper())).post(new ExcelLoadCompletion(this, workbook, this.listener));
   }
}
