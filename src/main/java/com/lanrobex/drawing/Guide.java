/*
 * Pairs a name with the expression whose value CustomShape.updateGuides stores under that name.
 */
package com.lanrobex.drawing;

public final class Guide {

    String name;

    Expression formula;

    public Guide(String name, Expression formula) {
        this.name = name;
        this.formula = formula;
    }

}
