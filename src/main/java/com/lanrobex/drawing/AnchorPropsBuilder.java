/*
 * Computes a shape's TransformProperty from its option table, its flip flags and a box, then adds
 * a wrap style and a text wrap when an anchor is given. The box comes from the anchor if there is
 * one; otherwise it comes from the child anchor of a child shape record. Rotation, flips and the
 * box are gathered first. The box is then turned a quarter when the angle is nearer vertical, and
 * everything is written into a TransformBuilder. In overlay mode the child offset and size are
 * filled from the client anchor.
 */
package com.lanrobex.drawing;

/**
 * Builds the transform properties of a shape: rotation, flips, offset, extent and text wrapping.
 */
public final class AnchorPropsBuilder implements TransformSource{
	EscherContainer shape;
	ShapeAnchor anchor;
	boolean isOverlay;
	public AnchorPropsBuilder(EscherContainer shape,ShapeAnchor anchor,boolean isOverlap){
		this.shape = shape;
		this.anchor = anchor;
		this.isOverlay = isOverlap;
	}
	@Override
	public final TransformProperty getTransform() {
		TransformBuilder builder = new TransformBuilder();
		OfficeArtPropertyTable options = shape.getOptions();
		PropertyContainer user = shape.getPropertyContainer();
		
		double rotation = 0d;
		if(options != null)
			rotation = ColorUtils.getRotation(options);
		
		boolean flipH = false;
		boolean flipV = false;
		ShapeFlags flags = shape.getShapeRecord();
		if(flags != null){
			flipH = flags.isFlipHorizontal();
			flipV = flags.isFlipVertical();
		}
		// A single flip reverses the direction of the turn, so the angle is mirrored: 30 degrees
		// with only a horizontal flip becomes 330. No flip, or both flips, keep the angle as it
		// is.
		if(flipH && !flipV)
			rotation = 360d - rotation;
		else if(!flipH && flipV)
			rotation = 360d - rotation;
		long offsetX = 0; 
		long offsetY = 0; 
		long width = 0;
		long height = 0;
		if(anchor == null){
			Extent extent = null;
			// With no anchor, only a record of type -4092 flagged as a child shape supplies a box.
			// Every other case leaves the offsets and size at zero.
			if(-4092 == shape.getRecordType() && shape.getShapeRecord().isChildShape()){
				ChildAnchor record = shape.getChildAnchor();
				if(record != null){
					ExtentBuilder extentBuilder = new ExtentBuilder(record.getLeft(), record.getTop(), record.getRight() - record.getLeft(), record.getBottom() - record.getTop());
					extent = extentBuilder.build();
					offsetX = record.getLeft(); 
					offsetY = record.getTop(); 
					width = extent.cx;
					height = extent.cy;
				}
			}
		}
		else{
			offsetX = anchor.getLeft();
			offsetY = anchor.getTop();
			// The absolute value keeps the size positive even when the right or bottom edge lies
			// before the left or top edge.
			width = Math.abs(anchor.getRight() - anchor.getLeft());
			height = Math.abs(anchor.getBottom() - anchor.getTop());
			
			short wrap = anchor.getWrapType();
			WrapType aroundType = WrapType.Inline;
			// Wrap codes 0 to 5 are mapped one by one. Any other code keeps the Inline default.
			if(0 == wrap){
				aroundType = WrapType.Inline;
			}
			// top and bottom.
			else if(1 == wrap){
				aroundType = WrapType.TopAndBottom;
			}
			// square.
			else if(2 == wrap){
				aroundType = WrapType.Square;
			}
			// none.
			else if(3 == wrap){
				OfficeArtProperty lanchor = null;
				if(user != null)
					lanchor = user.getProperty(1343);
				// For code 3, property 1343 with both bit 65536 and bit 1 set forces Inline.
				// Otherwise the anchor's inline and behind-text flags choose the style.
				if(lanchor != null
						&& (lanchor.getValue() & 65536) != 0
						&& (lanchor.getValue() & 1) != 0)
					aroundType = WrapType.Inline;
				else{
				// if the floatable object is inline,
				if(anchor.isInline())
					aroundType = WrapType.Inline;
				else if(anchor.isBehindText())
					aroundType = WrapType.LineInTextBelow;
				else
					aroundType = WrapType.FloatOverText;
				}
			}
			// tight.
			else if(4 == wrap){
				aroundType = WrapType.Tight;
			}
			// through.
			else if(5 == wrap){
				aroundType = WrapType.Through;
			}
			builder.aroundType = EnumProperty.of(aroundType);
		}
		// Near a quarter turn the box is stored with width and height swapped about the same
		// center. The exact 45, 135, 225 and 315 degree boundaries are assigned by flip state.
		// Example: offset 0,0 and size 100x40 give center 50,20, size 40x100 and offset 30,-20.
		if((45d < rotation && rotation < 135d)
				|| (225d < rotation && rotation < 315d)
				|| (flipH && flipV && (rotation == 45d || rotation == 225d))
				|| (!flipH && !flipV && (rotation == 45d || rotation == 225d))
				|| (flipH && !flipV && (rotation == 135d || rotation == 315d))
				|| (!flipH && flipV && (rotation == 135d || rotation == 315d))){
			long offsetXCenter = offsetX + width / 2;
			long offsetYCenter = offsetY + height / 2;
			// These three lines swap width and height without a temporary variable.
			width += height;
			height = width - height;
			width = width - height;
			offsetX = offsetXCenter - width / 2;
			offsetY = offsetYCenter - height / 2;
		}
		// Degrees are stored in 60000ths, so 90 degrees becomes 5400000.
		builder.rotation = Angle.of((int)Math.round(rotation *  60000d));
		builder.horizontalFlip = BoolValue.of(flipH);
		builder.verticalFlip = BoolValue.of(flipV);
		builder.offsetX = Distance.of(2, offsetX);
		builder.offsetY = Distance.of(2, offsetY);
		builder.width = Distance.of(2, width);
		builder.height = Distance.of(2, height);
		
		// Only a -4092 record with a client anchor replaces the values. Otherwise the child fields
		// repeat the offset and size computed above, swapped if the box was turned.
		if(this.isOverlay){
			Extent extent = null;
			if(-4092 == shape.getRecordType()){
				ChildAnchor record = shape.getClientAnchor();
				if(record != null){
					ExtentBuilder extentBuilder = new ExtentBuilder(record.getLeft(), record.getTop(), record.getRight() - record.getLeft(), record.getBottom() - record.getTop());
					extent = extentBuilder.build();
					offsetX = record.getLeft(); 
					offsetY = record.getTop(); 
					width = extent.cx;
					height = extent.cy;
				}
			}
			builder.childOffsetX = Distance.of(2, offsetX);
			builder.childOffsetY = Distance.of(2, offsetY);
			builder.childWidth = Distance.of(2, width);
			builder.childHeight = Distance.of(2, height);
		}
		
		if(this.anchor != null){
			ShapeFactory bf = 
					(new ShapeFactory(options, user, anchor));
			TextWrap shapeWrap = 
					bf.getBorder();
			// A null border leaves the builder's shapeWrap as it was.
			if(shapeWrap != null)
				builder.shapeWrap = shapeWrap;
		}
		
		return builder.build();
	}
}
