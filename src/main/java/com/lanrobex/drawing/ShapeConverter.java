/*
 * Walks a tree of parsed drawing elements and turns each supported element into a Floatable. Group
 * nodes become a GroupFloatable whose children are converted recursively, and every other
 * supported kind becomes a LeafFloatable. For each element, createProperty fills a ShapeProperty
 * builder step by step. It hands fill, line, lock, shadow layout and transform parsing to
 * NumberParser and geometry to VmlGeometrySource, while createTextProperty adds insets and
 * resolved text. Branches that size their geometry from the transform build the transform first,
 * because its width and height feed the geometry parameters. The writer given at construction is
 * shared by all these calls, and lookupStyleIndex maps a referenced shape type to an index through
 * the style map.
 */
package com.lanrobex.drawing;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


/**
 * Converts a tree of ElementNode shapes into Floatable objects. Groups become GroupFloatable and the
 * other supported kinds become LeafFloatable, each carrying a ShapeProperty built from the
 * element's fill, line, lock, transform, geometry and text.
 */
public final class ShapeConverter implements DocumentSource{
	
	/**
	 * Element the conversion starts from; getDocument converts it with isGroup false, so only its
	 * descendants are treated as group members when their transforms are built.
	 */
	private ElementNode root;
	/**
	 * Raw map from a shape type id (without a leading '#') to a Short index, read only by
	 * lookupStyleIndex; a null or empty map makes every lookup return 0.
	 */
	private Map styleIndexes;
	/**
	 * Output sink passed to every NumberParser call; createTextProperty also casts it to
	 * ConversionContext, so the object given here must implement that type too or text conversion
	 * throws ClassCastException.
	 */
	private DocxReaderSink writer;
	
	/**
	 * Stores the three collaborators without checks; nothing is converted until getDocument runs.
	 */
	public ShapeConverter(ElementNode root, Map styleIndexes, DocxReaderSink writer){
		this.root=root;
		this.styleIndexes=styleIndexes;
		this.writer=writer;
	}

	/**
	 * Runs the whole conversion from root on every call, with nothing cached in the fields.
	 * Returns null when root is neither a group nor one of the leaf kinds convertElement accepts,
	 * or when its leaf property comes back null.
	 */
	@Override
	public final Floatable getDocument() throws ConversionException, FileNotFoundException {
		Floatable rootFloatable=null;
		rootFloatable=convertElement(root,false);
		return rootFloatable;
	}
	
	/**
	 * 执行转换
	 * @param element
	 * @return
	 * @throws ConversionException
	 * @throws FileNotFoundException
	 */
	private Floatable convertElement(ElementNode element,boolean isGroup) throws ConversionException, FileNotFoundException{
		// Dispatches on the element's runtime type. A group first builds its own property, then
		// converts each child with isGroup true, adding only non-null results in iteration order.
		// Unsupported children are left out. A leaf kind is wrapped only when createProperty
		// returns a property, and any other element yields null. Example: a group holding an oval
		// and an element of an unlisted type produces a GroupFloatable with one child.
		Floatable floatable=null;
		if(VmlGroupNode.class.isInstance(element)){
			VmlGroupNode groupShape=(VmlGroupNode) element;
			ShapeProperty shapeProperty=createProperty(groupShape,isGroup);
			GroupFloatable group=new GroupFloatable(shapeProperty);
			Iterator it=groupShape.iterator();
			while(it.hasNext()){
				ElementNode elem=(ElementNode) it.next();
				Floatable groupItem=convertElement(elem,true);
				if(groupItem!=null){
					group.addChild(groupItem);
				}
			}
			floatable=group;
		}else if(VmlArcNode.class.isInstance(element)
				||VmlCurveNode.class.isInstance(element)
				||ConnectorShape.class.isInstance(element)	
				||VmlLine.class.isInstance(element)
				||VmlOval.class.isInstance(element)
				||TableCellProps.class.isInstance(element)
				||TableRowProps.class.isInstance(element)
				||TableProps.class.isInstance(element)
				||VmlShape.class.isInstance(element)){
			ShapeProperty shapeProperty=createProperty(element,isGroup);
			if(shapeProperty!=null){
				LeafFloatable leaf=new LeafFloatable(shapeProperty);
				floatable=leaf;
			}
		}
		return floatable;
	}
	
	/**
	 * 创建形状属性
	 * @return
	 */
	private ShapeProperty createProperty(ElementNode element,boolean isGroup) throws ConversionException, FileNotFoundException{
		// Builds one ShapeProperty per element kind. Most branches follow the same order: mark the
		// type as DocxShape, apply common properties with that branch's type index, then build
		// fill, line, lock and transform, then geometry and text. The branches differ in the type
		// index and ShapeKind they pass, in what data the transform and geometry receive, and in
		// which steps they skip. An element of any other type returns null.
		ShapeProperty shapeProperty=null;
		// Arc: type index 19 and ShapeKind.Shape; the shadow layout is built first because
		// createFill takes it as its last argument.
		if(VmlArcNode.class.isInstance(element)){
			VmlArcNode shape=(VmlArcNode) element;
			ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
			
			//属性类型
			builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
			
			//常用属性
			NumberParser.applyCommonProperties(builder, writer, shape.id, shape.title, ShapeTypeNames.typeName((short)19),(short)19);
			
			//阴影属性
			ShapeLayout shapeLayout=NumberParser.createLayout(writer, shape.shadow, shape.getStyleMap());

			//填充属性
			FillProperty shapeFill=NumberParser.createFill(writer, shape.fill,(short)19,shape.filled,shape.imageData,shape.fillColor,ShapeKind.Shape,shapeLayout);
			// Fill, line, lock and transform results are copied only when non-null, so the builder
			// keeps whatever it holds by default for any part NumberParser did not build.
			if(shapeFill!=null){
				builder.shapeFill=shapeFill;
			}
			
			//线条属性
			LineProperty lineProperty=NumberParser.createLine(writer, (short)19,shape.stroke,shape.stroked,shape.strokeColor,shape.strokeWeight,null);
			if(lineProperty!=null){
				builder.shapeOutline=lineProperty;
			}
			
			//保护属性
			LockProperty shapeProtection=NumberParser.createLock(shape.lock);
			if(shapeProtection!=null){
				builder.shapeProtection=shapeProtection;
			}
			
			//构造变换属性
			TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,null);
			if(shapeTransform!=null){
				builder.shapeTransform=shapeTransform;
			}
			
			//构造arc元素所需的参数
			double width=0;
			double height=0;
			double startAngle=0;
			double endAngle=0;
			if(shapeTransform!=null){
				width=shapeTransform.getWidth().toUnit(2);
				height=shapeTransform.getHeight().toUnit(2);
			}
			if (shape.startAngle!=null){
				startAngle=NumberParser.parseAngle(shape.startAngle);
			}
			if (shape.endAngle!=null){
				endAngle=NumberParser.parseAngle(shape.endAngle);
			}
			// The four values go to VmlGeometrySource under these exact keys, boxed as Doubles.
			Map<String, Object> parammap=new HashMap<String, Object>();
			parammap.put("startAngle", startAngle);
			parammap.put("endAngle", endAngle);
			parammap.put("width", width);
			parammap.put("height", height);
			//构造CT_Arc内部元素
			ShapeData data=new ShapeData(ShapeType.CT_Arc, parammap);
			VmlGeometrySource factory=new VmlGeometrySource(data);
			GeometryProperty shapeGeometry=factory.getEffect();
			if(shapeGeometry!=null){
				builder.shapeGeometry= shapeGeometry;
			}
			
			//文本属性
			if(shape.textbox!=null){
				ShapeTextProperty shapeText=createTextProperty(shape,shape.textbox);
				if(shapeText!=null){
					builder.shapeText=shapeText;
				}
			}
			shapeProperty=builder.build();
		}else if(VmlCurveNode.class.isInstance(element)){
			// Curve: type index 0 and ShapeKind.Shape. Unlike the arc, createTransform here
			// receives a CT_Curve ShapeData carrying the coordsize and the four points.
			VmlCurveNode shape=(VmlCurveNode) element;
			ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
			
			//属性类型
			builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
			
			//常用属性
			NumberParser.applyCommonProperties(builder, writer, shape.id, shape.title, ShapeTypeNames.typeName((short)0),(short)0);
			
			//阴影属性
			ShapeLayout shapeLayout=NumberParser.createLayout(writer, shape.shadow, shape.getStyleMap());

			//填充属性
			FillProperty shapeFill=NumberParser.createFill(writer, shape.fill, (short)0, shape.filled, shape.imageData, shape.fillColor, ShapeKind.Shape, shapeLayout);
			if(shapeFill!=null){
				builder.shapeFill=shapeFill;
			}
		
			//线条属性
			LineProperty lineProperty=NumberParser.createLine(writer, (short)0,shape.stroke,shape.stroked,shape.strokeColor,shape.strokeWeight,null);
			if(lineProperty!=null){
				builder.shapeOutline=lineProperty;
			}
			
			//保护属性
			LockProperty shapeProtection=NumberParser.createLock(shape.lock);
			if(shapeProtection!=null){
				builder.shapeProtection=shapeProtection;
			}

			//对象构造参数
			Map<String, Object> parammap=new HashMap<String, Object>();
			parammap.put("coordsize", shape.coordSize);
			parammap.put("from", shape.from);
			parammap.put("to", shape.to);
			parammap.put("control1", shape.control1);
			parammap.put("control2", shape.control2);
			ShapeData data=new ShapeData(ShapeType.CT_Curve, parammap);
			
			//构造变换属性
			TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,data);
			if(shapeTransform!=null){
				builder.shapeTransform=shapeTransform;
			}
			
			//构造CT_Curve内部元素
			GeometryProperty shapeGeometry=null;
			double width=0;
			double height=0;
			if(shapeTransform!=null){
				width=shapeTransform.getWidth().toUnit(2);
				height=shapeTransform.getHeight().toUnit(2);
			}
			if (shape.from!=null&&shape.to!=null&&shape.control1!=null&&shape.control2!=null){
				parammap=new HashMap<String, Object>();
				parammap.put("from", shape.from);
				parammap.put("to", shape.to);
				parammap.put("control1", shape.control1);
				parammap.put("control2", shape.control2);
				parammap.put("width", width);
				parammap.put("height", height);
				data=new ShapeData(ShapeType.CT_Curve, parammap);
				VmlGeometrySource factory=new VmlGeometrySource(data);
				shapeGeometry=factory.getEffect();
				
			}
			if(shapeGeometry!=null){
				builder.shapeGeometry= shapeGeometry;
			}

			//文本属性
			if(shape.textbox!=null){
				ShapeTextProperty shapeText=createTextProperty(shape,shape.textbox);
				if(shapeText!=null){
					builder.shapeText=shapeText;
				}
			}
			shapeProperty=builder.build();
		}else if(VmlGroupNode.class.isInstance(element)){
			// Group: only common properties, grouping type, lock, transform and a fixed rectangle
			// geometry are set; no fill, outline or text is built for the group itself.
			VmlGroupNode shape=(VmlGroupNode) element;
			ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
			
			//属性类型
			builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
			
			//常用属性
			NumberParser.applyCommonProperties(builder, writer, shape.id, shape.title, ShapeTypeNames.typeName((short)0),(short)0);

			//关系图类型
			if(shape.editAs!=null){
				String type=shape.editAs.toLowerCase();
				DiagramType diagramType=DiagramType.Canvas.getLabel().equals(type)?DiagramType.Canvas:
					DiagramType.Radial.getLabel().equals(type)?DiagramType.Radial:
						DiagramType.Cycle.getLabel().equals(type)?DiagramType.Cycle:
							DiagramType.Stacked.getLabel().equals(type)?DiagramType.Stacked:
								DiagramType.Venn.getLabel().equals(type)?DiagramType.Venn:
									DiagramType.Bullseye.getLabel().equals(type)?DiagramType.Bullseye:
										DiagramType.Nil;
				builder.shapeGroupingType=EnumProperty.of(diagramType);
			}

			//保护属性
			LockProperty shapeProtection=NumberParser.createLock(shape.lock);
			if(shapeProtection!=null){
				builder.shapeProtection=shapeProtection;
			}
			
			//构造变换属性
			Map<String, Object> parammap=new HashMap<String, Object>();
			parammap.put("coordorigin", shape.coordOrigin);
			parammap.put("coordsize", shape.coordSize);
			ShapeData data=new ShapeData(ShapeType.CT_Group, parammap);
			TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,data);
			if(shapeTransform!=null){
				builder.shapeTransform=shapeTransform;
			}
			
			//构造几何形状属性
			GeometryProperty shapeGeometry=PresetGeometryProperty.rect();
			builder.shapeGeometry= shapeGeometry;
			shapeProperty=builder.build();
		}else if(ConnectorShape.class.isInstance(element)){
			// Connector: type index 75, fill computed with ShapeKind.Rectangle and a null shadow
			// layout. The geometry is the fixed preset rectangle rather than anything derived from
			// the connector's own data.
			ConnectorShape shape=(ConnectorShape) element;
			ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
			//属性类型
			builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
			
			//常用属性
			NumberParser.applyCommonProperties(builder, writer, shape.id, shape.title, ShapeTypeNames.typeName((short)75),(short)75);
			
			//填充属性
			FillProperty shapeFill=NumberParser.createFill(writer, shape.fill,(short)75,shape.filled,shape.imageData,shape.fillColor,ShapeKind.Rectangle,null);
			if(shapeFill!=null){
				builder.shapeFill=shapeFill;
			}
			
			//线条属性
			LineProperty lineProperty=NumberParser.createLine(writer, (short)75,shape.stroke,shape.stroked,shape.strokeColor,shape.strokeWeight,null);
			if(lineProperty!=null){
				builder.shapeOutline=lineProperty;
			}
			
			//保护属性
			LockProperty shapeProtection=NumberParser.createLock(shape.lock);
			if(shapeProtection!=null){
				builder.shapeProtection=shapeProtection;
			}
			
			//构造变换属性
			TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,null);
			if(shapeTransform!=null){
				builder.shapeTransform=shapeTransform;
			}
			
			//构造几何形状属性
			GeometryProperty shapeGeometry=PresetGeometryProperty.rect();
			builder.shapeGeometry= shapeGeometry;
			
			//shape的文本属性
			if(shape.textbox!=null){
				ShapeTextProperty shapeText=createTextProperty(shape,shape.textbox);
				if(shapeText!=null){
					builder.shapeText=shapeText;
				}
			}
			shapeProperty=builder.build();
		}else if(VmlLine.class.isInstance(element)){
			// Line: type index 20. Fill is always NoFill whatever fill attributes the element has,
			// and no shadow layout is built.
			VmlLine shape=(VmlLine) element;
			ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
			//属性类型
			builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
			
			//常用属性
			NumberParser.applyCommonProperties(builder, writer, shape.id,shape.title,ShapeTypeNames.typeName((short)20),(short)20);
			
			//填充属性
			FillProperty shapeFill=NoFill.getInstance();
			builder.shapeFill=shapeFill;
			
			//线条属性
			LineProperty lineProperty=NumberParser.createLine( writer, (short)20,shape.stroke,shape.stroked,shape.strokeColor,shape.strokeWeight,null);
			if(lineProperty!=null){
				builder.shapeOutline=lineProperty;
			}
			
			//保护属性
			LockProperty shapeProtection=NumberParser.createLock(shape.lock);
			if(shapeProtection!=null){
				builder.shapeProtection=shapeProtection;
			}
			
			//构造变换属性
			Map<String, Object> parammap=new HashMap<String, Object>();
			parammap.put("from", shape.from);
			parammap.put("to", shape.to);
			ShapeData data=new ShapeData(ShapeType.CT_Line, parammap);
			TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,data);
			if(shapeTransform!=null){
				builder.shapeTransform=shapeTransform;
			}
			
			//构造几何形状属性
			PresetGeometryProperty shapeGeometry=null;
			// The preset name defaults to the one for index 20 and is replaced when the element
			// carries its own shapeType. The common properties above still use index 20 either
			// way.
			String generate =ShapeTypeNames.presetName(ShapeTypeNames.typeName((short) 20));
			if (shape.shapeType!=null) {
				generate = ShapeTypeNames.presetName(ShapeTypeNames.typeName(shape.shapeType.shortValue()));
			} 
			shapeGeometry=new PresetGeometryProperty(generate);
			builder.shapeGeometry= shapeGeometry;
			
			//文本属性
			if(shape.textbox!=null){
				ShapeTextProperty shapeText=createTextProperty(shape,shape.textbox);
				if(shapeText!=null){
					builder.shapeText=shapeText;
				}
			}
			shapeProperty=builder.build();
		}else if(VmlOval.class.isInstance(element)){
			// Oval: type index 3 with ShapeKind.Circle. The preset geometry follows the same
			// default-then-override rule as the line branch, starting from index 3.
			VmlOval shape=(VmlOval) element;
			ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
			//属性类型
			builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
			
			//常用属性
			NumberParser.applyCommonProperties(builder, writer, shape.id, shape.title, ShapeTypeNames.typeName((short)3), (short)3);
			
			//阴影属性
			ShapeLayout shapeLayout=NumberParser.createLayout(writer, shape.shadow, shape.getStyleMap());
			
			//填充属性
			FillProperty shapeFill=NumberParser.createFill(writer, shape.fill,(short)3,shape.filled,shape.imageData,shape.fillColor,ShapeKind.Circle,shapeLayout);
			if(shapeFill!=null){
				builder.shapeFill=shapeFill;
			}
			
			//线条属性
			LineProperty lineProperty=NumberParser.createLine(writer, (short)3,shape.stroke,shape.stroked,shape.strokeColor,shape.strokeWeight,null);
			if(lineProperty!=null){
				builder.shapeOutline=lineProperty;
			}
			
			//保护属性
			LockProperty shapeProtection=NumberParser.createLock(shape.lock);
			if(shapeProtection!=null){
				builder.shapeProtection=shapeProtection;
			}
			
			//构造变换属性
			TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,null);
			if(shapeTransform!=null){
				builder.shapeTransform=shapeTransform;
			}
			
			//构造几何形状属性
			PresetGeometryProperty shapeGeometry=null;
			String generate =ShapeTypeNames.presetName(ShapeTypeNames.typeName((short) 3));
			if (shape.shapeType!=null  ) {
				generate = ShapeTypeNames.presetName(ShapeTypeNames.typeName(shape.shapeType.shortValue()));
			} 
			shapeGeometry=new PresetGeometryProperty(generate);
			builder.shapeGeometry= shapeGeometry;
			
			//文本属性
			if(shape.textbox!=null){
				ShapeTextProperty shapeText=createTextProperty(shape,shape.textbox);
				if(shapeText!=null){
					builder.shapeText=shapeText;
				}
			}
			shapeProperty=builder.build();
		}else if(TableCellProps.class.isInstance(element)){
			// Type index 0 with ShapeKind.Shape; the geometry is custom, taken from either a
			// points list or a path.
			TableCellProps shape=(TableCellProps) element;
			ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
			//属性类型
			builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
			
			//常用属性
			NumberParser.applyCommonProperties(builder, writer, shape.id, shape.title, ShapeTypeNames.typeName((short)0),(short)0);

			//阴影属性
			ShapeLayout shapeLayout=NumberParser.createLayout(writer, shape.shadow, shape.getStyleMap());
			
			//填充属性
			FillProperty shapeFill=NumberParser.createFill(writer, shape.fill,(short)0,shape.filled,shape.imageData,shape.fillColor,ShapeKind.Shape,shapeLayout);
			if(shapeFill!=null){
				builder.shapeFill=shapeFill;
			}
			
			//线条属性
			LineProperty lineProperty=NumberParser.createLine(writer, (short)0,shape.stroke,shape.stroked,shape.strokeColor,shape.strokeWeight,null);
			if(lineProperty!=null){
				builder.shapeOutline=lineProperty;
			}
			
			//保护属性
			LockProperty shapeProtection=NumberParser.createLock(shape.lock);
			if(shapeProtection!=null){
				builder.shapeProtection=shapeProtection;
			}
			
			//构造CT_PolyLine元素所需的数据
			Map<String, Object> parammap=new HashMap<String, Object>();
			parammap.put("coordsize", shape.coordSize);
			parammap.put("points", shape.points);
			ShapeData data=new ShapeData(ShapeType.CT_PolyLine, parammap);
			TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,data);
			if(shapeTransform!=null){
				builder.shapeTransform=shapeTransform;
			}
			
			//构造CT_PolyLine内部元素
			double width=0;
			double height=0;
			if(shapeTransform!=null){
				width=shapeTransform.getWidth().toUnit(2);
				height=shapeTransform.getHeight().toUnit(2);
			}
			// Points win over path: the path is used only when points is null. Example: points and
			// path both set gives CT_PolyLine, while points null with a path gives
			// CT_Shape_Custom. With neither, formulaName stays null and the map empty, and that is
			// what the ShapeData below receives.
			parammap=new HashMap<String, Object>();
			ShapeType formulaName=null;
			if (shape.points==null&&shape.path!=null){
				parammap.put("path", shape.path);
				parammap.put("width", width);
				parammap.put("height", height);
				formulaName=ShapeType.CT_Shape_Custom;
			}else if (shape.points!=null){
				parammap.put("points",shape.points);
				parammap.put("width", width);
				parammap.put("height", height);
				formulaName=ShapeType.CT_PolyLine;
			}
			//构造CT_PolyLine内部元素
			data=new ShapeData(formulaName, parammap);
			VmlGeometrySource factory=new VmlGeometrySource(data);
			GeometryProperty shapeGeometry=factory.getEffect();
			if(shapeGeometry!=null){
				builder.shapeGeometry= shapeGeometry;
			}
			
			//文本属性
			if(shape.textbox!=null){
				ShapeTextProperty shapeText=createTextProperty(shape,shape.textbox);
				if(shapeText!=null){
					builder.shapeText=shapeText;
				}
			}
			shapeProperty=builder.build();
		}else if(TableRowProps.class.isInstance(element)){
			// Type index 1 with ShapeKind.Rectangle. The preset geometry defaults to index 1's
			// preset and is replaced when shapeType is set, as in the line and oval branches.
			TableRowProps shape=(TableRowProps) element;
			ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
			//属性类型
			builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
			
			//常用属性
			NumberParser.applyCommonProperties(builder, writer, shape.id, shape.title, ShapeTypeNames.typeName((short)1),(short)1);
			
			//阴影属性
			ShapeLayout shapeLayout=NumberParser.createLayout(writer, shape.shadow, shape.getStyleMap());
			
			//填充属性
			FillProperty shapeFill=NumberParser.createFill(writer, shape.fill,(short)1,shape.filled,shape.imageData,shape.fillColor,ShapeKind.Rectangle,shapeLayout);
			if(shapeFill!=null){
				builder.shapeFill=shapeFill;
			}
			
			//线条属性
			LineProperty lineProperty=NumberParser.createLine(writer, (short)1,shape.stroke,shape.stroked,shape.strokeColor,shape.strokeWeight,null);
			if(lineProperty!=null){
				builder.shapeOutline=lineProperty;
			}
			
			//保护属性
			LockProperty shapeProtection=NumberParser.createLock(shape.lock);
			if(shapeProtection!=null){
				builder.shapeProtection=shapeProtection;
			}
			
			//构造变换属性
			TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,null);
			if(shapeTransform!=null){
				builder.shapeTransform=shapeTransform;
			}
			//构造几何形状属性
			PresetGeometryProperty shapeGeometry=null;
			String generate =ShapeTypeNames.presetName(ShapeTypeNames.typeName((short) 1));

			if (shape.shapeType!=null ) {
				generate = ShapeTypeNames.presetName(ShapeTypeNames.typeName(shape.shapeType.shortValue()));
			}
			shapeGeometry=new PresetGeometryProperty(generate);
			
			builder.shapeGeometry= shapeGeometry;
			
			//文本属性
			if(shape.textbox!=null){
				ShapeTextProperty shapeText=createTextProperty(shape,shape.textbox);
				if(shapeText!=null){
					builder.shapeText=shapeText;
				}
			}
			shapeProperty=builder.build();
		}else if(TableProps.class.isInstance(element)){
			// Type index 2 with ShapeKind.Rectangle; the geometry is always of type CT_RoundRect.
			TableProps shape=(TableProps) element;
			ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
			//属性类型
			builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
			
			//常用属性
			NumberParser.applyCommonProperties(builder, writer, shape.id, shape.title, ShapeTypeNames.typeName((short)2),(short)2);

			//阴影属性
			ShapeLayout shapeLayout=NumberParser.createLayout(writer, shape.shadow, shape.getStyleMap());
			
			//填充属性
			FillProperty shapeFill=NumberParser.createFill(writer, shape.fill,(short)2,shape.filled,shape.imageData,shape.fillColor,ShapeKind.Rectangle,shapeLayout);
			if(shapeFill!=null){
				builder.shapeFill=shapeFill;
			}
			
			//线条属性
			LineProperty lineProperty=NumberParser.createLine(writer, (short)2,shape.stroke,shape.stroked,shape.strokeColor,shape.strokeWeight,null);
			if(lineProperty!=null){
				builder.shapeOutline=lineProperty;
			}
			
			//保护属性
			LockProperty shapeProtection=NumberParser.createLock(shape.lock);
			if(shapeProtection!=null){
				builder.shapeProtection=shapeProtection;
			}
			
			//构造变换属性
			
			TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,null);
			if(shapeTransform!=null){
				builder.shapeTransform=shapeTransform;
			}
			
			//构造几何形状属性
			ShapeData data=null;
			if (shape.arcSize!=null) {
				Map<String, Object> parammap=new HashMap<String, Object>();
				parammap.put("arcsize", shape.arcSize);
				data = new ShapeData(ShapeType.CT_RoundRect, parammap);
			} else {
				data = new ShapeData(ShapeType.CT_RoundRect, null);
			}
			VmlGeometrySource factory = new VmlGeometrySource(data);
			GeometryProperty shapeGeometry = factory.getEffect();
			if(shapeGeometry!=null){
				builder.shapeGeometry= shapeGeometry;
			}
			
			//文本属性
			if(shape.textbox!=null){
				ShapeTextProperty shapeText=createTextProperty(shape,shape.textbox);
				if(shapeText!=null){
					builder.shapeText=shapeText;
				}
			}
			shapeProperty=builder.build();
		}else if(VmlShape.class.isInstance(element)){
			// A VmlShape without a type reference is handled as a free-form path shape; one with a
			// type reference is resolved to a preset.
			VmlShape shape=(VmlShape) element;
			if(shape.type==null){
				ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
				//属性类型
				builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
				
				//常用属性
				NumberParser.applyCommonProperties(builder, writer, shape.id, shape.title, ShapeTypeNames.typeName((short)0),(short)0);

				//阴影属性
				ShapeLayout shapeLayout=NumberParser.createLayout(writer, shape.shadow, shape.getStyleMap());
				
				//保护属性
				LockProperty shapeProtection=NumberParser.createLock(shape.lock);
				if(shapeProtection!=null){
					builder.shapeProtection=shapeProtection;
				}
				
				//填充属性
				short sw=0;
				if (shape.shapeType!=null) {
					sw = shape.shapeType.shortValue();
				} 
				FillProperty shapeFill=NumberParser.createFill(writer, shape.fill,sw,shape.filled,shape.imageData,shape.fillColor,ShapeKind.Shape,shapeLayout);
				if(shapeFill!=null){
					builder.shapeFill=shapeFill;
				}
				
				//变换属性
				TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,null);
				if(shapeTransform!=null){
					builder.shapeTransform=shapeTransform;
				}
				
				// resolvePath takes the transform built just above, so the transform step must
				// stay before this call. The path it returns drives both the closed flag and the
				// geometry.
				String path=NumberParser.resolvePath(shape, shapeTransform);
				
				
				//线条属性
				boolean closed =false;
				if ( path!=null&&(path.endsWith("xe")||path.endsWith("x"))) {
					closed = true;
				}
				// This is the only createLine call that passes a closed flag; every other branch
				// passes null.
				LineProperty lineProperty=NumberParser.createLine(writer, sw,shape.stroke,shape.stroked,shape.strokeColor,shape.strokeWeight,closed);
				if(lineProperty!=null){
					builder.shapeOutline=lineProperty;
				}
				
				
				//构造几何形状属性
				GeometryProperty shapeGeometry=null;
				// Without a path, no geometry is set. Width and height here are the raw coordsize
				// numbers, not converted transform sizes as in the arc, curve and table cell
				// branches.
				if(path!=null){
					Map<String, Object> parammap=new HashMap<String, Object>();
					parammap.put("path", path);
					double width=0;
					double height=0;
					// coordsize is split on commas. "21600,21600" sets both, ",500" gives width 0
					// and height 500, and "300" or "300," gives width 300 and height 0 because
					// split drops the trailing empty part. Three or more parts leave both at 0,
					// and a non-numeric part makes parseDouble throw NumberFormatException.
					if (shape.coordSize!=null) {
						String[] array=shape.coordSize.split(",");
						if (array.length==2) {
							if (array[0].equals("")) {
								width=0;
							} else {
								width=Double.parseDouble(array[0]);
							}
							if (array[1].equals("")) {
								height=0;
							} else {
								height=Double.parseDouble(array[1]);
							}
						} else if (array.length==1) {
							if (array[0].equals("")) {
								width=0;
								height=0;
							} else {
								width=Double.parseDouble(array[0]);
								height=0;
							}
						}
					}
					parammap.put("width", width);
					parammap.put("height", height);
					ShapeData data=new ShapeData(ShapeType.CT_Shape_Custom, parammap);
					VmlGeometrySource factory=new VmlGeometrySource(data);
					shapeGeometry=factory.getEffect();
				}
				if(shapeGeometry!=null){
					builder.shapeGeometry= shapeGeometry;
				}
				
				//文本属性
				if(shape.textbox!=null){
					ShapeTextProperty shapeText=createTextProperty(shape,shape.textbox);
					if(shapeText!=null){
						builder.shapeText=shapeText;
					}
				}
				
				shapeProperty=builder.build();
			}else{
				ShapeProperty.ShapeBuilder builder=new ShapeProperty.ShapeBuilder();
				//属性类型
				builder.shapePropertyType=EnumProperty.of(ShapeFormat.DocxShape);
				// An explicit shapeType takes precedence; otherwise the type reference is resolved
				// through lookupStyleIndex, which returns 0 for an unknown type. The resulting
				// index drives the preset name, the common properties, the fill kind and the line.
				String lookupStyleOfName=null;
				Short lookupStyle=null;
				if (shape.shapeType!=null) {
					lookupStyleOfName = ShapeTypeNames.presetName(ShapeTypeNames.typeName(shape.shapeType.shortValue()));
					lookupStyle = shape.shapeType.shortValue();
				} else {
					lookupStyleOfName = ShapeTypeNames.presetName(ShapeTypeNames.typeName(lookupStyleIndex(shape.type)));
					lookupStyle = lookupStyleIndex(shape.type);
				}
				//常用属性
				NumberParser.applyCommonProperties(builder, writer, shape.id, shape.title, lookupStyleOfName,lookupStyle);
				
				//阴影属性
				ShapeLayout shapeLayout=NumberParser.createLayout(writer, shape.shadow, shape.getStyleMap());
				
				//填充属性
				ShapeKind shapeKind=FillUtils.kindOf(lookupStyle);
				FillProperty shapeFill=NumberParser.createFill(writer, shape.fill, lookupStyle, shape.filled, shape.imageData, shape.fillColor, shapeKind, shapeLayout);
				if(shapeFill!=null){
					builder.shapeFill=shapeFill;
				}
				
				//线条属性
				LineProperty lineProperty=NumberParser.createLine(writer, lookupStyle, shape.stroke, shape.stroked, shape.strokeColor, shape.strokeWeight, null);
				if(lineProperty!=null){
					builder.shapeOutline=lineProperty;
				}
				
				//保护属性
				LockProperty shapeProtection=NumberParser.createLock(shape.lock);
				if(shapeProtection!=null){
					builder.shapeProtection=shapeProtection;
				}
				
				//变换属性
				TransformProperty shapeTransform=NumberParser.createTransform(shape.style,shape.wrap,shape.anchorLock,isGroup,null);
				if(shapeTransform!=null){
					builder.shapeTransform=shapeTransform;
				}
				
				// adj is handed over as the raw string; only its presence is checked here.
				String adj=shape.adj;
				//构造几何形状属性
				GeometryProperty shapeGeometry=null;
				Map<String, Object> parammap=new HashMap<String, Object>();
				// Without adj or a transform the preset is chosen by name alone. With adj, width and height go in
				// as the transform's own getWidth and getHeight values, not as the toUnit(2)
				// doubles used by the other branches.
				if (adj==null||shapeTransform==null) {
					parammap.put("name", lookupStyleOfName);
				} else {
					parammap.put("name",lookupStyleOfName);
					parammap.put("adj",adj);
					parammap.put("width", shapeTransform.getWidth());
					parammap.put("height", shapeTransform.getHeight());
				
				}
				// Both map layouts are wrapped as CT_Shape_Preset, and each carries the preset
				// name.
				ShapeData data=new ShapeData(ShapeType.CT_Shape_Preset, parammap);
				VmlGeometrySource factory=new VmlGeometrySource(data);
				shapeGeometry=factory.getEffect();
				if(shapeGeometry!=null){
					builder.shapeGeometry= shapeGeometry;
				}
				
				//文本属性
				if(shape.textbox!=null){
					ShapeTextProperty shapeText=createTextProperty(shape,shape.textbox);
					if(shapeText!=null){
						builder.shapeText=shapeText;
					}
				}
				
				shapeProperty=builder.build();
			}
		}
		return shapeProperty;
	}
	
	
	
	
	
	
	
	/**
	 * 构造图形文本属性
	 * @param element
	 * @param listContainer
	 * @return
	 * @throws ConversionException
	 * @throws FileNotFoundException
	 */
	private ShapeTextProperty createTextProperty(ElementNode element, VmlTextbox listContainer) throws ConversionException, FileNotFoundException {
		// Builds the text part of a shape: insets from the textbox's inset string, then a body
		// resolved from the element's textbox items. The builder is built and returned even when
		// neither step sets anything.
		ShapeTextBuilder builder=new ShapeTextBuilder();
		if (listContainer.inset!=null) {
			// Inset parts are assigned by position: the first to left, the second to top, the
			// third to right and the fourth to bottom. An empty part leaves that side unset, so
			// "l,,r" sets only left and right. String.split drops trailing empties, so "l,t,,"
			// counts as two parts. Five or more parts set nothing.
			String[] array=listContainer.inset.split(",");
			if (array!=null) {
				if (4==array.length) {
					if (array[0].length()>0) {
						builder.leftInset=Distance.of(3, NumberParser.parseLength(array[0]));
					}
					if (array[1].length()>0 ) {
						builder.topInset=Distance.of(3, NumberParser.parseLength(array[1]));
					}
					if (array[2].length()>0 ) {
						builder.rightInset=Distance.of(3, NumberParser.parseLength(array[2]));
					}
					if (array[3].length()>0 ) {
						builder.bottomInset=Distance.of(3, NumberParser.parseLength(array[3]));
					}
				} else if (3==array.length) {
					if (array[0].length()>0 ) {
						builder.leftInset=Distance.of(3, NumberParser.parseLength(array[0]));
					}
					if (array[1].length()>0 ) {
						builder.topInset=Distance.of(3, NumberParser.parseLength(array[1]));
					}
					if (array[2].length()>0 ) {
						builder.rightInset=Distance.of(3, NumberParser.parseLength(array[2]));
					}
				} else if (2==array.length) {
					if (array[0].length()>0) {
						builder.leftInset=Distance.of(3, NumberParser.parseLength(array[0]));
					}
					if (array[1].length()>0) {
						builder.topInset=Distance.of(3, NumberParser.parseLength(array[1]));
					}
				} else if (1==array.length) {
					if (array[0].length()>0 ) {
						builder.leftInset=Distance.of(3, NumberParser.parseLength(array[0]));
					}
				}
			}
		}
		// The resolver receives the writer cast to ConversionContext. The branches below read the
		// textbox from the element itself rather than from listContainer; every call in this file
		// passes the element's own textbox, so the two agree.
		RelationResolver resolver=new RelationResolver(element, (ConversionContext) writer);
		// Each leaf kind resolves its items the same way, and only when the textbox and its item
		// list are non-null, the list is non-empty and the element has an id. The id is passed
		// along with the items. Otherwise the resolver is left as constructed.
		if(VmlArcNode.class.isInstance(resolver.element)){
			VmlArcNode shape=(VmlArcNode) resolver.element;
			if(shape.textbox!=null&&shape.textbox.items!=null){
				List items =shape.textbox.items;
				if(!items.isEmpty()){//处理段落列表
					String hyperlinkId=shape.id;
					if(hyperlinkId!=null){
						resolver.resolve(hyperlinkId,items);
					}
				}
			}
		}else if(VmlCurveNode.class.isInstance(resolver.element)){
			VmlCurveNode shape=(VmlCurveNode) resolver.element;
			if(shape.textbox!=null&&shape.textbox.items!=null){
				List items=shape.textbox.items;
				if(!items.isEmpty()){//处理段落列表
					String hyperlinkId=shape.id;
					if(hyperlinkId!=null){
						resolver.resolve(hyperlinkId,items);
					}
				}
			}
		}else if(VmlGroupNode.class.isInstance(resolver.element)){
			//不处理
		}else if(ConnectorShape.class.isInstance(resolver.element)){
			ConnectorShape shape=(ConnectorShape) resolver.element;
			if(shape.textbox!=null&&shape.textbox.items!=null){
				List items=shape.textbox.items;
				if(!items.isEmpty()){//处理段落列表
					String hyperlinkId=shape.id;
					if(hyperlinkId!=null){
						resolver.resolve(hyperlinkId,items);
					}
				}
			}
		}else if(VmlLine.class.isInstance(resolver.element)){
			VmlLine shape=(VmlLine) resolver.element;
			if(shape.textbox!=null&&shape.textbox.items!=null){
				List items=shape.textbox.items;
				if(!items.isEmpty()){//处理段落列表
					String hyperlinkId=shape.id;
					if(hyperlinkId!=null){
						resolver.resolve(hyperlinkId,items);
					}
				}
			}
		}else if(VmlOval.class.isInstance(resolver.element)){
			VmlOval shape=(VmlOval) resolver.element;
			if(shape.textbox!=null&&shape.textbox.items!=null){
				List items=shape.textbox.items;
				if(!items.isEmpty()){//处理段落列表
					String hyperlinkId=shape.id;
					if(hyperlinkId!=null){
						resolver.resolve(hyperlinkId,items);
					}
				}
			}
		}else if(TableCellProps.class.isInstance(resolver.element)){
			TableCellProps shape=(TableCellProps) resolver.element;
			if(shape.textbox!=null&&shape.textbox.items!=null){
				List items=shape.textbox.items;
				if(!items.isEmpty()){//处理段落列表
					String hyperlinkId=shape.id;
					if(hyperlinkId!=null){
						resolver.resolve(hyperlinkId,items);
					}
				}
			}
		}else if(TableRowProps.class.isInstance(resolver.element)){
			TableRowProps shape=(TableRowProps) resolver.element;
			if(shape.textbox!=null&&shape.textbox.items!=null){
				List items=shape.textbox.items;
				if(!items.isEmpty()){//处理段落列表
					String hyperlinkId=shape.id;
					if(hyperlinkId!=null){
						resolver.resolve(hyperlinkId,items);
					}
				}
			}
		}else if(TableProps.class.isInstance(resolver.element)){
			TableProps shape=(TableProps) resolver.element;
			if(shape.textbox!=null&&shape.textbox.items!=null){
				List items=shape.textbox.items;
				if(!items.isEmpty()){//处理段落列表
					String hyperlinkId=shape.id;
					if(hyperlinkId!=null){
						resolver.resolve(hyperlinkId,items);
					}
				}
			}
		}else if(VmlShape.class.isInstance(resolver.element)){
			VmlShape shape=(VmlShape) resolver.element;
			if(shape.textbox!=null&&shape.textbox.items!=null){
				List items=shape.textbox.items;
				if(!items.isEmpty()){
					String hyperlinkId=shape.id;
					if(hyperlinkId!=null){
						resolver.resolve(hyperlinkId,items);
					}
				}
			}
		}
		// pieceTable is read after resolution; when it is null, the text body is left unset.
		PieceTable pieceTable=resolver.pieceTable;
		if(pieceTable!=null)
			builder.textBody=pieceTable;
		return builder.build();
	}
	
	/**
	 * Turns a shape type reference into its index. A leading '#' is stripped, and the trim runs
	 * only once the string starts with '#'. Example: "#myType" looks up "myType" in styleIndexes.
	 * The argument must be non-null because startsWith runs first; the only caller passes
	 * shape.type after checking it is not null.
	 */
	private short lookupStyleIndex(String styleId) {
		if(styleId.startsWith("#")){
			styleId = styleId.trim();
			// VML Shape.Type's styleId이 #를 가지고 있음
			styleId = styleId.substring(1);
		}
		// A null or empty map returns 0 before any lookup, so the cast below is not reached.
		if(styleIndexes==null||styleIndexes.isEmpty())
			return 0;
		// The map's values must be Short for this cast to succeed. A shape type the map does not
		// know resolves to index 0 as well.
		Short index = (Short) styleIndexes.get(styleId);
		return index == null ? 0 : index.shortValue();
	}
}
