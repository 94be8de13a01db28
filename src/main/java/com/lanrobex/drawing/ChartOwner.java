package com.lanrobex.drawing;

/**
 * dummy marker interface
 */
public interface ChartOwner {
    
}
