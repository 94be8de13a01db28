package com.lanrobex.drawing;

import java.util.Iterator;

/**
 * Converts an Escher shape container into a floatable document object.
 */
public final class EscherShapeBuilder implements DocumentSource{

	private EscherContainer shapeRecord;
	private ShapeAnchor drawingContext;
	private DocumentWriter document;
	
	public EscherShapeBuilder(EscherContainer shape, ShapeAnchor ctx, DocumentWriter wordMediaState) {
		shapeRecord = shape;
		drawingContext = ctx;
		document = wordMediaState;
	}

	@Override
	public final Floatable getDocument() {
		EscherContainer shape = shapeRecord;
		ShapeAnchor ctx = drawingContext;
		if (-4092 == shape.getRecordType())
			return buildPicture(shape, ctx);
		else if (-4093 == shape.getRecordType()) 
			return buildGroup(shape, ctx);
		return null;
	}
	
	/**
	 * Build the 'shape' element of a document object.
	 * @param shape The object to read.
	 * @param anchor The anchor object if any.
	 * @param isGroupChild Should the 'shape' element be populated by the properties of a group child.
	 * @return Returns the 'shape' element. Returns null if the shape is unavailable.
	 */
	private ShapeProperty buildShape(EscherContainer shape, ShapeAnchor anchor, boolean isGroupChild){
		if(shape == null 
		|| -4092 != shape.getRecordType())
			return null;
		ShapeFlags flags = shape.getShapeRecord();
		ShapeProperty.ShapeBuilder shapeBuilder = null;
		if(flags != null){
			shapeBuilder = new ShapeProperty.ShapeBuilder();
			shapeBuilder.shapePropertyType = EnumProperty.of(ShapeFormat.DocShape);
			int shapeId = flags.getShapeId();
			document.setMaxIndex(shapeId);
			short shapeType = flags.getShapeType();
			String shapeName = flags.getShapeName();
			shapeBuilder.shapeId = new StringProperty(String.valueOf(shapeId));
			// type.
			shapeBuilder.shapeType = IntProperty.valueOf(shapeType);
			// name.
			shapeBuilder.shapeName = new StringProperty(shapeName);
			OfficeArtPropertyTable options = shape.getOptions();
			PropertyContainer user = shape.getPropertyContainer();
			// Protection properties.
			{
				LockProperty shapeProtection = 
						new ShapeLocksReader(options).getShadow();
				if (shapeProtection != null)
					shapeBuilder.shapeProtection = shapeProtection;
			}
			// Size, rotation, position properties.
			TransformProperty shapeTransform = 
					(new AnchorPropsBuilder(shape, anchor, isGroupChild))
					.getTransform();
			if (shapeTransform != null)
				shapeBuilder.shapeTransform = shapeTransform;
			if(shapeType != 0 
			|| !isGroupChild){
				// Outline.
				LineProperty shapeOutline = 
						(new ShapeStyleBuilder(options, shapeType, document))
						.getOutline();
				if(shapeOutline != null)
					shapeBuilder.shapeOutline = shapeOutline;
				// Fill.
				FillProperty shapeFill = 
						(new EscherFillFactory(shape, document))
						.getFill();
				if(shapeFill != null)
					shapeBuilder.shapeFill = shapeFill;
				// Geometry.
				Distance shapeWidth = Distance.of(2, 0L);
				Distance shapeHeight = Distance.of(2, 0L);
				if(shapeTransform != null){
					shapeWidth = shapeTransform.getWidth();
					shapeHeight = shapeTransform.getHeight();
				}
				Distance outlineWidth = Distance.of(3, 9525L);
				if(shapeOutline != null)
					outlineWidth = shapeOutline.getWidth();
				EffectSource builder =
						(shapeType == 0 || 100 == shapeType) 
						? new CustomShapeBuilder(options, shapeType, shapeWidth, shapeHeight, outlineWidth, document) 
						: new CustomShapeBuilder(options, shapeType, shapeName, shapeWidth, shapeHeight);
				GeometryProperty shapeGeometry = builder
						.getEffect();
				if(shapeGeometry != null)
					shapeBuilder.shapeGeometry = shapeGeometry;
				// Text.
				ShapeTextProperty shapeText = null;{
					if(shape.getClientTextbox() != null){
						ShapeTextBuilder textBuilder = new ShapeTextBuilder();
						int idx = ((SizedValueRecord)shape.getClientTextbox()).getValue() / 65536 - 1;
						PieceTable textBody = (PieceTable)document.getFormat().getDocument().textboxes.get(idx);
						if(textBody != null)
							textBuilder.textBody = textBody;
						OfficeArtPropertyTable optionSet = shape.getOptions();
						if(optionSet != null){
							OfficeArtProperty leftValue = optionSet.getProperty(129);
							OfficeArtProperty topValue = optionSet.getProperty(130);
							OfficeArtProperty rightValue = optionSet.getProperty(131);
							OfficeArtProperty bottomValue = optionSet.getProperty(132);
							if(leftValue != null)
								textBuilder.leftInset = Distance.of(2, Math.round(leftValue.getValue() / 12700d * 20d));
							if(topValue != null)
								textBuilder.topInset = Distance.of(2, Math.round(topValue.getValue() / 12700d * 20d));
							if(rightValue != null)
								textBuilder.rightInset = Distance.of(2, Math.round(rightValue.getValue() / 12700d * 20d));
							if(bottomValue != null)
								textBuilder.bottomInset = Distance.of(2, Math.round(bottomValue.getValue() / 12700d * 20d));
						}
						shapeText = textBuilder.build();
					}
					if(shapeText != null)
						shapeBuilder.shapeText = shapeText;
				}
			}
			else{
				{
					EnumProperty shapeGroupingType = null;{
						if(user != null){
							OfficeArtProperty lanchor = user.getProperty(1280);
							if(lanchor != null){
								int type = lanchor.getValue();
								shapeGroupingType = 
										EnumProperty.of(DiagramType.Canvas.getCode() == type ? DiagramType.Canvas 
										: DiagramType.Radial.getCode() == type ? DiagramType.Radial 
										: DiagramType.Cycle.getCode() == type ? DiagramType.Cycle 
										: DiagramType.Stacked.getCode() == type ? DiagramType.Stacked 
										: DiagramType.Venn.getCode() == type ? DiagramType.Venn 
										: DiagramType.Bullseye.getCode() == type ? DiagramType.Bullseye 
										: DiagramType.Nil);
							}
						}
					}
					if(shapeGroupingType != null)
						shapeBuilder.shapeGroupingType = shapeGroupingType;
				}
				shapeBuilder.shapeGeometry = PresetGeometryProperty.rect();
			}
		}
		if(shapeBuilder != null)
			return shapeBuilder.build();
		return null;
	}

	/**
	 * Build a LeafFloatable object.
	 * @param shape The shape reader to use.
	 * @param ctx The anchor reader to use.
	 * @return Returns a LeafFloatable object, null will be returned if the shape is unavailable.
	 */
	private LeafFloatable buildPicture(EscherContainer shape, ShapeAnchor ctx){
		ShapeProperty shapeObj = null;{
			shapeObj = this.buildShape(shape, ctx, false);
		}
		return shapeObj != null
				? new LeafFloatable(shapeObj)
				: null;
	}

	/**
	 * Build a GroupFloatable object.
	 * @param shape The group shape reader to use.
	 * @param ctx The group anchor reader to use.
	 * @return Returns a GroupFloatable object, null will be returned if the shape is unavailable.
	 */
	private GroupFloatable buildGroup(EscherContainer shape, ShapeAnchor ctx){
		// The first child of the group shape is 'shape group', the rest are children which can be 'shape' or 'shape group'.
		ShapeProperty shapeObj = null;{
			shapeObj = this.buildShape(shape.getGroupShape(), ctx, true);
		}
		if(shapeObj != null){
			GroupFloatable docNode = new GroupFloatable(shapeObj);
			Iterator children = shape.childIterator();
			children.next();// Skip the first one.
			while(children.hasNext()){
				ShapeChild current = (ShapeChild)children.next();
				if(-4092 == current.getRecordType()){
					LeafFloatable picture = this.buildPicture((EscherContainer)current, null);
					if(picture != null)
						docNode.addChild(picture);
				}
				else if(-4093 == current.getRecordType()){
					GroupFloatable group = this.buildGroup((EscherContainer)current, null);
					if(group != null)
						docNode.addChild(group);
				}
			}
			return docNode;
		}
		return null;
	}
}
