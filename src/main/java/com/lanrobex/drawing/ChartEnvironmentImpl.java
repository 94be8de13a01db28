/*
 * Implements `ChartEnvironment` as a fixed holder of the four objects passed to its constructor.
 * Each getter returns the reference it was given.
 */
package com.lanrobex.drawing;

public final class ChartEnvironmentImpl implements ChartEnvironment {

    private RenderContext host;
    private PropertyContext source;
    private ColorScheme style;
    private ChartContext options;

    /**
     * Stores each argument as given without checking for null, so a null argument comes back
     * unchanged from its getter.
     */
    public ChartEnvironmentImpl(RenderContext host, PropertyContext source,
            ColorScheme style, ChartContext options) {
        this.host = host;
        this.source = source;
        this.style = style;
        this.options = options;
    }

    @Override
    public final RenderContext getHost() {
        return this.host;
    }

    @Override
    public final PropertyContext getSource() {
        return this.source;
    }

    @Override
    public final ColorScheme getStyle() {
        return this.style;
    }

    @Override
    public final ChartContext getOptions() {
        return this.options;
    }

}
