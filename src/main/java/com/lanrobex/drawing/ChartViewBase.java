/*
 * Gives chart views a helper that bundles the render context, the element's style and color
 * scheme, and the shape's anchor into a `ChartEnvironment`.
 */
package com.lanrobex.drawing;

public abstract class ChartViewBase  extends SlideChartRenderer  {

	public ChartViewBase(RenderContext dataset,
			SlideBase elementContext, TextShape shape, RenderOptions parent) {
		super(dataset, elementContext, shape, parent);
	}
	
    /**
     * Must run after the base constructor, since it reads `element` and `shape`.
     */
    protected final ChartEnvironment createEnvironment()  {
        return new ChartEnvironmentImpl(getRenderContext(), element.getStyle(),element.getColorScheme(),((TextShape) shape).getAnchor());
    }

}
