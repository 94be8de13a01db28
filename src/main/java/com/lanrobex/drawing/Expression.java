package com.lanrobex.drawing;

import java.util.Map;

/**
 * Base of the formula nodes. Subclass toString output appears in CustomShape error messages.
 */
public abstract class Expression implements Formula {

    @Override
    public abstract double evaluate(Map values);
}
