/*
 * Print page geometry: a cut area for cell content plus margins, from which the full page size and
 * aspect ratio are derived.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

final class PrintCut {
   /**
    * The default full page is 75 + 721 + 75 = 871 by 80 + 1073 + 80 = 1233, an aspect ratio of
    * about 0.71.
    */
   static final PrintCut DEFAULT = new PrintCut(721, 1073, new Rect(75, 80, 75, 80));
   final int cutWidth;
   final int cutHeight;
   final Rect margins;
   final int fullWidth;
   final int fullHeight;
   final float aspectRatio;

   PrintCut(int cutWidth, int cutHeight, Rect margins) {
      this.cutWidth = cutWidth;
      this.cutHeight = cutHeight;
      // Null margins become an empty Rect, so the full size equals the cut size.
      if (margins == null) {
         margins = new Rect();
      }
   
      this.margins = margins;
      this.fullWidth = margins.left + cutWidth + margins.right;
      this.fullHeight = margins.top + cutHeight + margins.bottom;
      this.aspectRatio = 1.0F * this.fullWidth / this.fullHeight;
   }
}
