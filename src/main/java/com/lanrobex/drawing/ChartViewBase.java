package com.lanrobex.drawing;

public abstract class ChartViewBase  extends ChartElement3  {

	public ChartViewBase(ChartDataset dataset,
			ChartElement2 elementContext, TextShape shape, ChartParent parent) {
		super(dataset, elementContext, shape, parent);
	}
	
    /**
     * Builds the environment for the 3D renderer from the dataset, property context, colour scheme
     * and the shape's anchor.
     */
    protected final ChartEnvironment createEnvironment()  {
        return new ChartEnvironmentImpl(getDataset(), elementContext.getPropertyContext(),getColorScheme(),((TextShape) shape).getAnchor());
    }

}
