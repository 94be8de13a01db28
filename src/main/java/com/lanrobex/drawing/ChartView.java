/*
 * Lays out and draws a chart shape. Layout runs in a fixed order: `layoutBounds`, then
 * `layoutLabels`, which sizes the legend rectangle `bullets` from the category names, then
 * `layoutLegend`, which places the plot rectangle `bounds`, in most alignments next to `bullets`.
 * The plot itself is rendered off screen by a `ChartRenderer` into an int pixel array. That array
 * is drawn into `bounds` with a channel-swapping color filter, and is rendered again whenever the
 * size of `bounds` changes. Axes and title are drawn over the bitmap.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public final class ChartView extends ChartViewBase {
	private ChartRenderer renderer;
	private ChartData chartData;
	private int viewWidth, viewHeight;
	private int[] bitmap;
	private Paint paint;

	public ChartView(RenderContext dataset,SlideBase elementContext, TextShape shape,
			RenderOptions parent) {
		super(dataset, elementContext, shape, parent);
		chartData =  (ChartData)this.shape;
		paint = new Paint();
		ChartEnvironment renderingContext = super.createEnvironment();
		// This layout order matters because `layoutLegend` reads `bullets` from `layoutLabels`,
		// and the view size read next comes from `bounds`.
		layoutBounds();
		layoutLabels();
		layoutLegend();
		viewWidth = getViewWidth();
		viewHeight = getViewHeight();
		// When rendering is unsupported or construction throws, `renderer` stays null and
		// `redrawBitmap` never produces a bitmap, so `draw` paints no plot, axes or title.
		if (ChartRenderer.isSupported()) {
			try {
				renderer = new ChartRenderer(viewWidth, viewHeight);
				renderer.setRenderer(new Chart3DRenderer(chartData, renderingContext));
			} catch (RenderException e) {
				Logger.log(e);
			}
		}
		paint.reset();
		// swaps the red and blue channels of the rendered pixels
		final ColorMatrix cm= new ColorMatrix(new float[] {0,0,1,0,0,
				0,1,0,0,0,
				1,0,0,0,0,
				0,0,0,1,0,});
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	// width of the widest tick label plus a margin
	private float measureLabels(ChartData data){
		// Measures the tick values of the series' axis range with its label text style applied
		// first.
		AxisScale scaleSeries = (AxisScale)data.findSeriesItem().getRange(data.getGeometry());
		
		applyTextStyle(data.findSeriesItem().labelOptions);
		// Float.MIN_VALUE is the smallest positive float, so an empty tick list yields about 15,
		// the margin alone.
		float maxlength = Float.MIN_VALUE;
		List<Double> ticks = scaleSeries.ticks;
		for(int i = 0; i< ticks.size(); i++){
			double value = ticks.get(i);
			float fWidth ;
			// Whole ticks are measured without decimals, for example 4.0 as "4". Other ticks are
			// cut to three places, so 2.5 is measured as "2.500" and 1.23456 as "1.234".
			if((int)value==value){
				int newValue =  (int)value;

				fWidth = getRenderContext().getFontMetrics().measure(String.valueOf(newValue));

			}else{
				BigDecimal bigDecimal = BigDecimal.valueOf(value);
				bigDecimal = bigDecimal.setScale(3, RoundingMode.DOWN);

				fWidth = getRenderContext().getFontMetrics().measure(bigDecimal.toString());

			}
			if(maxlength<fWidth){
				maxlength = fWidth;
			}
		}
		return maxlength+15f;
	}
	@Override
	public final void layoutLabels(){
		// Without item styles there is no legend to size, and `bullets` keeps its previous value.
		if(shape==null ||((TextShape)shape).getShadow() ==null) return;
		if(((TextShape)shape).getShadow().layout!= null){
			super.layoutLabels();
		}else{
			if(((TextShape)shape).getGeometry()==null || (((TextShape)shape).getGeometry().getCategories())==null) return;
			String[] categorys = ((TextShape)shape).getGeometry().getCategories();
			float fWidth = 0;
			float maxlength = 0;
			float maxheigth = 0;
			for(int i = 0; i< categorys.length; i++){
				if(((TextShape)shape).getShadow() !=null){
					
					ParagraphPropertySet property = ((TextShape)shape).getShadow().findItem(i);
					if(property!=null){
					applyTextStyle(property);
					}
				}


				// fWidth sums the widths of all category names. maxlength keeps the widest name
				// and maxheigth the tallest line height, each measured with that item's style when
				// it has one.
				fWidth += getRenderContext().getFontMetrics().measure(categorys[i]);
				if(maxheigth<getRenderContext().getFontMetrics().getLineHeight()){
					maxheigth = getRenderContext().getFontMetrics().getLineHeight();
				}
				if(maxlength <  getRenderContext().getFontMetrics().measure(categorys[i])){
					maxlength =  getRenderContext().getFontMetrics().measure(categorys[i]);
				}
			}
		
			// Half a line height is used as the spacing between entries. For example, with width
			// 400, two names 100 wide in total and line height 20, Top gives gap 10 and fWidth
			// 100+45.6+16=161.6. The box is then 181.6 wide and starts at x1=109.2.
			float gap = maxheigth * 0.5f;
			float legendGap = getHeight()*0.03f;
			float x1,x2,y1,y2;
			ItemStyles property = ((TextShape)shape).getShadow();
			switch(property.getAlignment()){
			
			case Top:
				y1 =getHeight()*0.035f;
			    y2 = y1 + gap + legendGap*2;
				fWidth += getWidth()*0.038f*(categorys.length+1)+getWidth()*0.02f*categorys.length;
				x1 = (getWidth()-(fWidth+gap*categorys.length))/2f;
				x2 = x1+(fWidth+gap*categorys.length);
				bullets = new RectF(x1,y1,x2,y2);
				break;
			case TopRight:
				x2 = getWidth()-getWidth()*0.02f;
				x1= x2-getWidth()*0.02f-gap-getWidth()*0.02f-maxlength;
				y1 = getHeight()*0.035f;
				// Side alignments stack entries vertically at 8% of the height each, plus the gap,
				// and make the box as wide as the longest name plus fixed margins.
				fWidth = getHeight()*0.08f*categorys.length;
				y2 = gap*categorys.length+fWidth+y1;
				bullets = new RectF(x1,y1,x2,y2);
				break;
			case Left:
				x1 = getWidth()* 0.02f;
				x2 = x1+getWidth()* 0.02f+gap+getWidth()* 0.02f+maxlength;
				fWidth = getHeight()*0.08f*categorys.length;
				y1 = (getHeight()-(fWidth+gap*categorys.length))/2f;
				y2 = y1+(fWidth+gap*categorys.length);
				bullets = new RectF(x1,y1,x2,y2);
				break;
			case Right:
				x2 = getWidth()-getWidth()*0.02f;
				x1= x2-getWidth()*0.02f-gap-getWidth()*0.02f-maxlength;
				fWidth = getHeight()*0.08f*categorys.length;
				y1 =(getHeight()-(fWidth+gap*categorys.length))/2f;
				y2 = y1+(fWidth+gap*categorys.length);
				bullets = new RectF(x1,y1,x2,y2);
				break;
			case Bottom:
				y2 = getHeight()-getHeight()*0.035f; 
				y1 = y2-gap-legendGap*2;
				fWidth += getWidth()*0.038f*(categorys.length+1)+getWidth()*0.02f*categorys.length;
				x1 = (getWidth()-(fWidth+gap*categorys.length))/2f;
				x2 = x1+(fWidth+gap*categorys.length);
				bullets = new RectF(x1,y1,x2,y2);
				break;
			// Any other alignment leaves `bullets` unchanged.
			default:
		
			}

		}

	}
	@Override
	public final void layoutLegend(){
		// Own layout runs only when the shape has no body properties; otherwise the base layout is
		// used.
		if(((TextShape)shape).getBodyProps() ==null){

			float width = getWidth();
			float height = getHeight();
			ShapePropertySet.INNER.getProperty(3001);
			ShapePropertySet.INNER.getProperty(3002);
			ShapePropertySet.INNER.getProperty(3003);
			// Mode and position values come from the shared `INNER` property set, and the mode
			// enums are cast to SizeMode.
			EnumPropertyValue leftMode = (EnumPropertyValue)ShapePropertySet.INNER.getProperty(3004);
			EnumPropertyValue topMode = (EnumPropertyValue)ShapePropertySet.INNER.getProperty(3005);
			DoubleValue left = (DoubleValue)ShapePropertySet.INNER.getProperty(3008);
			DoubleValue top = (DoubleValue)ShapePropertySet.INNER.getProperty(3009);
			
			ChartData data = (ChartData)shape;
			float offX=0;
			float offY=0;
			float offX2;
			float offY2;
			// Without a legend, the plot starts right of the tick labels and 6% down. The right
			// and bottom edges come from the modes: Edge uses size*value, Factor adds the start
			// offset, and anything else gives 0. For example, width 400, left 0.8 and label width
			// 40 give 320 for Edge and 360 for Factor.
			if(((TextShape)shape).getShadow()==null){
				 offX = measureLabels(data);
				 offY = height*0.06f;
				  
				switch((SizeMode)leftMode.getEnum()){
		        case Edge:
		        	offX2 = (float)(width*left.getValue());
			        break;
		        case Factor:
		        	offX2 = (float)((width*left.getValue()) + offX);
			        break;
				default:
					offX2 =0;				
				}
				switch((SizeMode)topMode.getEnum()){
		        case Edge:
		        	offY2 = (float)(height*top.getValue());
			        break;
		        case Factor:
		        	offY2 = (float)((height*top.getValue()) + offY);
			        break;
				default:
					offY2 =0;				
				}
				// The RectF arguments are left, top, right and bottom, so offX2 and offY2 are
				// edges, not sizes.
				bounds = new RectF(offX,offY,offX2,offY2);
				return;
			}else{

				float x1,x2,y1,y2;
				ItemStyles property = ((TextShape)shape).getShadow();
				// With a legend, each alignment places the plot next to `bullets` as set by
				// `layoutLabels`: below it for Top and TopRight, right of it for Left, and left of
				// it for Right.
				switch(property.getAlignment()){
				
				case Top:
					x1 = measureLabels(data);
					y1 = bullets.bottom+height*0.05f;
					y2 = height*0.7f+y1;
					bounds = new RectF(x1,y1,width,y2);
					break;
				case TopRight:
					x1 = measureLabels(data);
					x2 = bullets.left-width*0.023f;
					y1 = height*0.05f+bullets.bottom;
					y2 = height*0.522f+y1;
					bounds = new RectF(x1,y1,x2,y2);
					break;
				case Left:
					x1 = bullets.right +getWidth()*0.015f +measureLabels(data);
					
					switch((SizeMode)leftMode.getEnum()){
			        case Edge:
			        	offX2 = (float)(width*left.getValue());
				        break;
			        case Factor:
			        	offX2 = (float)((width*left.getValue()) + x1);
				        break;
					default:
						offX2 =0;				
					}
					offY = 0.06f* getHeight();
					switch((SizeMode)topMode.getEnum()){
			        case Edge:
			        	offY2 = (float)(height*top.getValue());
				        break;
			        case Factor:
			        	offY2 = (float)((height*top.getValue()) + offY);
				        break;
					default:
						offY2 =0;				
					}
					
					bounds = new RectF(x1,offY,offX2,offY2);
					break;
				case Right:
					offX = measureLabels(data);
					x2 = bullets.left-getWidth()*0.023f;
					offY = 0.06f* getHeight();
					
					switch((SizeMode)topMode.getEnum()){
			        case Edge:
			        	offY2 = (float)(height*top.getValue());
				        break;
			        case Factor:
			        	offY2 = (float)((height*top.getValue())+offY);
				        break;
					default:
						offY2 =0;				
					}
					bounds = new RectF(offX,offY,x2,offY2);
					break;
				case Bottom:
					offX = measureLabels(data);
					offY = height*0.05f;
					offY2 = height*0.7f+offY;
					bounds = new RectF(offX,offY,width,offY2);
					break;
				default:
					// Unknown alignments collapse the plot to an empty rectangle, so the view size
					// becomes 0 and no bitmap is rendered.
					bounds = new RectF(0,0,0,0);
				}

			
			}
		}else{
			super.layoutLegend();
		}
	}
	@Override
	public final void invalidate() {
		// Relayout repeats the constructor's order, because each step reads the result of the one
		// before.
		super.invalidate();
		layoutBounds();
		layoutLabels();
		layoutLegend();
	}

	@Override
    public final void draw(Canvas renderer) {
		super.draw(renderer);
		int width = getViewWidth();
		int height = getViewHeight();
		  // A change in the plot size forces a new render at the new size; otherwise the cached
		  // pixels are reused unless none exist yet.
		  if (width !=viewWidth ||  height != viewHeight){
            viewWidth = width;
            viewHeight = height;
            redrawBitmap();
        }else if (null == bitmap) {
            redrawBitmap();
        }
		if (null != bitmap) {
			renderer.save(); 
			try{
				renderer.translate(bounds.left, bounds.top);
				// Mirrors the pixels vertically about the middle of the view before they are drawn
				// at the plot's top-left corner.
				renderer.scale(1, -1, 0, viewHeight/2f);
				// Draws the int pixel array row by row with stride viewWidth and alpha, through
				// the paint's channel-swap filter.
				renderer.drawBitmap(bitmap, 0, viewWidth, 0, 0,viewWidth, viewHeight, true, paint);
			}finally{
				renderer.restore();
			}
		// Axes and title are drawn only when a bitmap exists.
		drawAxes(renderer);
		drawTitle(renderer);
		}
	}
	
	private void redrawBitmap() {
		// Drops the old pixels before rendering, so a failed or skipped render leaves `bitmap`
		// null and the next `draw` tries again.
		bitmap = null;
		System.gc();
		// Rendering needs a positive size and a renderer.
		if (viewWidth > 0 && viewHeight > 0 && null != renderer) {
			try {
				if (false) {
					throw (RenderException) null;
				}

				renderer.setSize(viewWidth, viewHeight);

		        bitmap = renderer.render();
	        } catch (RenderException e) {
				Logger.log(e);
			}		}
	}
	
	private int getViewWidth() {
		// Truncates the plot width to whole pixels; `bounds` must already be set by the layout.
		return (int) bounds.width();
	}
	
	private int getViewHeight() {
		return (int) bounds.height();
	}

}
