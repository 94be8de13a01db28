package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the shape tree of one master, layout or slide part (p:spTree) into the slide model: text
 * shapes (p:sp) as StoryModel with their text, paragraph and run properties, pictures (p:pic),
 * connectors (p:cxnSp), groups (p:grpSp) and tables (p:graphicFrame with a:tbl), each with its
 * box, geometry, fill, line and theme style references. A placeholder takes what it does not set
 * itself (box, geometry, body and level styles) from the placeholder it matches in the layout and
 * the master (parent builders).
 */
final class PptxShapeBuilder {

	private final PresentationContext context;

	private final DocumentPart part;

	private final SlideTheme theme;

	private final PptxShapeBuilder parent;

	private final FillFactory fills;

	private final GeneratorKey shapeKeys;

	/**
	 * The placeholder shapes of this part, in document order.
	 */
	private final List<PartNode> placeholders = new ArrayList<PartNode>();

	private static final String[] NUMBERING = {"alphaLcParenBoth", "alphaUcParenBoth", "alphaLcParenR", "alphaUcParenR",
			"alphaLcPeriod", "alphaUcPeriod", "arabicParenBoth", "arabicParenR", "arabicPeriod", "arabicPlain",
			"romanLcParenBoth", "romanUcParenBoth", "romanLcParenR", "romanUcParenR", "romanLcPeriod", "romanUcPeriod",
			"circleNumDbPlain", "circleNumWdBlackPlain", "circleNumWdWhitePlain", "arabicDbPeriod", "arabicDbPlain",
			"ea1ChsPeriod", "ea1ChsPlain", "ea1ChtPeriod", "ea1ChtPlain", "ea1JpnChsDbPeriod", "ea1JpnKorPlain",
			"ea1JpnKorPeriod", "arabic1Minus", "arabic2Minus", "hebrew2Minus", "thaiAlphaPeriod", "thaiAlphaParenR",
			"thaiAlphaParenBoth", "thaiNumPeriod", "thaiNumParenR", "thaiNumParenBoth"};

	PptxShapeBuilder(PresentationContext context, DocumentPart part, HashMap pictures, SlideTheme theme, PptxShapeBuilder parent) {
		this.context = context;
		this.part = part;
		this.theme = theme;
		this.parent = parent;
		this.fills = new FillFactory(part, new ContainerKey(part.getName(), "Part"), pictures);
		SequenceGeneratorRegistry registry = context.getRegistry();
		GeneratorKey key = GeneratorKey.of(Shape.class, part.getName());
		synchronized (registry) {
			if (registry.getGenerator(key) == null) {
				registry.register(key, new SequenceGenerator(0L));
			}
		}
		shapeKeys = key;
	}

	private SequenceKey nextKey() {
		return context.getRegistry().getGenerator(shapeKeys).nextKey();
	}

	/**
	 * The shape tree as the root group of the element.
	 */
	final SimpleGroupShape buildTree(PartNode tree) {
		SimpleGroupShape.Builder root = new SimpleGroupShape.Builder(nextKey(), "RootShape");
		if (tree != null) {
			addChildren(tree, root);
		}
		return (SimpleGroupShape) root.build(context);
	}

	private void addChildren(PartNode tree, GroupShape.Builder group) {
		for (PartNode child : tree.getChildren()) {
			Shape shape = null;
			if ("sp".equals(child.tagName)) {
				shape = textShape(child);
			} else if ("pic".equals(child.tagName)) {
				shape = picture(child);
			} else if ("cxnSp".equals(child.tagName)) {
				shape = connector(child);
			} else if ("grpSp".equals(child.tagName)) {
				shape = group(child);
			} else if ("graphicFrame".equals(child.tagName)) {
				shape = table(child);
			} else if ("AlternateContent".equals(child.tagName) && child.child("Fallback") != null) {
				addChildren(child.child("Fallback"), group);
			}
			if (shape != null) {
				group.addChild(shape);
			}
		}
	}

	private Shape group(PartNode node) {
		SimpleGroupShape.Builder group = new SimpleGroupShape.Builder(nextKey(), name(node));
		group.setProperties(transform(node.path("grpSpPr", "xfrm")));
		addChildren(node, group);
		return group.build(context);
	}

	private static String name(PartNode shape) {
		for (PartNode child : shape.getChildren()) {
			PartNode properties = child.child("cNvPr");
			if (properties != null) {
				return properties.attr("name");
			}
		}
		return null;
	}

	/**
	 * The ph element of a shape, or null.
	 */
	private static PartNode placeholderOf(PartNode shape) {
		for (PartNode child : shape.getChildren()) {
			PartNode nvPr = child.child("nvPr");
			if (nvPr != null) {
				return nvPr.child("ph");
			}
		}
		return null;
	}

	/**
	 * The placeholder shapes of the layout and the master that ph takes from, master first.
	 */
	private List<PartNode> inherited(PartNode ph) {
		List<PartNode> chain = new ArrayList<PartNode>();
		PartNode current = ph;
		for (PptxShapeBuilder b = parent; b != null && current != null; b = b.parent) {
			PartNode match = b.findPlaceholder(current);
			if (match == null) {
				break;
			}
			chain.add(0, match);
			current = placeholderOf(match);
		}
		return chain;
	}

	/**
	 * The placeholder of this part that ph refers to: by the same index, else by the same type,
	 * else by the same kind of type (a centred title is a title, a subtitle or object is body).
	 */
	private PartNode findPlaceholder(PartNode ph) {
		String idx = ph.attr("idx");
		String type = ph.attr("type") == null ? "obj" : ph.attr("type");
		PartNode byType = null;
		PartNode byKind = null;
		for (PartNode shape : placeholders) {
			PartNode other = placeholderOf(shape);
			String otherType = other.attr("type") == null ? "obj" : other.attr("type");
			if (idx != null && idx.equals(other.attr("idx")) && kind(type).equals(kind(otherType))) {
				return shape;
			}
			if (byType == null && type.equals(otherType)) {
				byType = shape;
			}
			if (byKind == null && kind(type).equals(kind(otherType))) {
				byKind = shape;
			}
		}
		return byType != null ? byType : byKind;
	}

	private static String kind(String type) {
		if ("ctrTitle".equals(type) || "title".equals(type)) {
			return "title";
		}
		if ("obj".equals(type) || "body".equals(type) || "subTitle".equals(type)) {
			return "body";
		}
		return type;
	}

	/**
	 * The placeholder properties (2101 type, 2103 index) of ph.
	 */
	private static TablePropertySet placeholderSet(PartNode ph) {
		String type = ph.attr("type") == null ? "obj" : ph.attr("type");
		PlaceholderType placeholder;
		if ("title".equals(kind(type))) {
			placeholder = PlaceholderType.Title;
		} else if ("body".equals(kind(type))) {
			placeholder = PlaceholderType.Body;
		} else if ("dt".equals(type)) {
			placeholder = PlaceholderType.DateTime;
		} else if ("sldNum".equals(type)) {
			placeholder = PlaceholderType.SlideNumber;
		} else if ("ftr".equals(type)) {
			placeholder = PlaceholderType.Footer;
		} else if ("hdr".equals(type)) {
			placeholder = PlaceholderType.Header;
		} else if ("pic".equals(type)) {
			placeholder = PlaceholderType.Picture;
		} else if ("chart".equals(type)) {
			placeholder = PlaceholderType.Chart;
		} else if ("tbl".equals(type)) {
			placeholder = PlaceholderType.Table;
		} else if ("media".equals(type)) {
			placeholder = PlaceholderType.Media;
		} else if ("sldImg".equals(type)) {
			placeholder = PlaceholderType.SlideImage;
		} else {
			placeholder = PlaceholderType.Object;
		}
		TablePropertySet set = new TablePropertySet();
		set.put(2101, EnumPropertyValue.of(placeholder));
		set.put(2103, IntPropertyValue.of(ph.intAttr("idx", 0)));
		return set;
	}

	/**
	 * The first node that the path finds in the shape or, failing that, in the shapes it inherits
	 * from (nearest first).
	 */
	private static PartNode find(PartNode shape, List<PartNode> chain, String... path) {
		PartNode found = shape.path(path);
		for (int i = chain.size() - 1; found == null && i >= 0; i--) {
			found = chain.get(i).path(path);
		}
		return found;
	}

	/**
	 * Box, rotation and flips of a:xfrm (and the child space of a group).
	 */
	private static PropertyKeys transform(PartNode xfrm) {
		PropertyKeys keys = new PropertyKeys();
		if (xfrm == null) {
			return keys;
		}
		keys.put(PropertyKeys.ROTATION, Integer.valueOf(xfrm.intAttr("rot", 0)));
		keys.put(PropertyKeys.FLIP_HORIZONTAL, Boolean.valueOf(xfrm.boolAttr("flipH", false)));
		keys.put(PropertyKeys.FLIP_VERTICAL, Boolean.valueOf(xfrm.boolAttr("flipV", false)));
		PartNode off = xfrm.child("off");
		PartNode ext = xfrm.child("ext");
		if (off != null) {
			keys.put(PropertyKeys.OFFSET, LongPoint.of(off.longAttr("x", 0), off.longAttr("y", 0)));
		}
		if (ext != null) {
			keys.put(PropertyKeys.EXTENT, LongSize.of(ext.longAttr("cx", 0), ext.longAttr("cy", 0)));
		}
		PartNode childOff = xfrm.child("chOff");
		PartNode childExt = xfrm.child("chExt");
		if (childOff != null) {
			keys.put(PropertyKeys.CHILD_OFFSET, LongPoint.of(childOff.longAttr("x", 0), childOff.longAttr("y", 0)));
		}
		if (childExt != null) {
			keys.put(PropertyKeys.CHILD_EXTENT, LongSize.of(childExt.longAttr("cx", 0), childExt.longAttr("cy", 0)));
		}
		return keys;
	}

	/**
	 * The geometry of a:prstGeom or a:custGeom below spPr; null for none.
	 */
	private static GeometryHolder geometry(PartNode spPr) {
		if (spPr == null) {
			return null;
		}
		PartNode preset = spPr.child("prstGeom");
		if (preset != null && preset.attr("prst") != null) {
			String name = preset.attr("prst");
			name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			Map adjusts = new HashMap();
			PartNode list = preset.child("avLst");
			if (list != null) {
				for (PartNode guide : list.children("gd")) {
					String formula = guide.attr("fmla");
					if (guide.attr("name") != null && formula != null && formula.startsWith("val ")) {
						try {
							adjusts.put(guide.attr("name"), Double.valueOf(formula.substring(4).trim()));
						} catch (NumberFormatException e) {
							// not a plain value: the preset's default stays
						}
					}
				}
			}
			return new PresetGeometry(adjusts.isEmpty() ? new PresetDefinition(name) : new PresetDefinition(name, adjusts));
		}
		PartNode custom = spPr.child("custGeom");
		if (custom != null && custom.child("pathLst") != null) {
			return new CustomGeometry(customShape(custom.child("pathLst")));
		}
		return null;
	}

	/**
	 * The paths of a:pathLst (points in the path's own width and height).
	 */
	private static CustomShape customShape(PartNode pathList) {
		ShapeBuilder builder = new ShapeBuilder();
		for (PartNode path : pathList.children("path")) {
			builder.newPath();
			if (path.attr("w") != null) {
				builder.setWidth(path.longAttr("w", 0));
			}
			if (path.attr("h") != null) {
				builder.setHeight(path.longAttr("h", 0));
			}
			builder.setFilled(!"none".equals(path.attr("fill")));
			builder.setStroke(path.boolAttr("stroke", true));
			for (PartNode command : path.getChildren()) {
				List<PartNode> points = command.children("pt");
				Formula[] p = new Formula[points.size() * 2];
				for (int i = 0; i < points.size(); i++) {
					p[2 * i] = new Constant(points.get(i).longAttr("x", 0));
					p[2 * i + 1] = new Constant(points.get(i).longAttr("y", 0));
				}
				if ("moveTo".equals(command.tagName) && p.length >= 2) {
					builder.moveTo(p[0], p[1]);
				} else if ("lnTo".equals(command.tagName) && p.length >= 2) {
					builder.lineTo(p[0], p[1]);
				} else if ("quadBezTo".equals(command.tagName) && p.length >= 4) {
					builder.quadTo(p[0], p[1], p[2], p[3]);
				} else if ("cubicBezTo".equals(command.tagName) && p.length >= 6) {
					builder.cubicTo(p[0], p[1], p[2], p[3], p[4], p[5]);
				} else if ("close".equals(command.tagName)) {
					builder.close();
				}
			}
		}
		return builder.build();
	}

	/**
	 * The fill of spPr (or grpSpPr, bgPr); null when it sets none.
	 */
	private Fill fill(PartNode spPr) {
		ShapePropertiesSpec choice = new ShapePropertiesSpec();
		return spPr != null && FillChoice.read(spPr, choice) ? fills.createFill(choice) : null;
	}

	/**
	 * Sets the box, geometry, fill, line and theme style references of a shape.
	 */
	private void shapeProperties(PropertiedShape.Builder builder, PartNode shape, List<PartNode> chain) {
		builder.setProperties(transform(find(shape, chain, "spPr", "xfrm")));
		PartNode spPr = shape.child("spPr");
		GeometryHolder geometry = geometry(spPr);
		for (int i = chain.size() - 1; geometry == null && i >= 0; i--) {
			geometry = geometry(chain.get(i).child("spPr"));
		}
		builder.textStyle = geometry;
		Fill fill = fill(spPr);
		if (fill != null) {
			builder.setPaint(fill);
		}
		PartNode line = spPr == null ? null : spPr.child("ln");
		if (line != null) {
			builder.setTextProps(LineConverter.createLine(LineProperties.of(line)));
		}
		PartNode style = shape.child("style");
		if (style != null) {
			StyleReference lineRef = StyleReference.of(style.child("lnRef"));
			if (lineRef != null && lineRef.index.intValue() > 0) {
				builder.fillProps = new ThemeLineStyleProvider(null, lineRef.index.intValue(), lineRef);
			}
			StyleReference fillRef = StyleReference.of(style.child("fillRef"));
			if (fillRef != null && fillRef.index.intValue() > 0) {
				builder.transform = new ThemeFillProvider(null, fillRef.index.intValue(), fillRef);
			}
		}
	}

	private Shape textShape(PartNode node) {
		PartNode ph = placeholderOf(node);
		List<PartNode> chain = ph == null ? new ArrayList<PartNode>() : inherited(ph);
		if (ph != null) {
			placeholders.add(node);
		}
		StoryModel.Builder builder = new StoryModel.Builder(nextKey(), name(node));
		shapeProperties(builder, node, chain);
		if (ph != null) {
			builder.setPlaceholder(placeholderSet(ph));
		}
		PartNode body = node.child("txBody");
		PictureRegistry bodyProperties = new PictureRegistry();
		FramePropertySet levels = ph == null ? baseLevels(theme == null ? null : theme.minorFont) : new FramePropertySet();
		for (PartNode inherited : chain) {
			bodyProperties(inherited.path("txBody", "bodyPr"), bodyProperties);
			levels = levelStyles(inherited.path("txBody", "lstStyle"), levels);
		}
		if (body != null) {
			bodyProperties(body.child("bodyPr"), bodyProperties);
			levels = levelStyles(body.child("lstStyle"), levels);
		}
		builder.styleSheet = bodyProperties;
		builder.fontTable = levels;
		StoryModel story = builder.buildStory(context);
		if (body != null) {
			text(story.getText(), story.getSpanProperties(), story.getParagraphProperties(), body, node.path("style", "fontRef"));
		}
		return story;
	}

	/**
	 * The a:tbl of a graphic frame as a TableShape: the cells' text one after the other, each
	 * cell's fill and borders (a:tcPr) kept at its last character, each row kept at the last
	 * character of its last cell, and the table's own fill (a:tblPr); null for a frame that holds
	 * no table. The renderer shares the width out equally and sizes rows to their text, so grid
	 * widths and row heights are not read.
	 */
	private Shape table(PartNode node) {
		PartNode tbl = node.path("graphic", "graphicData", "tbl");
		if (tbl == null) {
			return null;
		}
		TableShape.Builder builder = new TableShape.Builder(nextKey(), name(node));
		builder.setProperties(transform(node.child("xfrm")));
		Fill tableFill = fill(tbl.child("tblPr"));
		if (tableFill != null) {
			builder.cellStyles.put(1008, tableFill);
		}
		TableShape table = builder.buildTable(context);
		TextBuffer text = table.getReader();
		String[] borders = {"lnL", "lnR", "lnT", "lnB", "lnTlToBr", "lnBlToTr"};
		for (PartNode row : tbl.children("tr")) {
			int rowStart = text.length();
			for (PartNode cell : row.children("tc")) {
				int start = text.length();
				if (cell.child("txBody") != null) {
					text(text, table.getSpanProps(), table.getParaProps(), cell.child("txBody"), null);
				}
				if (text.length() == start) {
					text.append("\n");
					table.getSpanProps().insert(new ParagraphPropertySet(), start);
					table.getParaProps().insert(new RunPropertySet(), start);
				}
				TextBodyRegistry properties = new TextBodyRegistry();
				PartNode tcPr = cell.child("tcPr");
				Fill fill = fill(tcPr);
				if (fill != null) {
					properties.put(506, fill);
				}
				for (int i = 0; i < borders.length; i++) {
					PartNode line = tcPr == null ? null : tcPr.child(borders[i]);
					if (line != null) {
						properties.put(511 + i, StyleValue.of(LineConverter.createLine(LineProperties.of(line))));
					}
				}
				// the renderer reads cell properties as TableCellProperties (the row list)
				table.getRowProps().insert(properties, text.length() - 1);
			}
			if (text.length() > rowStart) {
				table.getColProps().insert(new TableRowRegistry(), text.length() - 1);
			}
		}
		return table;
	}

	private Shape picture(PartNode node) {
		PartNode ph = placeholderOf(node);
		List<PartNode> chain = ph == null ? new ArrayList<PartNode>() : inherited(ph);
		FillChoice choice = new FillChoice();
		PartNode blipFill = node.child("blipFill");
		Fill blip = blipFill != null && FillChoice.readFill(blipFill, choice) ? fills.createFill(choice) : null;
		if (!(blip instanceof ShadeFill)) {
			return null;
		}
		PictureShape.Builder builder = new PictureShape.Builder(nextKey(), name(node));
		shapeProperties(builder, node, chain);
		builder.setBlip((ShadeFill) blip);
		builder.setPaint(blip);
		return builder.build(context);
	}

	private Shape connector(PartNode node) {
		ConnectionShape.Builder builder = new ConnectionShape.Builder(nextKey(), name(node));
		shapeProperties(builder, node, new ArrayList<PartNode>());
		return builder.buildConnection(context);
	}

	/**
	 * The background of p:bg: its own fill (p:bgPr) or a theme background style (p:bgRef); null
	 * when node is null.
	 */
	final StyleBinding background(PartNode node) {
		if (node == null) {
			return null;
		}
		StyleBinding binding = new StyleBinding(context, false);
		PartNode properties = node.child("bgPr");
		StyleReference reference = StyleReference.of(node.child("bgRef"));
		if (properties != null) {
			BackgroundProperties choice = new BackgroundProperties();
			if (!FillChoice.read(properties, choice)) {
				return null;
			}
			binding.setValue(fills.createFill(choice));
		} else if (reference != null) {
			binding.setValue(new ThemeFillProvider(null, reference.index.intValue(), reference));
		} else {
			return null;
		}
		return binding;
	}

	/**
	 * Body properties of a:bodyPr into set (insets, wrap, anchor, vertical text, autofit).
	 */
	private static void bodyProperties(PartNode bodyPr, PictureRegistry set) {
		if (bodyPr == null) {
			return;
		}
		String[] insets = {"lIns", "tIns", "rIns", "bIns"};
		for (int i = 0; i < insets.length; i++) {
			if (bodyPr.attr(insets[i]) != null) {
				set.put(1907 + i, WidthValue.of(2, bodyPr.intAttr(insets[i], 0)));
			}
		}
		if (bodyPr.attr("wrap") != null) {
			set.put(1906, BooleanPropertyValue.valueOf(!"none".equals(bodyPr.attr("wrap"))));
		}
		String anchor = bodyPr.attr("anchor");
		if (anchor != null || bodyPr.attr("anchorCtr") != null) {
			boolean centred = bodyPr.boolAttr("anchorCtr", false);
			TextAnchor value = "ctr".equals(anchor) ? (centred ? TextAnchor.CENTER : TextAnchor.CENTER_LEFT)
					: "b".equals(anchor) ? (centred ? TextAnchor.BOTTOM_CENTER : TextAnchor.BOTTOM_LEFT)
					: (centred ? TextAnchor.TOP_CENTER : TextAnchor.TOP_LEFT);
			set.put(1915, EnumPropertyValue.of(value));
		}
		String vert = bodyPr.attr("vert");
		if (vert != null) {
			set.put(1905, EnumPropertyValue.of("vert".equals(vert) ? TextDirection.Vertical : "vert270".equals(vert) ? TextDirection.Vertical270
					: "eaVert".equals(vert) ? TextDirection.EastAsianVertical : TextDirection.Horizontal));
		}
		if (bodyPr.child("normAutofit") != null) {
			set.put(1919, EnumPropertyValue.of(TextAutoFitType.NormalScaleFix));
		} else if (bodyPr.child("spAutoFit") != null) {
			set.put(1919, EnumPropertyValue.of(TextAutoFitType.ShapeFix));
		} else if (bodyPr.child("noAutofit") != null) {
			set.put(1919, EnumPropertyValue.of(TextAutoFitType.NoFix));
		}
	}

	/**
	 * Level styles in which every level takes the font (the theme font for text that is no
	 * placeholder).
	 */
	private static FramePropertySet baseLevels(String font) {
		FramePropertySet levels = new FramePropertySet();
		if (font != null) {
			ParagraphPropertySet run = new ParagraphPropertySet();
			run.put(126, StyleValue.of(fontStyle(font)));
			RunPropertySet paragraph = new RunPropertySet();
			paragraph.put(220, StyleValue.of(run));
			levels.put(804, StyleValue.of(paragraph));
			for (int id : FramePropertySet.LIST_IDS) {
				levels.put(id, StyleValue.of(paragraph));
			}
		}
		return levels;
	}

	/**
	 * The level styles of list (a:lstStyle, or p:titleStyle ... of the master) over base: each
	 * level's paragraph and run properties override those of base key by key. A null base stands
	 * for the theme font (major for the master's title style, minor for the others).
	 */
	final FramePropertySet levelStyles(PartNode list, FramePropertySet base) {
		if (base == null) {
			String font = theme == null ? null : list != null && "titleStyle".equals(list.tagName) ? theme.majorFont : theme.minorFont;
			base = baseLevels(font);
		}
		FramePropertySet result = new FramePropertySet();
		base.copyTo(result);
		if (list == null) {
			return result;
		}
		for (PartNode level : list.getChildren()) {
			int id;
			if ("defPPr".equals(level.tagName)) {
				id = 804;
			} else if (level.tagName.startsWith("lvl") && level.tagName.endsWith("pPr")) {
				try {
					id = 804 + Integer.parseInt(level.tagName.substring(3, level.tagName.length() - 3));
				} catch (NumberFormatException e) {
					continue;
				}
				if (id < 805 || id > 813) {
					continue;
				}
			} else {
				continue;
			}
			StyleValue old = (StyleValue) result.getProperty(id);
			RunPropertySet paragraph = new RunPropertySet();
			ParagraphPropertySet run = new ParagraphPropertySet();
			if (old != null && old.getStyle() != null) {
				((RunPropertySet) old.getStyle()).copyTo(paragraph);
				StyleValue oldRun = (StyleValue) paragraph.getProperty(220);
				if (oldRun != null && oldRun.getStyle() != null) {
					((ParagraphPropertySet) oldRun.getStyle()).copyTo(run);
				}
			}
			paragraphProperties(level, paragraph);
			runProperties(level.child("defRPr"), run);
			paragraph.put(220, StyleValue.of(run));
			result.put(id, StyleValue.of(paragraph));
		}
		return result;
	}

	/**
	 * The text of a:txBody appended to text: paragraphs end with "\n"; each run's properties are
	 * kept at its last character, each paragraph's at its "\n". fontRef gives the colour of text
	 * that sets none.
	 */
	private void text(TextBuffer text, PositionalList runs, PositionalList paragraphs, PartNode body, PartNode fontRef) {
		ColorSpec styleColor = fontRef == null ? null : ColorSpec.of(fontRef);
		int position = text.length();
		for (PartNode p : body.children("p")) {
			RunPropertySet paragraph = new RunPropertySet();
			paragraphProperties(p.child("pPr"), paragraph);
			if (paragraph.getProperty(203) == null) {
				paragraph.put(203, IntPropertyValue.of(0));
			}
			for (PartNode r : p.getChildren()) {
				String piece;
				if ("r".equals(r.tagName) || "fld".equals(r.tagName)) {
					piece = r.child("t") == null ? "" : r.child("t").getText();
				} else if ("br".equals(r.tagName)) {
					piece = "\u000B";
				} else {
					continue;
				}
				if (piece.length() == 0) {
					continue;
				}
				text.append(piece);
				position += piece.length();
				runs.insert(runSet(r.child("rPr"), styleColor), position - 1);
			}
			text.append("\n");
			position++;
			runs.insert(runSet(p.child("endParaRPr"), styleColor), position - 1);
			paragraphs.insert(paragraph, position - 1);
		}
	}

	private ParagraphPropertySet runSet(PartNode rPr, ColorSpec styleColor) {
		ParagraphPropertySet run = new ParagraphPropertySet();
		if (styleColor != null) {
			DrawingColor color = ColorConverter.toColor(styleColor);
			if (color != null) {
				run.put(107, new SolidFill(color));
				run.put(112, new SolidFill(color));
			}
		}
		runProperties(rPr, run);
		return run;
	}

	/**
	 * Paragraph properties of a:pPr (or a level of a list style) into set.
	 */
	private void paragraphProperties(PartNode pPr, RunPropertySet set) {
		if (pPr == null) {
			return;
		}
		if (pPr.attr("marL") != null) {
			set.put(201, WidthValue.of(2, pPr.intAttr("marL", 0)));
		}
		if (pPr.attr("marR") != null) {
			set.put(202, WidthValue.of(2, pPr.intAttr("marR", 0)));
		}
		if (pPr.attr("lvl") != null) {
			set.put(203, IntPropertyValue.of(pPr.intAttr("lvl", 0)));
		}
		if (pPr.attr("indent") != null) {
			set.put(204, WidthValue.of(2, pPr.intAttr("indent", 0)));
		}
		String align = pPr.attr("algn");
		if (align != null) {
			TextAlignment alignment = "ctr".equals(align) ? TextAlignment.Center : "r".equals(align) ? TextAlignment.Right
					: "just".equals(align) ? TextAlignment.Justified : "justLow".equals(align) ? TextAlignment.JustifiedLow
					: "dist".equals(align) ? TextAlignment.Distributed : "thaiDist".equals(align) ? TextAlignment.ThaiDistributed
					: TextAlignment.Left;
			set.put(205, EnumPropertyValue.of(alignment));
		}
		if (pPr.attr("defTabSz") != null) {
			set.put(206, WidthValue.of(2, pPr.intAttr("defTabSz", 0)));
		}
		if (pPr.attr("rtl") != null) {
			set.put(207, BooleanPropertyValue.valueOf(pPr.boolAttr("rtl", false)));
		}
		spacing(pPr.child("lnSpc"), 212, set);
		spacing(pPr.child("spcBef"), 213, set);
		spacing(pPr.child("spcAft"), 214, set);
		DrawingColor bulletColor = ColorConverter.toColor(ColorSpec.of(pPr.child("buClr")));
		if (bulletColor != null) {
			set.put(215, bulletColor);
		}
		PartNode bulletSize = pPr.child("buSzPct");
		if (bulletSize != null) {
			set.put(216, WidthValue.of(1, bulletSize.intAttr("val", 100000)));
		}
		PartNode bulletFont = pPr.child("buFont");
		if (bulletFont != null && bulletFont.attr("typeface") != null) {
			set.put(217, StyleValue.of(fontStyle(themeFont(bulletFont.attr("typeface")))));
		}
		PartNode bullet;
		if (pPr.child("buNone") != null) {
			set.put(218, NoColorChoice.instance());
		} else if ((bullet = pPr.child("buChar")) != null && bullet.attr("char") != null && bullet.attr("char").length() > 0) {
			set.put(218, CharacterColor.of(bullet.attr("char").charAt(0)));
		} else if ((bullet = pPr.child("buAutoNum")) != null) {
			int scheme = 8;
			for (int i = 0; i < NUMBERING.length; i++) {
				if (NUMBERING[i].equals(bullet.attr("type"))) {
					scheme = i;
				}
			}
			set.put(218, SchemeColorChoice.of(AutoNumberScheme.values()[Math.min(scheme, AutoNumberScheme.values().length - 1)],
					bullet.intAttr("startAt", 1)));
		}
	}

	/**
	 * a:spcPct (thousandths of a percent) or a:spcPts (hundredths of a point) below node.
	 */
	private static void spacing(PartNode node, int key, RunPropertySet set) {
		if (node == null) {
			return;
		}
		PartNode percent = node.child("spcPct");
		PartNode points = node.child("spcPts");
		if (percent != null) {
			set.put(key, WidthValue.of(1, percent.intAttr("val", 100000)));
		} else if (points != null) {
			set.put(key, WidthValue.of(3, points.intAttr("val", 0)));
		}
	}

	/**
	 * Run properties of a:rPr (a:defRPr, a:endParaRPr) into set.
	 */
	private void runProperties(PartNode rPr, ParagraphPropertySet set) {
		if (rPr == null) {
			return;
		}
		if (rPr.attr("sz") != null) {
			set.put(104, WidthValue.of(3, rPr.intAttr("sz", 1800)));
		}
		if (rPr.attr("b") != null) {
			set.put(105, BooleanPropertyValue.valueOf(rPr.boolAttr("b", false)));
		}
		if (rPr.attr("i") != null) {
			set.put(106, BooleanPropertyValue.valueOf(rPr.boolAttr("i", false)));
		}
		String underline = rPr.attr("u");
		if (underline != null) {
			set.put(110, EnumPropertyValue.of(underline(underline)));
		}
		String strike = rPr.attr("strike");
		if (strike != null) {
			set.put(113, EnumPropertyValue.of("sngStrike".equals(strike) ? BorderKind.Single : "dblStrike".equals(strike) ? BorderKind.Double : BorderKind.None));
		}
		String caps = rPr.attr("cap");
		if (caps != null) {
			set.put(116, EnumPropertyValue.of("all".equals(caps) ? AutoFitMode.All : "small".equals(caps) ? AutoFitMode.Small : AutoFitMode.None));
		}
		if (rPr.attr("baseline") != null) {
			set.put(119, WidthValue.of(1, rPr.intAttr("baseline", 0)));
		}
		FillChoice fill = new FillChoice();
		if (FillChoice.read(rPr, fill)) {
			Fill text = fill.solidFill != null ? new SolidFill(ColorConverter.toColor(fill.solidFill)) : fills.createFill(fill);
			if (text != null) {
				set.put(107, text);
				set.put(112, text);
			}
		}
		String[] fonts = {"latin", "ea", "cs", "sym"};
		for (int i = 0; i < fonts.length; i++) {
			PartNode font = rPr.child(fonts[i]);
			String name = font == null ? null : themeFont(font.attr("typeface"));
			if (name != null && name.length() > 0) {
				set.put(126 + i, StyleValue.of(fontStyle(name)));
			}
		}
	}

	private static UnderlineType underline(String value) {
		switch (value) {
		case "sng": return UnderlineType.SINGLE;
		case "dbl": return UnderlineType.DOUBLE;
		case "heavy": return UnderlineType.THICK;
		case "dotted": return UnderlineType.DOTTED;
		case "dottedHeavy": return UnderlineType.DOTTED_THICK;
		case "dash": return UnderlineType.DASHED;
		case "dashHeavy": return UnderlineType.DASHED_THICK;
		case "dashLong": return UnderlineType.DASHED_LONG;
		case "dashLongHeavy": return UnderlineType.DASHED_LONG_THICK;
		case "dotDash": return UnderlineType.DOT_DASH;
		case "dotDashHeavy": return UnderlineType.DOT_DASH_THICK;
		case "dotDotDash": return UnderlineType.DOT_DOT_DASH;
		case "dotDotDashHeavy": return UnderlineType.DOT_DOT_DASH_THICK;
		case "wavy": return UnderlineType.WAVE;
		case "wavyHeavy": return UnderlineType.WAVE_THICK;
		case "wavyDbl": return UnderlineType.WAVE_DOUBLE;
		case "words": return UnderlineType.WORDS;
		default: return UnderlineType.NONE;
		}
	}

	/**
	 * A typeface name, with the theme's fonts for +mj-lt / +mn-lt (and their ea, cs forms).
	 */
	private String themeFont(String typeface) {
		if (typeface == null || theme == null) {
			return typeface;
		}
		if (typeface.startsWith("+mj")) {
			return theme.majorFont;
		}
		if (typeface.startsWith("+mn")) {
			return theme.minorFont;
		}
		return typeface;
	}

	private static PropertyTypes fontStyle(String name) {
		PropertyTypes font = new PropertyTypes();
		font.put(1701, new StringValue(name));
		return font;
	}
}
