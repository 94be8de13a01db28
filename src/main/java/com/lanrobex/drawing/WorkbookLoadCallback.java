package com.lanrobex.drawing;

/**
 * Loaders hand the parsed Workbook to this; ExcelLoadCallback implements it.
 */
public interface WorkbookLoadCallback {
   void onWorkbookLoaded(Workbook workbook);
}
