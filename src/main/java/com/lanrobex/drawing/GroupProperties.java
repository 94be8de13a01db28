package com.lanrobex.drawing;

/**
 * The fill of a group shape (p:grpSpPr).
 */
public final class GroupProperties extends FillChoice {
}
