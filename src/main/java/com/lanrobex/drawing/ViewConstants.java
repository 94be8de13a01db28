package com.lanrobex.drawing;

public interface ViewConstants{

	/**
	 * Listener that a host can set on WordEditView (setVerticalScrollChangeListener) for changes of
	 * the vertical scroll range.
	 */
	interface VerticalScrollChangeListener {
	}

	/**
	 * Default scale listener that only prints begin and end events to standard output.
	 */
	public static final ScaleNotifier defaultListener = new ScaleNotifier()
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
