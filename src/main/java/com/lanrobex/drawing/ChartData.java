package com.lanrobex.drawing;

import java.util.List;

public class ChartData extends CategoryChart {

	IntPropertyValue gapWidthProp;
	IntPropertyValue overlapProp;
	EnumPropertyValue shapeProp;
	IntPropertyValue firstAxisProp;
	IntPropertyValue secondAxisProp;
	IntPropertyValue thirdAxisProp;

	public ChartData(PresentationContext styleContext, SequenceKey key, String name) {
		super(styleContext, key, name);
	}

	public final int getGapWidth() {
		// Defaults: gap width 150 and overlap 0.
		return gapWidthProp != null ? gapWidthProp.getValue() : 150;
	}

	public final int getOverlap() {
		return overlapProp != null ? overlapProp.getValue() : 0;
	}

	public final Shape3DType getShape() {
		// Box when the shape property is unset.
		return shapeProp == null ? Shape3DType.Box : (Shape3DType) shapeProp.getEnum();
	}

	// Last item whose axis id matches one of this chart's axis ids, or null.
	public final LabelledChart findSeriesItem()
	{
		LabelledChart result = null;

		List<LabelledChart> items = lines;
		if (lines == null)
			return null;

		for (LabelledChart item : items)
		{
			// firstAxisProp and secondAxisProp must be non-null whenever the list has items.
			// thirdAxisProp may be null and is then ignored.
			if (firstAxisProp.getValue() == item.getAxisId() ||
				secondAxisProp.getValue() == item.getAxisId() ||
				(thirdAxisProp != null && thirdAxisProp.getValue() == item.getAxisId()))
				result = item;
		}

		return result;
	}

	// Last item whose axis id matches one of this chart's axis ids, or null.
	public final ValueAxis findAxisItem()
	{
		ValueAxis result = null;

		List<ValueAxis> items = bullets;
		if (bullets == null)
			return null;

		for (ValueAxis item : items)
		{
			if (firstAxisProp.getValue() == item.getAxisId() ||
				secondAxisProp.getValue() == item.getAxisId() ||
				(thirdAxisProp != null && thirdAxisProp.getValue() == item.getAxisId()))
				result = item;
		}

		return result;
	}

	// Last item whose axis id matches one of this chart's axis ids, or null.
	public final CategoryAxis findSeriesEntry()
	{
		CategoryAxis result = null;

		List<CategoryAxis> items = spans;
		if (spans == null)
			return null;

		// The last item matching any of the three axis ids is returned.
		for (CategoryAxis item : items)
		{
			if (firstAxisProp.getValue() == item.getAxisId() ||
				secondAxisProp.getValue() == item.getAxisId() ||
				(thirdAxisProp != null && thirdAxisProp.getValue() == item.getAxisId()))
				result = item;
		}

		return result;
	}

}
