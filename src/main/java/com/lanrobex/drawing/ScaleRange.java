package com.lanrobex.drawing;

import java.util.Iterator;

/**
 * Computed axis range: its bounds and iterators over major and minor ticks.
 */
public interface ScaleRange {
    double getMinimum();
    
    double getMaximum();
    
    Iterator getMajorTicks();
    
    Iterator getMinorTicks();
}
