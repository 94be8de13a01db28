/*
 * Builder whose create makes a PixelSize, so build routes through buildPixelSize and the cast
 * there holds.
 */
package com.lanrobex.drawing;

public final class PixelSizeBuilder extends DataSeriesBuilder {

	public PixelSizeBuilder(int idx, int length) {
		super(idx, length);
	}

	public final PixelSize buildPixelSize()
	{
		return (PixelSize) super.build();
	}

	@Override
	public final DataSeries create(int idx, int length)
	{
		return new PixelSize(idx, length);
	}

	@Override
	public final DataSeries build()
	{
		return buildPixelSize();
	}
}
