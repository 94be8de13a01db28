/*
 * Immutable cell rectangle with inclusive column and row bounds; ExcelViewController.draw builds
 * one per printed page.
 */
package com.lanrobex.drawing;

final class CellRange {
   final int startColumn;
   final int startRow;
   final int endColumn;
   final int endRow;

   CellRange(int startColumn, int startRow, int endColumn, int endRow) {
      this.startColumn = startColumn;
      this.startRow = startRow;
      this.endColumn = endColumn;
      this.endRow = endRow;
   }
}
