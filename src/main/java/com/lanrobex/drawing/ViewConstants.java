package com.lanrobex.drawing;

public interface ViewConstants{

	/**
	 * Default scale listener that only prints begin and end events to standard output.
	 */
	public static final ScaleListener defaultListener = new ScaleListener()
	{
		@Override
		public void onScaleReset()
		{
		}

		@Override
		public void onScaleEnd(float f)
		{
			System.out.println("postViewScaleEnd:" + f);
		}

		@Override
		public void onScaleBegin()
		{
			System.out.println("postViewScaleBegin");
		}
	};

}
