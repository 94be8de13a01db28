/*
 * Lets a caller ask whether an object accepts a float scale factor, then set it.
 */
package com.lanrobex.drawing;

public interface ScaleAdjustable {
    
    public boolean canScaleTo(float f);
    
    public void setScale(float f);
}
