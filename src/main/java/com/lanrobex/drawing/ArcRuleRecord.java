package com.lanrobex.drawing;

/**
 * An arc rule of the solver container (0xF014): the rule and the arc shape. The body is kept as read.
 */
public final class ArcRuleRecord extends ShapeChild {
}
