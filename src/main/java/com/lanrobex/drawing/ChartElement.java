/*
 * Chart parts that expose a property store; adds nothing to PropertyHolder.
 */
package com.lanrobex.drawing;

public interface ChartElement extends PropertyHolder {
    
    // marker interface
}
