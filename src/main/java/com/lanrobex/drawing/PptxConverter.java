/*
 * Turns the parts that PptxReader stored in the ReadSource into the presentation model and hands
 * each piece to the SynchronizedWriter. The slide sheet comes first, then every master with its
 * layouts, then the slides. Masters must be built before slides, because a slide is built only
 * when its layout's key is already in layoutKeys. Its shape builder also chains to the layout's
 * and master's builders for placeholder inheritance. Themes and pictures are cached by package
 * path, so each is read and added to the context once however many parts use it.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the slides of a PresentationML package from what PptxReader read: the slide size, the
 * themes, then each master with its layouts (ContainerKey(path, "SlideMaster"/"SlideLayout")) and
 * each slide in the order of the presentation's slide list. Progress runs from 0 to 10000.
 */
public final class PptxConverter extends ConversionTask {

	/**
	 * Relationship types are matched against this prefix followed by a type name such as
	 * slideLayout or theme.
	 */
	private static final String RELATIONSHIPS = "officeDocument/2006/relationships/";

	/**
	 * context, writer and source are set by convertDocument before any helper runs, and every
	 * helper reads them as shared state.
	 */
	private PresentationContext context;

	private SynchronizedWriter writer;

	private ReadSource source;

	/**
	 * Pictures already in the context, by package path.
	 */
	private final Map<String, SequenceKey> pictures = new HashMap<String, SequenceKey>();

	/**
	 * Themes by theme part path, so masters that share a theme part share one SlideTheme.
	 */
	private final Map<String, SlideTheme> themes = new HashMap<String, SlideTheme>();

	/**
	 * Masters and layouts already built: their keys, and their shape builders (which keep their
	 * placeholders for the elements below them).
	 */
	private final Map<String, SequenceKey> masterKeys = new HashMap<String, SequenceKey>();

	/**
	 * Layout keys by layout path. slide looks its layout up here, so a slide whose layout was not
	 * reached through a master is skipped.
	 */
	private final Map<String, SequenceKey> layoutKeys = new HashMap<String, SequenceKey>();

	/**
	 * Shape builders by master or layout path. A layout's builder gets its master's builder as its
	 * parent, and a slide's builder gets its layout's builder.
	 */
	private final Map<String, PptxShapeBuilder> builders = new HashMap<String, PptxShapeBuilder>();

	@Override
	public final void convertDocument(SynchronizedWriter writer, ReadSource source) {
		// Progress 0 is reported and cancellation is checked before anything is read. Without a
		// writer or a presentation part nothing is written and progress stays at 0.
		progress(0);
		checkCancelled();
		DocumentPart presentation = (DocumentPart) source.get(new ContainerKey("/", "Presentation"));
		if (writer == null || presentation == null) {
			return;
		}
		this.writer = writer;
		this.context = writer.context;
		this.source = source;
		PartNode root = (PartNode) presentation.getContent();

		PictureFramePropertySet sheet = new PictureFramePropertySet();
		PartNode size = root.child("sldSz");
		if (size != null) {
			// The slide size defaults to 9144000 by 6858000 when cx or cy is missing, but it is
			// set only when sldSz exists. The first slide number defaults to 1.
			sheet.put(2202, WidthValue.of(2, size.intAttr("cx", 9144000)));
			sheet.put(2203, WidthValue.of(2, size.intAttr("cy", 6858000)));
		}
		sheet.put(2201, IntPropertyValue.of(root.intAttr("firstSlideNum", 1)));
		writer.addPresentationProperties(sheet);
		progress(1000);

		// A missing list counts as empty, and masters whose relationship id does not resolve are
		// skipped.
		List<PartNode> masters = root.path("sldMasterIdLst") == null ? new ArrayList<PartNode>() : root.path("sldMasterIdLst").children("sldMasterId");
		for (PartNode id : masters) {
			checkCancelled();
			String path = TargetResolver.resolve(presentation, id.attr("r:id"));
			if (path != null) {
				master(path);
			}
		}
		progress(4000);

		List<PartNode> slides = root.path("sldIdLst") == null ? new ArrayList<PartNode>() : root.path("sldIdLst").children("sldId");
		for (int i = 0; i < slides.size(); i++) {
			checkCancelled();
			String path = TargetResolver.resolve(presentation, slides.get(i).attr("r:id"));
			DocumentPart slide = path == null ? null : (DocumentPart) source.get(new ContainerKey(path, "Slide"));
			if (slide != null) {
				slide(slide);
			}
			// Spreads 6000 over the slides: with 3 slides the values are 6000, 8000 and 10000. The
			// loop body runs only when there is at least one slide, so the divisor is never zero.
			progress(4000 + 6000 * (i + 1) / slides.size());
		}
		progress(10000);
	}

	/**
	 * Progress is dropped when no listener is set.
	 */
	private void progress(int value) {
		if (getListener() != null) {
			getListener().onProgress(value);
		}
	}

	/**
	 * Builds and adds the master at path and its layouts; its key.
	 */
	private SequenceKey master(String path) {
		SequenceKey key = masterKeys.get(path);
		DocumentPart part = (DocumentPart) source.get(new ContainerKey(path, "SlideMaster"));
		// A master that was already built returns its cached key. A path without a SlideMaster
		// part returns null and builds nothing.
		if (key != null || part == null) {
			return key;
		}
		PartNode root = (PartNode) part.getContent();
		SlideTheme theme = theme(part);
		PptxShapeBuilder shapes = new PptxShapeBuilder(context, part, pictureMap(part), theme, null);
		builders.put(path, shapes);
		SeriesFormat master = new SeriesFormat(context, theme, shapes.buildTree(root.path("cSld", "spTree")));
		PartNode styles = root.child("txStyles");
		if (styles != null) {
			master.setTitleStyle(shapes.levelStyles(styles.child("titleStyle"), null));
			master.setBodyStyle(shapes.levelStyles(styles.child("bodyStyle"), null));
			master.setOtherStyle(shapes.levelStyles(styles.child("otherStyle"), null));
		}
		master.setColorMap(colorMap(root.child("clrMap")));
		master.setStyle(shapes.background(root.path("cSld", "bg")));
		// The key comes from the registry's text part generator. It is cached and passed on before
		// the layouts are built, so each layout can refer to its master.
		key = context.getRegistry().getGenerator(PresentationContext.textPartKey).nextKey();
		writer.addTextSync(key, master);
		masterKeys.put(path, key);

		PartNode layouts = root.child("sldLayoutIdLst");
		if (layouts != null) {
			for (PartNode id : layouts.children("sldLayoutId")) {
				String layoutPath = TargetResolver.resolve(part, id.attr("r:id"));
				if (layoutPath != null) {
					layout(layoutPath, key, master);
				}
			}
		}
		return key;
	}

	private SequenceKey layout(String path, SequenceKey masterKey, SeriesFormat master) {
		SequenceKey key = layoutKeys.get(path);
		DocumentPart part = (DocumentPart) source.get(new ContainerKey(path, "SlideLayout"));
		if (key != null || part == null) {
			return key;
		}
		PartNode root = (PartNode) part.getContent();
		// The parent builder comes from the layout's own slideMaster relationship, not from the
		// master that listed it. If that master was not built, the parent is null and the layout's
		// placeholders inherit nothing.
		String masterPath = target(part, "slideMaster");
		PptxShapeBuilder shapes = new PptxShapeBuilder(context, part, pictureMap(part), (SlideTheme) master.getStyle(),
				builders.get(masterPath));
		builders.put(path, shapes);
		ChartSeriesModel layout = new ChartSeriesModel(context, shapes.buildTree(root.path("cSld", "spTree")), masterKey);
		layout.setColorMap(colorMap(root.path("clrMapOvr", "overrideClrMapping")));
		layout.setStyle(shapes.background(root.path("cSld", "bg")));
		// Layout keys are drawn from the generator named by the master's generator key.
		key = context.getRegistry().getGenerator(master.getGeneratorKey()).nextKey();
		writer.addLayoutSync(key, layout);
		layoutKeys.put(path, key);
		return key;
	}

	private void slide(DocumentPart part) {
		String layoutPath = target(part, "slideLayout");
		SequenceKey layoutKey = layoutPath == null ? null : layoutKeys.get(layoutPath);
		// A slide without a layout relationship, or whose layout was not built, is skipped without
		// any error.
		if (layoutKey == null) {
			return;
		}
		ChartSeriesModel layout = context.getLayout(layoutKey);
		PartNode root = (PartNode) part.getContent();
		PptxShapeBuilder shapes = new PptxShapeBuilder(context, part, pictureMap(part), (SlideTheme) layout.getStyle(),
				builders.get(layoutPath));
		ChartSeriesPair slide = new ChartSeriesPair(context, shapes.buildTree(root.path("cSld", "spTree")), layoutKey, null, (byte) 0);
		slide.setColorMap(colorMap(root.path("clrMapOvr", "overrideClrMapping")));
		slide.setStyle(shapes.background(root.path("cSld", "bg")));
		// A slide without the show attribute counts as shown.
		slide.setShown(root.boolAttr("show", true));
		writer.addSlideSync(slide);
	}

	/**
	 * The theme of a master (its theme relationship), read once per theme part.
	 */
	private SlideTheme theme(DocumentPart master) {
		String path = target(master, "theme");
		// A master without a theme relationship has a null path, so its theme is built each time
		// and never cached. A theme part without clrScheme gets the default colours, and one
		// without font or format schemes keeps the theme's own values for those.
		SlideTheme theme = path == null ? null : themes.get(path);
		if (theme != null) {
			return theme;
		}
		DocumentPart part = path == null ? null : (DocumentPart) source.get(new ContainerKey(path, "Theme"));
		PartNode elements = part == null ? null : ((PartNode) part.getContent()).child("themeElements");
		FixedColorScheme colors = new FixedColorScheme();
		PartNode scheme = elements == null ? null : elements.child("clrScheme");
		if (scheme == null) {
			theme = new SlideTheme(context, SlideTheme.DEFAULT_COLORS);
		} else {
			colors.dark1 = ColorConverter.toColor(ColorSpec.of(scheme.child("dk1")));
			colors.light1 = ColorConverter.toColor(ColorSpec.of(scheme.child("lt1")));
			colors.dark2 = ColorConverter.toColor(ColorSpec.of(scheme.child("dk2")));
			colors.light2 = ColorConverter.toColor(ColorSpec.of(scheme.child("lt2")));
			colors.accent1 = ColorConverter.toColor(ColorSpec.of(scheme.child("accent1")));
			colors.accent2 = ColorConverter.toColor(ColorSpec.of(scheme.child("accent2")));
			colors.accent3 = ColorConverter.toColor(ColorSpec.of(scheme.child("accent3")));
			colors.accent4 = ColorConverter.toColor(ColorSpec.of(scheme.child("accent4")));
			colors.accent5 = ColorConverter.toColor(ColorSpec.of(scheme.child("accent5")));
			colors.accent6 = ColorConverter.toColor(ColorSpec.of(scheme.child("accent6")));
			colors.hyperlink = ColorConverter.toColor(ColorSpec.of(scheme.child("hlink")));
			colors.hyperlinkFollowed = ColorConverter.toColor(ColorSpec.of(scheme.child("folHlink")));
			theme = new SlideTheme(context, colors);
		}
		PartNode fonts = elements == null ? null : elements.child("fontScheme");
		if (fonts != null) {
			theme.majorFont = typeface(fonts.path("majorFont", "latin"));
			theme.minorFont = typeface(fonts.path("minorFont", "latin"));
		}
		PartNode formats = elements == null ? null : elements.child("fmtScheme");
		if (formats != null) {
			// pictureMap(part) also adds the theme's own pictures to the context, so theme fills
			// can refer to them.
			FillFactory fills = new FillFactory(part, new ContainerKey(path, "Theme"), pictureMap(part));
			addFills(fills, formats.child("fillStyleLst"), theme.fillStyles);
			addFills(fills, formats.child("bgFillStyleLst"), theme.backgroundFillStyles);
			PartNode lines = formats.child("lnStyleLst");
			if (lines != null) {
				for (PartNode line : lines.children("ln")) {
					theme.lineStyles.add(LineConverter.createLine(LineProperties.of(line)));
				}
			}
		}
		if (path != null) {
			themes.put(path, theme);
		}
		return theme;
	}

	/**
	 * The target of the part's (last) relationship of that type, or null.
	 */
	private static String target(DocumentPart part, String type) {
		// A later match overwrites an earlier one, so with several relationships of the type the
		// last in the map's iteration order wins.
		String target = null;
		for (Relationship relationship : part.relationships.values()) {
			if (relationship.type.matchesSuffix(RELATIONSHIPS + type)) {
				target = relationship.target;
			}
		}
		return target;
	}

	private static void addFills(FillFactory factory, PartNode list, List<Fill> fills) {
		if (list == null) {
			return;
		}
		// Every child adds exactly one entry, using Fill.NONE when it cannot be read, so each
		// child keeps its list position in fills.
		for (PartNode node : list.getChildren()) {
			FillChoice choice = new FillChoice();
			Fill fill = FillChoice.readFill(node, choice) ? factory.createFill(choice) : null;
			fills.add(fill != null ? fill : Fill.NONE);
		}
	}

	private static String typeface(PartNode font) {
		String name = font == null ? null : font.attr("typeface");
		// An empty typeface counts as none.
		return name == null || name.length() == 0 ? null : name;
	}

	/**
	 * The colour map of p:clrMap or a:overrideClrMapping; null when node is null (the parent's map
	 * then applies).
	 */
	static Map<SchemeColor, SchemeColor> colorMap(PartNode node) {
		if (node == null) {
			return null;
		}
		Map<SchemeColor, SchemeColor> map = new EnumMap<SchemeColor, SchemeColor>(SchemeColor.class);
		String[] slots = {"bg1", "tx1", "bg2", "tx2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "hlink", "folHlink"};
		// Only slots whose attribute names a known scheme colour are mapped. An override element
		// with no usable attribute gives an empty map rather than null.
		for (String slot : slots) {
			SchemeColor to = ColorConverter.toSchemeColor(node.attr(slot));
			if (to != null) {
				map.put(ColorConverter.toSchemeColor(slot), to);
			}
		}
		return map;
	}

	/**
	 * The pictures of a part for FillFactory, by ContainerKey(part path, picture path); each
	 * picture is added to the context the first time a part refers to it.
	 */
	private HashMap pictureMap(DocumentPart part) {
		HashMap map = new HashMap();
		if (part == null) {
			return map;
		}
		// Relationships whose target has no Picture record in the source are skipped. A new
		// picture takes the next key of the picture generator and is written once; later parts
		// reuse that key from pictures. The returned map is keyed by the referring part's name, so
		// one picture gets an entry for each part that uses it.
		for (Relationship relationship : part.relationships.values()) {
			PictureRecord record = (PictureRecord) source.get(new ContainerKey(relationship.target, "Picture"));
			if (record == null) {
				continue;
			}
			SequenceKey key = pictures.get(relationship.target);
			if (key == null) {
				key = context.getRegistry().getGenerator(PresentationContext.picturePartKey).nextKey();
				writer.addPictureSync(key, new FileImage(context, record.getFile(), record.getFormat()));
				pictures.put(relationship.target, key);
			}
			map.put(new ContainerKey(part.getName(), relationship.target), key);
		}
		return map;
	}
}
