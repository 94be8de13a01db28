/*
 * Formula with a fixed value that ignores the map. toString uses Java's double text, so a value of
 * 0 prints as 0.0.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class Constant extends Expression {
    private double value;

    public Constant(double v) {
        this.value = v;
    }

    @Override
    public final double evaluate(Map values) {
        return value;
    }
    
    @Override
    public final String toString(){
    	return String.valueOf(value);
    }
}
