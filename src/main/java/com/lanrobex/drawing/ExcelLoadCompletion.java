/*
 * Runs on the main thread after a load: it installs the workbook in the controller, shows the
 * sheet at its sheetIndex, then tells the listener, if there is one, that loading finished.
 */
package com.lanrobex.drawing;

import com.lanrobex.sdk.LoadListener;

final class ExcelLoadCompletion implements Runnable {
   final ExcelLoadCallback outer;
   private final Workbook workbook;
   private final LoadListener listener;

   ExcelLoadCompletion(ExcelLoadCallback outer, Workbook workbook, LoadListener listener) {
      this.outer = outer;
      this.workbook = workbook;
      this.listener = listener;
   }

   @Override
   public final void run() {
      // This must come before changeSheet, which throws ExcelException while the controller's
      // workbook is null.
      this.outer.controller.workbook = this.workbook;
      this.outer.controller.changeSheet(this.outer.controller.sheetIndex);
      if (this.listener != null) {
         this.listener.onDocumentLoaded();
      }

   }
}
