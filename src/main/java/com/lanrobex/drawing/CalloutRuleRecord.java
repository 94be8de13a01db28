package com.lanrobex.drawing;

/**
 * A callout rule of the solver container (0xF017): the rule and the callout shape. The body is kept as read.
 */
public final class CalloutRuleRecord extends ShapeChild {
}
