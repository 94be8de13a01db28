package com.lanrobex.drawing;

/**
 * The fill of a slide background (p:bgPr).
 */
public final class BackgroundProperties extends FillChoice {
}
