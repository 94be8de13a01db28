/*
 * Turns the TableView's zero-based sheet change into a 1-based onPageChanged call. It reads the
 * controller's listener field at every event, so a later replacement is used.
 */
package com.lanrobex.drawing;

import com.lanrobex.sdk.view.excel.view.TableView;

final class TableViewPageListener implements TableView.TableViewListener {
   final ExcelViewController outer;

   TableViewPageListener(ExcelViewController outer) {
      this.outer = outer;
   }

   @Override
   public final void onSheetChanged(int sheetIndex) {
      if (this.outer.pageChangedListener != null) {
         try {
            this.outer.pageChangedListener.onPageChanged(sheetIndex + 1);
         } catch (Exception e) {
            // errors thrown by the listener are ignored
         }
      }

   }
}
