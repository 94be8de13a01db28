/*
 * Gives chart rendering access to the render host, property source, color scheme and chart
 * options.
 */
package com.lanrobex.drawing;

public interface ChartEnvironment {

    public RenderContext getHost();

    public PropertyContext getSource();

    public ColorScheme getStyle();

    public ChartContext getOptions();
}
