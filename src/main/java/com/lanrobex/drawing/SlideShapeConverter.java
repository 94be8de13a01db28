/*
 * Converts one slide, notes page or master into the drawing model's group, text, picture and
 * connector shapes, reading Escher drawing containers from a record source. loadContainers must
 * run first. It walks the document, notes, slide and master containers to fill the shared fields:
 * text styles, guides, background shape, header/footer shapes and colour maps. It then creates the
 * renderContext used for text. buildSlide then walks the slide's group container and sends each
 * child to buildShape or buildGroup, which use the fill, line, transform, geometry and gradient
 * helpers; every built shape gets a key from a per-sheet sequence generator in the context's
 * registry.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


/**
 * Holds per-sheet state in its fields, so one instance serves one sheet; the fields set by
 * loadContainers are read by every build method, and renderContext's public fields are reassigned
 * for each text shape before render is called.
 */
public abstract class SlideShapeConverter {

	/**
	 * Id of the sheet being converted; it keys the slide, notes and master record lookups and
	 * prefixes every generator key, so each sheet keeps its own shape key sequences.
	 */
	protected int slideId;
	protected PresentationContext documentContext;
	/**
	 * Lookup of parsed records by ContainerKey; every lookup here is guarded by contains before
	 * get.
	 */
	protected ReadSource recordSource;
	/**
	 * Solver container of the slide's or master's drawing; buildShape scans its children for the
	 * connector rule whose connector id matches a connector shape.
	 */
	protected EscherContainer slideRoot;
	/**
	 * Background shape whose options feed buildFill; it comes from the slide, notes page, layout
	 * slide or master depending on the follow-master flags read in loadContainers.
	 */
	protected EscherContainer masterRoot;
	/**
	 * Shape names collected by ShapeIdMapper at the end of loadContainers; handed to the text
	 * importer and to each ConnectionResolver.
	 */
	protected Map shapeNames;
	protected TextStyles textStyles;
	/**
	 * Guides of the slide's master (or of the master sheet itself); findConnection matches
	 * connection refs against their types.
	 */
	protected GuideRef[] guides;
	/**
	 * Set only when the slide list's guide has type 4; findConnection falls back to it when the
	 * master guides hold no type-4 guide.
	 */
	protected GuideRef centerGuide;
	protected GuideRef layoutGuide;
	/**
	 * Built from the document's master ids; mapMasterIndex looks up a ref id in it to get the
	 * persist id that keys a MainMasterContainer.
	 */
	protected ColorMapping layoutColorMap;
	/**
	 * Built from the document's notes ids; read by mapNotesIndex and findConnection and handed to
	 * renderContext as its colour mapping.
	 */
	protected ColorMapping themeColorMap;
	/**
	 * Created last in loadContainers and null before that, so text shapes with a connection ref
	 * cannot be converted until loadContainers has run.
	 */
	protected SlideTextImporter renderContext;
	/**
	 * Child records of the drawing group's blip store; pattern fills index it with a 1-based
	 * property value that is checked against its size.
	 */
	protected List themeColors;
	private HeaderFooter headerFooter;
	/**
	 * Date, footer, slide number and header shapes taken from the master or layout slide;
	 * buildSlide appends them to a slide that has no placeholder of that kind.
	 */
	private EscherContainer dateShape;
	private EscherContainer footerShape;
	private EscherContainer slideNumberShape;
	private EscherContainer headerShape;
	/**
	 * Theme style from the document environment; buildTextShape resolves a theme colour ref
	 * through it when a connection ref has a connection site.
	 */
	private ThemeStyle themeStyle;
	protected ContainerKind containerKind;
	/**
	 * Not set by the constructor; whatever value it holds when loadContainers runs is passed to
	 * SlideTextImporter.
	 */
	protected int sheetIndex;
	/**
	 * Caller's map from a 0-based picture index (boxed Integer) to a picture part key; the
	 * reference itself is stored, so keys added here are seen by the caller and by any converter
	 * given the same map.
	 */
	protected Map imageCache;

	/**
	 * Stores the arguments only; no records are read until loadContainers is called.
	 */
	public SlideShapeConverter(int sheetId, PresentationContext documentContext, Map imageCache, ReadSource recordSource, ContainerKind containerKind) {
		this.slideId = sheetId;
		this.documentContext = documentContext;
		this.recordSource = recordSource;
		this.imageCache = imageCache;
		this.containerKind = containerKind;
	}

	/**
	 * Fills the shared fields in a fixed order: first from the document container, then from this
	 * sheet's SlideContainer and its master or layout, or, when no SlideContainer has this id,
	 * from the MainMasterContainer with this id. The document stage supplies the colour maps,
	 * header/footer settings, theme style, centre guide and blip store, and for notes kinds the
	 * notes and notes-master records. Later steps overwrite earlier ones and missing records are
	 * skipped, leaving fields null. It ends by creating renderContext.
	 */
	public final void loadContainers() {
		boolean gotTextStyles = false;
		// The document container sits under the root path with no id; without it the notes stage
		// is skipped but the slide and master stages still run.
		ContainerKey gkey = new ContainerKey("/", "DocumentContainer");
		if(recordSource.contains(gkey)){
			ContainerContent gcc = ((ContainerRecord)recordSource.get(gkey)).getContent();
			if(gcc instanceof DocumentContainer){
				DocumentContainer dc = (DocumentContainer)gcc;
				DocumentInfo di = dc.getDocumentInfo();
				// Each map is kept only when present; with a null map, mapMasterIndex and
				// mapNotesIndex return -1 and findConnection leaves its guide type at -1.
				if(dc.getMasterIds() != null) {
					layoutColorMap = dc.getMasterIds();
				}
				if(dc.getNotesIds() != null) {
					themeColorMap = dc.getNotesIds();
				}
				if(dc.getHeaderFooter() != null){
					headerFooter = dc.getHeaderFooter();
				}
				// Every link of the chain is null-checked, so a document without an environment
				// style record leaves themeStyle null and buildTextShape then gets no theme colour
				// ref for a connection site.
				if(dc.getEnvironment() != null && dc.getEnvironment().getContainer() != null && dc.getEnvironment().getContainer().getStyleRecord() != null && 
						dc.getEnvironment().getContainer().getStyleRecord().getContainer() != null) {
					themeStyle = dc.getEnvironment().getContainer().getStyleRecord().getContainer().getThemeStyle();
				}
				// Only a guide of type 4 is kept; findConnection uses it as the centre guide when
				// the master has none of that type.
				if(dc.getSlideListInfo() != null && dc.getSlideListInfo().getCenterGuide() != null) {
					GuideRef ref = dc.getSlideListInfo().getCenterGuide();
					if(4 == ref.getType()) {
						centerGuide = ref;
					}
				}
				// The blip store's children become themeColors; pattern fills later pick entry n -
				// 1 for a stored index n.
				if(dc.getDrawingGroup() != null && dc.getDrawingGroup().getContainer() != null && dc.getDrawingGroup().getContainer().getBlipStore() != null) {
					EscherContainer themeClrs = dc.getDrawingGroup().getContainer().getBlipStore();
					if(themeClrs != null) {
						themeColors = themeClrs.getChildRecords();
					}
				}
				// For a notes page, text styles come from the notes record when it does not follow
				// the master scheme, else from the notes master; gotTextStyles records that a
				// source already won, so later steps leave textStyles alone.
				if(ContainerKind.Notes == containerKind) {
					gkey = new ContainerKey("/", "NotesContainer", slideId);
					if(recordSource.contains(gkey)){
						ContainerContent ncc = ((ContainerRecord)recordSource.get(gkey)).getContent();
						if(ncc instanceof NotesContainer){
							NotesContainer nc = (NotesContainer)ncc;
							NotesAtom nkd = nc.getNotesAtom();
							if(!nkd.isFollowMasterScheme()) {
								textStyles = nc.getTextStyles();
								gotTextStyles = true;
							}
							// The notes master id is read from the document info, not from the
							// notes record, so every notes page in this path resolves to the same
							// notes master.
							int npi = di.getNotesMasterId();
							gkey = new ContainerKey("/", "NotesContainer", npi);
							if(recordSource.contains(gkey)){
								ncc = ((ContainerRecord)recordSource.get(gkey)).getContent();
								if(ncc instanceof NotesContainer) {
									NotesContainer pnc = (NotesContainer)ncc;
									if(!gotTextStyles) {
										textStyles = pnc.getTextStyles();
										gotTextStyles = true;
									}
									// The notes master's master id is mapped to a persist id by
									// mapMasterIndex before the MainMasterContainer lookup; only
									// that master's layout guide is taken.
									int ri = mapMasterIndex(pnc.getNotesAtom().getMasterId());
									gkey = new ContainerKey("/", "MainMasterContainer", ri);
									if(recordSource.contains(gkey)){
										ContainerContent mcc = ((ContainerRecord)recordSource.get(gkey)).getContent();
										if(mcc instanceof MainMasterContainer){
											MainMasterContainer mc = (MainMasterContainer)mcc;
											layoutGuide = mc.getLayoutGuide();
										}
									}
								}
							}
							// When the notes page keeps its own background, its background shape
							// becomes masterRoot for buildFill; text styles are taken from the
							// notes record here only if neither earlier step set them.
							if(!nkd.isFollowMasterBackground()) {
								if(!gotTextStyles) {
									textStyles = nc.getTextStyles();
								}
								if(nc.getDrawing() != null && nc.getDrawing().getDrawingContainer() != null && nc.getDrawing().getDrawingContainer().getBackgroundShape() != null) {
									masterRoot = nc.getDrawing().getDrawingContainer().getBackgroundShape();
								}
							}
						}
					}
				} else 
					if(ContainerKind.NotesMaster == containerKind) {
					// A notes master always uses its own text styles and background shape, and
					// takes the layout guide from its main master.
					gkey = new ContainerKey("/", "NotesContainer", slideId);
					if(recordSource.contains(gkey)){
						ContainerContent ncc = ((ContainerRecord)recordSource.get(gkey)).getContent();
						if(ncc instanceof NotesContainer){
							NotesContainer nc = (NotesContainer)ncc;
							textStyles = nc.getTextStyles();
							if(nc.getDrawing() != null && nc.getDrawing().getDrawingContainer() != null && nc.getDrawing().getDrawingContainer().getBackgroundShape() != null) {
								masterRoot = nc.getDrawing().getDrawingContainer().getBackgroundShape();
							}
							int ri = mapMasterIndex(nc.getNotesAtom().getMasterId());
							gkey = new ContainerKey("/", "MainMasterContainer", ri);
							if(recordSource.contains(gkey)){
								ContainerContent mcc = ((ContainerRecord)recordSource.get(gkey)).getContent();
								if(mcc instanceof MainMasterContainer){
									MainMasterContainer mc = (MainMasterContainer)mcc;
									layoutGuide = mc.getLayoutGuide();
								}
							}
						}
					}
				}
			}
		}

		// A SlideContainer under this id marks a normal slide; otherwise the id is tried as a
		// MainMasterContainer in the else branch below.
		gkey = new ContainerKey("/", "SlideContainer", slideId);
		if(recordSource.contains(gkey)){
			ContainerContent cc = ((ContainerRecord)recordSource.get(gkey)).getContent();
			if(cc instanceof SlideContainer){
				SlideContainer sc = (SlideContainer)cc;
				// The solver container holds the connector rules that buildShape matches against
				// connector shape ids.
				if(sc.getDrawing() != null && sc.getDrawing().getDrawingContainer() != null) {
					slideRoot = sc.getDrawing().getDrawingContainer().getSolverContainer();
				}
				// A slide-level header/footer record replaces the document-level one read above.
				if(sc.getHeaderFooter() != null) {
					headerFooter = sc.getHeaderFooter();
				}
				SlideAtom skd = sc.getSlideAtom();
				// The slide atom's master id is mapped through layoutColorMap; the result keys
				// either a MainMasterContainer or, failing that, another SlideContainer acting as
				// the layout.
				int ri = mapMasterIndex(skd.getMasterId());
				gkey = new ContainerKey("/", "MainMasterContainer", ri);
				if(recordSource.contains(gkey)){
					ContainerContent mcc = ((ContainerRecord)recordSource.get(gkey)).getContent();
					if(mcc instanceof MainMasterContainer){
						MainMasterContainer mc = (MainMasterContainer)mcc;
						// From a direct master, guides and all four header/footer shapes are
						// taken, and each shape replaces any earlier value even when the master's
						// shape is null.
						if(mc.getGuides() != null) {
							guides = mc.getGuides();
						}
						if(mc.getDrawing() != null) {
							SlideDrawing trio = mc.getDrawing();
							dateShape = trio.getDateShape();
							footerShape = trio.getFooterShape();
							slideNumberShape = trio.getSlideNumberShape();
							headerShape = trio.getHeaderShape();
						}
					}
				} else {
					// The master id names another slide: its drawing supplies the header/footer
					// shapes first, then its own master fills only those still null and supplies
					// the guides.
					gkey = new ContainerKey("/", "SlideContainer", ri);
					if(recordSource.contains(gkey)){
						ContainerContent lcc = ((ContainerRecord)recordSource.get(gkey)).getContent();
						if(lcc instanceof SlideContainer) {
							SlideContainer lsc = (SlideContainer)lcc;
							if(lsc.getDrawing() != null) {
								SlideDrawing trio = lsc.getDrawing();
								dateShape = trio.getDateShape();
								footerShape = trio.getFooterShape();
								slideNumberShape = trio.getSlideNumberShape();
								headerShape = trio.getHeaderShape();
							}
							if(lsc.getSlideAtom() != null) {
								int ri1 = mapMasterIndex(lsc.getSlideAtom().getMasterId());
								gkey = new ContainerKey("/", "MainMasterContainer", ri1);
								if(recordSource.contains(gkey)){
									ContainerContent mcc = ((ContainerRecord)recordSource.get(gkey)).getContent();
									if(mcc instanceof MainMasterContainer){
										MainMasterContainer mc = (MainMasterContainer)mcc;
										if(mc.getGuides() != null) {
											guides = mc.getGuides();
										}
										if(mc.getDrawing() != null) {
											SlideDrawing trio = mc.getDrawing();
											if(dateShape == null) dateShape = trio.getDateShape();
											if(footerShape == null) footerShape = trio.getFooterShape();
											if(slideNumberShape == null) slideNumberShape = trio.getSlideNumberShape();
											if(headerShape == null) headerShape = trio.getHeaderShape();
										}
									}
								}
							}
						}
					}
				}
				// gotTextStyles is reset from the slide atom alone, so a value set in the notes
				// stage does not carry into the slide stage.
				if(!skd.isFollowMasterScheme()) {
					textStyles = sc.getTextStyles();
					gotTextStyles = true;
				} else {
					gotTextStyles = false;
				}
				// A slide with its own background uses its drawing's background shape; otherwise
				// the background, and the text styles when the slide follows the master scheme,
				// come from the same master or layout slide found above.
				if(!skd.isFollowMasterBackground()) {
					if(!gotTextStyles) {
						textStyles = sc.getTextStyles();
					}
					if(sc.getDrawing() != null && sc.getDrawing().getDrawingContainer() != null &&
							sc.getDrawing().getDrawingContainer().getBackgroundShape() != null) {
						masterRoot = sc.getDrawing().getDrawingContainer().getBackgroundShape();
					}
				} else {
					// ri is recomputed from the same master id, giving the same key as the
					// header/footer lookup above.
					ri = mapMasterIndex(skd.getMasterId());
					gkey = new ContainerKey("/", "MainMasterContainer", ri);
					if(recordSource.contains(gkey)){
						ContainerContent mcc = ((ContainerRecord)recordSource.get(gkey)).getContent();
						if(mcc instanceof MainMasterContainer) {
							MainMasterContainer mc = (MainMasterContainer)mcc;
							if(!gotTextStyles) {
								textStyles = mc.getTextStyles();
							}
							if(mc.getDrawing() != null && mc.getDrawing().getDrawingContainer() != null && mc.getDrawing().getDrawingContainer().getBackgroundShape() != null) {
								masterRoot = mc.getDrawing().getDrawingContainer().getBackgroundShape();
							}
						}
					} else {
						// When the master id names a slide rather than a main master, that slide's
						// text styles and background are used, not those of its own master.
						gkey = new ContainerKey("/", "SlideContainer", ri);
						if(recordSource.contains(gkey)){
							ContainerContent lcc = ((ContainerRecord)recordSource.get(gkey)).getContent();
							if(lcc instanceof SlideContainer) {
								SlideContainer lsc = (SlideContainer)lcc;
								if(!gotTextStyles) {
									textStyles = lsc.getTextStyles();
								}
								if(lsc.getDrawing() != null && lsc.getDrawing().getDrawingContainer() != null && 
										lsc.getDrawing().getDrawingContainer().getBackgroundShape() != null) {
									masterRoot = lsc.getDrawing().getDrawingContainer().getBackgroundShape();
								}
							}
						}
					}
				}
			}
		} else {
			// With no slide of this id the sheet is a master, and its own solver container,
			// guides, text styles and background shape are used directly.
			gkey = new ContainerKey("/", "MainMasterContainer", slideId);
			if(recordSource.contains(gkey)){
				ContainerContent cc = ((ContainerRecord)recordSource.get(gkey)).getContent();
				if(cc instanceof MainMasterContainer){
					MainMasterContainer mc = (MainMasterContainer)cc;
					if(mc.getDrawing() != null && mc.getDrawing().getDrawingContainer() != null) {
						slideRoot = mc.getDrawing().getDrawingContainer().getSolverContainer();
					}
					if(mc.getGuides() != null) {
						guides = mc.getGuides();
					}
					textStyles = mc.getTextStyles();
					if(mc.getDrawing() != null && mc.getDrawing().getDrawingContainer() != null &&
							mc.getDrawing().getDrawingContainer().getBackgroundShape() != null) {
						masterRoot = mc.getDrawing().getDrawingContainer().getBackgroundShape();
					}
				}
			}
		}

		// Shape names are collected only after all containers are read; renderContext receives the
		// field values as they stand now, so assigning one of these fields afterwards does not
		// update it.
		shapeNames = new ShapeIdMapper(documentContext).collectNames(recordSource);
		renderContext = new SlideTextImporter(slideId, sheetIndex, shapeNames);
		renderContext.colorMapping = themeColorMap;
		renderContext.textStyles = textStyles;
		renderContext.guides = guides;
		renderContext.centerGuide = centerGuide;
		renderContext.layoutGuide = layoutGuide;
		renderContext.headerFooter = headerFooter;
	}

	/**
	 * Builds a fill binding from the background shape's options: it applies only when masterRoot
	 * is set and the shape's property 831 is positive, and reads the fill kind from masterRoot's
	 * property 384, or 0 when that is absent. The shape must have an options table. It returns
	 * null when these conditions fail, and a StyleBinding with no value when the kind is unknown
	 * or its data is missing. Kinds follow buildShapeFill, except that every gradient uses the
	 * rectangle path shape and no opacity is applied.
	 */
	protected final StyleBinding buildFill(EscherContainer shape) {
		Fill fill = null;
		StyleBinding styl = null;
		if(shape != null && masterRoot != null) {
			OfficeArtPropertyTable mskd = masterRoot.getOptions();
			OfficeArtProperty bop = shape.getOptions().getProperty(831);
			if(bop != null && bop.getValue() > 0) {
				OfficeArtProperty fPix = mskd.getProperty(384);
				int fop = fPix == null ? 0 : fPix.getValue();
				switch (fop) {
				case 0: {
					// Solid kind: getSolidColor returns null when masterRoot's property 447 has
					// bit 0x00100000 set and bit 0x10 clear, which here gives a transparent fill
					// rather than no fill.
					RgbColor rgb = getSolidColor(mskd);
					fill = new SolidFill(rgb == null ? DrawingColor.TRANSPARENT : DrawingColor.fromArgbHex(rgb.argb));
				}
				break;
				case 1: {
					OfficeArtProperty ixf = mskd.getProperty(390);
					// Pattern kind: property 390 is a 1-based index into themeColors and must lie
					// in 1..size, e.g. 3 picks entry 2; background colour 387 defaults to white
					// and foreground 385 to black, both fully opaque.
					if(ixf != null && themeColors != null && ixf.getValue() >= 1 && ixf.getValue() <= themeColors.size()) {
						int syi = ixf.getValue() - 1;
						ColorSchemeType syc = PptUtils.toPatternType(((BlipStoreEntry)themeColors.get(syi)).getData());
						OfficeArtProperty brcl = mskd.getProperty(387);
						OfficeArtProperty frcl = mskd.getProperty(385);
						DrawingColor bfg = brcl == null ? DrawingColor.WHITE : DrawingColor.fromArgbHex(resolveColor(brcl.getValue(), 255).argb);
						DrawingColor ffg = frcl == null ? DrawingColor.BLACK : DrawingColor.fromArgbHex(resolveColor(frcl.getValue(), 255).argb);
						fill = new PatternFill(syc, bfg, ffg);
					}
				}
				break;
				case 2:
				case 3: {
					OfficeArtProperty ixf = mskd.getProperty(390);
					if(ixf != null) {
						// Picture kinds: property 390 minus one keys imageCache. A first use draws
						// the next key from the picture part generator and caches it; when that
						// generator is not registered the key stays null and nothing is cached, so
						// a later call tries again.
						int imnu = ixf.getValue() - 1;
						SequenceKey oid = null;
						if(imageCache.get(imnu) == null) {
							if(documentContext.getRegistry().getGenerator(PresentationContext.picturePartKey) != null) {
								oid = documentContext.getRegistry().getGenerator(PresentationContext.picturePartKey).nextKey();
								imageCache.put(new Integer(imnu), oid);
							}
						} else {
							oid = (SequenceKey)imageCache.get(imnu);
						}
						Insets insets = new Insets(0, 0, 0, 0);
						Insets srcRect = new Insets(0, 0, 0, 0);
						// Kind 2 uses the ShadeFill constructor taking true and kind 3 the
						// three-argument one; both use zero insets and a zero source rectangle.
						if(2 == fop)
							fill = new ShadeFill(oid, insets, srcRect, true);
						else
							fill = new ShadeFill(oid, insets, srcRect);

					}
				}
				break;
				case 4: {
					// Kinds 4 and 7 build a linear gradient and 5, 6 and 8 a rectangle path
					// gradient, all from masterRoot's options rather than the shape's.
					fill = buildLinearGradient(masterRoot);
				}
				break;
				case 5: {
					fill = buildPathGradient(masterRoot, GeometryKind.Rectangle, fop);
				}
				break;
				case 6: {
					fill = buildPathGradient(masterRoot, GeometryKind.Rectangle, fop);
				}
				break;
				case 7: {
					fill = buildLinearGradient(masterRoot);
				}
				break;
				case 8: {
					fill = buildPathGradient(masterRoot, GeometryKind.Rectangle, fop);
				}
				break;
				default:
					break;
				}
				styl = new StyleBinding(documentContext, false);
				if(fill != null)
					styl.setValue(fill);
			}
		}
		return styl;
	}

	/**
	 * Turns a drawing into a root group with every lock flag set: the root shape is the drawing's
	 * background shape or else its group shape, keyed by its shape id. Children of the group
	 * container are converted in order, and for a Slide the master's date, footer, slide number
	 * and header shapes are appended after them. loadContainers must have run, as the children
	 * read the shared fields.
	 */
	protected final SimpleGroupShape buildSlide(SlideDrawing sset) {
		// The generator is registered on first use only, and the slideId prefix keeps each sheet's
		// root keys in their own sequence.
		GeneratorKey rik = GeneratorKey.of(SimpleGroupShape.class, slideId + "03_Slide_RootShape");
		if (documentContext.getRegistry().getGenerator(rik) == null) {
			documentContext.getRegistry().register(rik, new SequenceGenerator(1L));
		}

		EscherContainer rot = sset.getDrawingContainer();
		EscherContainer nrot = rot.getBackgroundShape();
		
		// One of the two must exist, because nrot's shape id is read next.
		if(nrot == null && rot.getGroupContainer() != null && rot.getGroupContainer().getGroupShape() != null) {
			nrot = rot.getGroupContainer().getGroupShape();
		}

		// The key is parsed from the file's shape id rather than drawn with nextKey, then added to
		// the generator; e.g. shape id 1024 gives the key for "1024".
		SequenceKey octd = documentContext.getRegistry().getGenerator(rik).parseKey(String.valueOf(nrot.getShapeId()));

		documentContext.getRegistry().getGenerator(rik).addKey(octd);
		
		SimpleGroupShape.Builder gbrs = new SimpleGroupShape.Builder(octd, nrot.getShapeTypeName());

		// The root draws no outline and all its lock flags are set to true.
		gbrs.template = ShapeNoLine.getInstance();

		gbrs.lockUngroup = true;
		gbrs.lockChildSelection = true;
		gbrs.lockAspect = true;
		gbrs.lockGrouping = true;
		gbrs.lockMove = true;
		gbrs.lockMove = true;
		gbrs.lockSelection = true;

		EscherContainer otd = rot.getGroupContainer();

		// The first element must be a shape container (record type -4092), taken as the group's
		// own shape and not converted; if it is anything else no children are added. Later
		// children of type -4092 go to buildShape and -4093 to buildGroup, while other types and
		// null results are skipped.
		Iterator descs = otd.childIterator();

		ShapeChild desc = (ShapeChild)descs.next();
		if(desc instanceof EscherContainer && -4092 == desc.getRecordType()) {
			while(descs.hasNext()) {
				desc = (ShapeChild)descs.next();
				Shape snr = null;
				if(-4092 == desc.getRecordType()) snr = buildShape((EscherContainer)desc);
				else if(-4093 == desc.getRecordType()) snr = buildGroup((EscherContainer)desc);
				if(snr != null) gbrs.addChild(snr);
			}
		}
		
		// Master shapes are added only to slides, each only when the slide's group has no
		// placeholder of that kind, the header/footer record says it is shown and loadContainers
		// found the shape; the order is date, footer, slide number, header.
		if(ContainerKind.Slide == containerKind) {
			if(!PptUtils.hasDatePlaceholder(otd) && headerFooter != null && headerFooter.isDateShown() && dateShape != null) {
				Shape snr = null;
				snr = buildShape(dateShape);
				if(snr != null) gbrs.addChild(snr);
			}

			if(!PptUtils.hasFooterPlaceholder(otd) && headerFooter != null && headerFooter.isFooterShown() && footerShape != null) {
				Shape snr = null;
				snr = buildShape(footerShape);
				if(snr != null) gbrs.addChild(snr);
			}
			
			if(!PptUtils.hasSlideNumberPlaceholder(otd) && headerFooter != null && headerFooter.isSlideNumberShown() && slideNumberShape != null) {
				Shape snr = null;
				snr = buildShape(slideNumberShape);
				if(snr != null) gbrs.addChild(snr);
			}
	
			if(!PptUtils.hasHeaderPlaceholder(otd) && headerFooter != null && headerFooter.isHeaderShown() && headerShape != null) {
				Shape snr = null;
				snr = buildShape(headerShape);
				if(snr != null) gbrs.addChild(snr);
			}
		}

		SimpleGroupShape res = (SimpleGroupShape)gbrs.build(documentContext);

		return res;
	}

	/**
	 * Chooses the converter by shape type: 32 to 40 build a connector, 75 and 201 a picture, and
	 * every other type a story shape through buildTextShape. A connector is built only when the
	 * shape has an options table; otherwise null is returned and the caller skips it.
	 */
	private Shape buildShape(EscherContainer sp) {
		Shape ret = null;
		short st = sp.getShapeRecord().getShapeType();
		switch(st) {
		case 32: /* connectors */
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		{
			OfficeArtPropertyTable skd = sp.getOptions();
			if(skd != null) {

				// Connectors use their own per-sheet generator, keyed from the shape id as for the
				// other shape kinds.
				GeneratorKey rik = GeneratorKey.of(ConnectionShape.class, slideId + "03_Slide_ConnectionShape");
				if (documentContext.getRegistry().getGenerator(rik) == null) {
					documentContext.getRegistry().register(rik, new SequenceGenerator(1L));
				}
				int fnk = sp.getShapeId();
				SequenceKey octd = documentContext.getRegistry().getGenerator(rik).parseKey(String.valueOf(fnk));
				documentContext.getRegistry().getGenerator(rik).addKey(octd);

				ConnectionShape.Builder conn = new ConnectionShape.Builder(octd, sp.getShapeTypeName());
				// The requested locks decide which entries readLocks fills; each entry is then
				// copied to the builder field it names.
				List lcks = new ArrayList();
				lcks.add(ShapeLock.noAdjustHandles);
				lcks.add(ShapeLock.noChangeArrowheads);
				lcks.add(ShapeLock.noChangeAspect);
				lcks.add(ShapeLock.noChangeShapeType);
				lcks.add(ShapeLock.noEditPoints);
				lcks.add(ShapeLock.noGroup);
				lcks.add(ShapeLock.noMove);
				lcks.add(ShapeLock.noResize);
				lcks.add(ShapeLock.noRotation);
				lcks.add(ShapeLock.noSlection);
				Map locks = readLocks(lcks, skd);

				for(Iterator i = locks.keySet().iterator(); i.hasNext(); ){
					ShapeLock k = (ShapeLock)i.next();
					switch(k) {
					case noAdjustHandles:
						conn.lockAdjustHandles = (Boolean)locks.get(k);
						break;
					case noChangeArrowheads:
						conn.lockArrowheads = (Boolean)locks.get(k);
						break;
					case noChangeAspect:
						conn.lockAspect = (Boolean)locks.get(k);
						break;
					case noChangeShapeType:
						conn.lockShapeType = (Boolean)locks.get(k);
						break;
					case noEditPoints:
						conn.lockPoints = (Boolean)locks.get(k);
						break;
					case noGroup:
						((Boolean)locks.get(k)).booleanValue();
						conn.lockGrouping = true;
						break;
					case noMove:
						conn.lockMove = (Boolean)locks.get(k);
						break;
					case noResize:
						conn.lockMove = (Boolean)locks.get(k);
						break;
					case noRotation:
						conn.lockRotation = (Boolean)locks.get(k);
						break;
					case noSlection:
						conn.lockSelection = (Boolean)locks.get(k);
						break;
					default:
						continue;
					}
				}

				// wrapMode comes from property 772 through getVerticalAnchor, and the builder's
				// textProps field receives the outline built by buildLineStyle.
				conn.wrapMode = getVerticalAnchor(skd);

				conn.textProps = buildLineStyle(skd);

				conn.properties = buildTransform(skd, sp);
				// The preset name comes from the shape type name; adjustments are attached only
				// when buildAdjustments returns a non-empty map, since it returns null for arrows
				// and callouts and may return an empty map.
				String loc = ShapeTypeNames.presetName(sp.getShapeTypeName());
				Map adjs = buildAdjustments(skd, loc);
				if(adjs != null && adjs.size() > 0)
					conn.textStyle = new PresetGeometry(new PresetDefinition(loc, adjs));
				else
					conn.textStyle = new PresetGeometry(new PresetDefinition(loc));
				// The connector rule is found by a linear scan of slideRoot's children for the
				// first ConnectorRuleRecord whose connector id equals this shape's id; with no
				// match or no slideRoot the connector gets no start or end site.
				if(slideRoot != null && slideRoot.getChildRecords().size() > 0) {
					ConnectorRuleRecord anch = null;
					for(int i = 0, l = slideRoot.getChildRecords().size(); i != l; ++i) {
						ShapeChild chld = slideRoot.getChild(i);
						if(chld instanceof ConnectorRuleRecord && ((ConnectorRuleRecord)chld).getConnectorId() == fnk) {
							anch = (ConnectorRuleRecord)chld;
							break;
						}
					}
					if(anch != null) {
					int sidx = anch.getStartShapeId();
					int ssti = anch.getStartSite();
					int eidx = anch.getEndShapeId();
					int eeti = anch.getEndSite();

					// Start and end shape keys are parsed from the sheet's general Shape
					// generator, which is registered if absent; they are parsed only, not added to
					// it.
					GeneratorKey kk = GeneratorKey.of(Shape.class, slideId + "03_Slide_Shape");
					if (documentContext.getRegistry().getGenerator(kk) == null) {
						documentContext.getRegistry().register(kk, new SequenceGenerator(1L));
					}

					SequenceKey startShape = documentContext.getRegistry().getGenerator(kk).parseKey(String.valueOf(sidx));
					SequenceKey endShape = documentContext.getRegistry().getGenerator(kk).parseKey(String.valueOf(eidx));

					// The end site goes through setEndSite and the start through a new
					// ConnectionSite, each pairing a shape key with the site index from the rule.
					conn.setEndSite(endShape, eeti);
					conn.startSite = new ConnectionShape.ConnectionSite(startShape, ssti);
					}
				}

				ret = (Shape)conn.buildConnection(documentContext);
			}
		}
		break;
		// Types 75 and 201 go to buildPicture, which returns null when the shape has no picture
		// index.
		case 75: /* picture */
		case 201: {
			ret = (Shape)buildPicture(sp);
		}
		break;
		default: {
			// Every other type, including 0 and 100, is built as a story shape.
			ret = (Shape)buildTextShape(sp);
		}
		break;
		}

		return ret;
	}

	/**
	 * Converts a nested group container: its first child must be the group's own shape container
	 * (record type -4092), otherwise null is returned and the caller drops the group. The group's
	 * flips, rotation, child coordinate box and outer box go into its properties, then each
	 * remaining child is converted, nested groups by calling this method again.
	 */
	private Shape buildGroup(EscherContainer gch) {
		Iterator descs = gch.childIterator();

		ShapeChild desc = (ShapeChild)descs.next();
		if(desc instanceof EscherContainer && -4092 == desc.getRecordType()) {
			EscherContainer otd = (EscherContainer)desc;

			GeneratorKey rik = GeneratorKey.of(GroupShape.class, slideId + "03_Slide_GroupShape");
			if (documentContext.getRegistry().getGenerator(rik) == null) {
				documentContext.getRegistry().register(rik, new SequenceGenerator(1L));
			}

			SequenceKey octd = documentContext.getRegistry().getGenerator(rik).parseKey(String.valueOf(otd.getShapeId()));

			documentContext.getRegistry().getGenerator(rik).addKey(octd);

			GroupShape.Builder gbrs = new GroupShape.Builder(octd, otd.getShapeTypeName());

			boolean flipH = false;
			boolean flipV = false;

			// Rotation comes from getRotation, already normalised; it stays 0 when the group shape
			// has no options table.
			int v = 0;
			OfficeArtPropertyTable pskd = otd.getOptions();
			if(pskd != null) {
				v = getRotation(pskd);
			}
			ShapeFlags sflgs = otd.getShapeRecord();
			flipH = sflgs.isFlipHorizontal();
			flipV = sflgs.isFlipVertical();

			PropertyKeys kms = new PropertyKeys();

			kms.put(PropertyKeys.FLIP_HORIZONTAL, Boolean.valueOf(flipH));
			kms.put(PropertyKeys.FLIP_VERTICAL, Boolean.valueOf(flipV));

			// Exactly one flip mirrors the rotation, so 30 degrees with only a horizontal flip
			// becomes 330; with both flips or neither it is kept.
			if(flipH && !flipV)
				v = 360 - v;
			else if(!flipH && flipV)
				v = 360 - v;

			// The stored rotation is degrees times 60000, e.g. 330 becomes 19800000.
			kms.put(PropertyKeys.ROTATION, Integer.valueOf(60000 * v));

			// The child box from getChildBounds is scaled by 1587.5 and truncated, e.g. x = 10
			// gives 15875, and is stored unrotated as the child offset and extent.
			ShapeBounds lxt = PptUtils.getChildBounds(gch);

			long oxf = (long) (lxt.x * 1587.5f);
			long oyf = (long) (lxt.y * 1587.5f);
			long ocx = (long) (lxt.width * 1587.5f);
			long ocy = (long) (lxt.height * 1587.5f);

			kms.put(PropertyKeys.CHILD_OFFSET, LongPoint.of(oxf, oyf));
			kms.put(PropertyKeys.CHILD_EXTENT, LongSize.of(ocx, ocy));

			// The outer box is scaled the same way and its centre is kept, so a quarter-turn can
			// swap width and height around it.
			lxt = PptUtils.getGroupBounds(gch);

			oxf = (long) (lxt.x * 1587.5f);
			oyf = (long) (lxt.y * 1587.5f);
			ocx = (long) (lxt.width * 1587.5f);
			ocy = (long) (lxt.height * 1587.5f);

			long mpx = oxf + ocx / 2;
			long mpy = oyf + ocy / 2;

			// For rotations in 45..134 or 225..314 width and height are swapped and the offset
			// moved so the centre stays put: a 100 by 50 box at the origin rotated 90 gets extent
			// 79375 by 158750 and offset 39688, -39688.
			if((45 <= v && v < 135) || (225 <= v && v < 315)) {
				// The sum swaps without a temporary: ocy becomes sz minus the old ocy, which is
				// the old width, and ocx becomes sz minus that, the old height.
				long sz = ocx + ocy;
				ocy = sz - ocy;
				ocx = sz - ocy;
				oxf = mpx - ocx / 2;
				oyf = mpy - ocy / 2;
			}

			kms.put(PropertyKeys.OFFSET, LongPoint.of(oxf, oyf));
			kms.put(PropertyKeys.EXTENT, LongSize.of(ocx, ocy));

			gbrs.properties = kms;

			while(descs.hasNext()) {
				desc = (ShapeChild)descs.next();
				desc.setParent(gch);
				Shape snr = null;
				if(-4092 == desc.getRecordType()) snr = buildShape((EscherContainer)desc);
				else if(-4093 == desc.getRecordType()) snr = buildGroup((EscherContainer)desc);
				if(snr != null) gbrs.addChild(snr);
			}

			Shape res = gbrs.build(documentContext);
			return res;
		}

		return null;
	}

	/**
	 * Builds a picture shape only when the shape has an options table holding property 260, whose
	 * value minus one is the picture index shared with fills through imageCache; otherwise it
	 * returns null. Locks, crop rectangle, outline, anchor and transform come from the same table.
	 */
	private PictureShape buildPicture(EscherContainer sp) {
		PictureShape ret = null;
		OfficeArtPropertyTable skd = sp.getOptions();
		if(skd != null) {
			OfficeArtProperty pid = skd.getProperty(260);
			if(pid != null) {

				GeneratorKey rik = GeneratorKey.of(PictureShape.class, slideId + "03_Slide_PictureShape");
				if (documentContext.getRegistry().getGenerator(rik) == null) {
					documentContext.getRegistry().register(rik, new SequenceGenerator(1L));
				}

				int fnk = sp.getShapeId();

				SequenceKey octd = documentContext.getRegistry().getGenerator(rik).parseKey(String.valueOf(fnk));

				documentContext.getRegistry().getGenerator(rik).addKey(octd);

				PictureShape.Builder pic = new PictureShape.Builder(octd, sp.getShapeTypeName());

				List lcks = new ArrayList();
				lcks.add(ShapeLock.noAdjustHandles);
				lcks.add(ShapeLock.noChangeArrowheads);
				lcks.add(ShapeLock.noChangeAspect);
				lcks.add(ShapeLock.noChangeShapeType);
				lcks.add(ShapeLock.noEditPoints);
				lcks.add(ShapeLock.noGroup);
				lcks.add(ShapeLock.noMove);
				lcks.add(ShapeLock.noResize);
				lcks.add(ShapeLock.noRotation);
				lcks.add(ShapeLock.noSlection);
				lcks.add(ShapeLock.noCrop);
				// Same lock list as connectors plus noCrop, whose value is stored in the builder's
				// hidden5 field.
				Map locks = readLocks(lcks, skd);

				for(Iterator i = locks.keySet().iterator(); i.hasNext(); ){
					ShapeLock k = (ShapeLock)i.next();
					switch(k) {
					case noAdjustHandles:
						pic.lockAdjustHandles = (Boolean)locks.get(k);
						break;
					case noChangeArrowheads:
						pic.lockArrowheads = (Boolean)locks.get(k);
						break;
					case noChangeAspect:
						pic.lockAspect = (Boolean)locks.get(k);
						break;
					case noChangeShapeType:
						pic.lockShapeType = (Boolean)locks.get(k);
						break;
					case noEditPoints:
						pic.lockPoints = (Boolean)locks.get(k);
						break;
					case noGroup:
						((Boolean)locks.get(k)).booleanValue();
						pic.lockGrouping = true;
						break;
					case noMove:
						pic.lockMove = (Boolean)locks.get(k);
						break;
					case noResize:
						pic.lockMove = (Boolean)locks.get(k);
						break;
					case noRotation:
						pic.lockRotation = (Boolean)locks.get(k);
						break;
					case noSlection:
						pic.lockSelection = (Boolean)locks.get(k);
						break;
					case noCrop:
						pic.hidden5 = (Boolean)locks.get(k);
						break;
					default:
						continue;
					}
				}

				OfficeArtProperty bop = skd.getProperty(831);

				// locked5 is true when property 831 is absent, otherwise it follows bit 0x08000000
				// of that property.
				pic.locked5 = (bop == null) ? true : (bop.getValue() & 0x08000000) != 0;

				Insets srcRect = null;
				Insets insets = null;
				SequenceKey oid = null;

				// The cache lookup works as in buildFill: the index minus one keys imageCache, and
				// a new key is drawn only when none is cached and the picture part generator
				// exists.
				OfficeArtProperty ixf = pid;
				if(ixf != null) {
					int imnu = ixf.getValue() - 1;
					if(imageCache.get(imnu) == null) {
						if(documentContext.getRegistry().getGenerator(PresentationContext.picturePartKey) != null) {
							oid = documentContext.getRegistry().getGenerator(PresentationContext.picturePartKey).nextKey();
							imageCache.put(new Integer(imnu), oid);
						}
					} else {
						oid = (SequenceKey)imageCache.get(imnu);
					}

					OfficeArtProperty ptop = skd.getProperty(258);
					OfficeArtProperty pbom = skd.getProperty(256);
					OfficeArtProperty plef = skd.getProperty(259);
					OfficeArtProperty prig = skd.getProperty(257);

					// A crop rectangle is built only when any of properties 256 to 259 is present,
					// missing sides counting as 0, and srcRect stays null otherwise; Insets gets
					// top 258, bottom 256, left 259 and right 257, each through scaleCrop, so
					// 65536 gives 99995.
					if(ptop != null || pbom != null || plef != null || prig != null) {
						int top = ptop == null ? 0 : (int) scaleCrop((float)ptop.getValue());
						int bom = pbom == null ? 0 : (int) scaleCrop((float)pbom.getValue());
						int lef = plef == null ? 0 : (int) scaleCrop((float)plef.getValue());
						int rig = prig == null ? 0 : (int) scaleCrop((float)prig.getValue());
						srcRect = new Insets(top, bom, lef, rig);
					}

					insets = new Insets(0, 0, 0, 0);

				}
				
				pic.blip = new ShadeFill(oid, srcRect, insets);
				pic.wrapMode = getVerticalAnchor(skd);
				pic.textProps = buildLineStyle(skd);
				pic.properties = buildTransform(skd, sp);
				ret = (PictureShape)pic.build(documentContext);
			}
		}

		return ret;
	}

	/**
	 * Returns a map with one Boolean per requested lock, each read from a bit of an options
	 * property: most from property 127, noChangeArrowheads from 511 and noChangeShapeType from
	 * 831. A missing property gives false, and with a null table the map is empty, so callers set
	 * no lock fields. Being a HashMap, the order in which callers iterate it is unspecified.
	 */
	private static Map readLocks(List locks, OfficeArtPropertyTable skd) {
		Map terms = (Map) new HashMap();
		if (skd != null) {
			OfficeArtProperty bop = skd.getProperty(127);
			for (int i = 0; i != locks.size(); ++i) {
				ShapeLock srcRect = (ShapeLock) locks.get(i);
				boolean locked = false;
				switch (srcRect) {
				case noAdjustHandles:
					// Bit 0x40000000 of property 127.
					locked = (((bop != null) && ((bop.getValue() & 1073741824) != 0)) ? true : false);
					break;
				case noChangeArrowheads: {
					OfficeArtProperty lop = skd.getProperty(511);
					// Bit 0x08000000 of property 511, a different entry from the one the other
					// locks read.
					locked = (((lop != null) && ((lop.getValue() & 134217728) != 0)) ? true : false);
					break;
				}
				case noChangeAspect:
					// Bit 0x01000000 of property 127.
					locked = (((bop != null) && ((bop.getValue() & 16777216) != 0)) ? true : false);
					break;
				case noChangeShapeType: {
					OfficeArtProperty gop = skd.getProperty(831);
					// Bit 0x10000000 of property 831.
					locked = (((gop != null) && ((gop.getValue() & 268435456) != 0)) ? true : false);
					break;
				}
				case noEditPoints:
					// Bit 0x10000000 of property 127.
					locked = (((bop != null) && ((bop.getValue() & 268435456) != 0)) ? true : false);
					break;
				case noGroup:
					// Bit 0x02000000 of property 127.
					locked = (((bop != null) && ((bop.getValue() & 33554432) != 0)) ? true : false);
					break;
				case noMove:
					locked = (((bop != null) && ((bop.getValue() & 33554432) != 0)) ? true : false);
					break;
				case noResize:
					// noResize is not read from the table and always comes out false.
					locked = false;
					break;
				case noRotation:
					// Bit 0x00800000 of property 127.
					locked = (((bop != null) && ((bop.getValue() & 8388608) != 0)) ? true : false);
					break;
				case noSlection:
					// Bit 0x04000000 of property 127.
					locked = (((bop != null) && ((bop.getValue() & 67108864) != 0)) ? true : false);
					break;
				case noCrop:
					// Bit 0x08000000 of property 127.
					locked = (((bop != null) && ((bop.getValue() & 134217728) != 0)) ? true : false);
					break;
				case noTextEdit:
					// Bit 0x20000000 of property 127.
					locked = (((bop != null) && ((bop.getValue() & 536870912) != 0)) ? true : false);
					break;
				default:
					locked = false;
					break;
				}
				// Every requested lock gets an entry, false when its bit or property is missing.
				terms.put(srcRect, new Boolean(locked));
			}
		}
		return terms;
	}

	// scales a 16.16 crop fraction to thousandths of a percent
	private static float scaleCrop(float value) {
		return 1.5258033F * value + 0.50146484F;
	}

	/**
	 * Returns ColorMode.Automatic when property 772 is absent, else its value converted by
	 * PptUtils.toColorMode; the table must not be null.
	 */
	private static ColorMode getVerticalAnchor(OfficeArtPropertyTable skd) {
		OfficeArtProperty anc = skd.getProperty(772);
		return anc == null ? ColorMode.Automatic : PptUtils.toColorMode(anc.getValue());
	}

	/**
	 * Builds the outline property set from the options table. When property 511 has bit 0x00080000
	 * set and bit 0x08 clear, the set is returned empty. Otherwise the width goes under key 1801,
	 * and only for a positive width are compound type, dash, colour, arrowheads, join, cap and key
	 * 1812 added; a zero width yields a set holding the width alone.
	 */
	private StylePropertySet buildLineStyle(OfficeArtPropertyTable skd) {
		StylePropertySet ret = new StylePropertySet();
		boolean addDefaults = true;
		OfficeArtProperty bop = skd.getProperty(511);
		if(bop != null && (bop.getValue() & 0x00080000) != 0) {
			if((bop.getValue() & 0x00000008) == 0)
				addDefaults = false;
		}
		if(addDefaults) {
			OfficeArtProperty lin = skd.getProperty(459);
			int wid;
			if(lin == null) {
				// With no explicit width and 511 present: 9525 when bits 0x00080000 and 0x08 are
				// both set, else 9525 when bits 0x00100000 and 0x10 are set and property 769 is
				// absent, else 0. Without 511: 9525 only when neither 769 nor 260 is present, so a
				// shape carrying the picture index property 260 gets 0.
				wid = bop != null ? ((bop.getValue() & 0x00080000) != 0 && (bop.getValue() & 0x00000008) != 0 ? 9525 : (bop.getValue() & 0x00100000)  != 0 && (bop.getValue() & 0x00000010) !=0 && (skd.getProperty(769) == null) ? 9525 : 0) : (bop == null && (skd.getProperty(769) == null && (skd.getProperty(260) == null) ) ? 9525 : 0);
			} else {
				wid = lin.getValue();
				// An explicit width of 0 is replaced by 9525, so a stored 0 still gives a drawn
				// outline.
				if(wid == 0) wid = 9525;
			}
			// The width is wrapped with WidthValue.of(2, ...), the same unit code used for the
			// text insets.
			ret.put(1801, WidthValue.of(2, wid));
			if(wid > 0) {
				bop = skd.getProperty(461);
				ret.put(1802, EnumPropertyValue.of(bop == null ? CompoundLine.SINGLE_LINE : PptUtils.toCompoundLine(bop.getValue())));
				bop = skd.getProperty(462);
				ret.put(1803, bop == null ? DashPatternValue.ONE : PptUtils.toDashStyle(bop.getValue()));
				OfficeArtProperty lfc = skd.getProperty(449);
				// noLine is property 449's opacity scaled to 0..100000 by getOpacity; it is used
				// only when 449 exists.
				int noLine = getOpacity(skd, (short) 449);
				bop = skd.getProperty(452);
				Fill bsh = null;
				// Property 452 equal to 1 selects a pattern line from themeColors entry (453 - 1),
				// with background 450 and foreground 448; an out-of-range index adds no colour
				// entry at all.
				if(bop != null && bop.getValue() == 1) {
					OfficeArtProperty pc = skd.getProperty(453);
					ColorSchemeType ct = null;
					if(pc != null && themeColors != null && pc.getValue() >= 1 && pc.getValue() <= themeColors.size()) {
						int idx = pc.getValue() - 1;
						ct = PptUtils.toPatternType(((BlipStoreEntry)themeColors.get(idx)).getData());
						OfficeArtProperty brcl = skd.getProperty(450);
						OfficeArtProperty frcl = skd.getProperty(448);
						DrawingColor bfg = brcl == null ? DrawingColor.WHITE : DrawingColor.fromArgbHex(resolveColor(brcl.getValue(), 255).argb);
						DrawingColor ffg = frcl == null ? DrawingColor.BLACK : DrawingColor.fromArgbHex(resolveColor(frcl.getValue(), 255).argb);
						bsh = new PatternFill(ct, bfg, ffg);
						ret.put(1804, bsh);
					}
				} else {
					// Solid line: colour 448 with alpha 449 shifted right by 8 and capped at 255,
					// e.g. 0x8000 gives 128. When 449 exists the colour also gets an
					// AlphaTransform of noLine, e.g. 50196 for alpha 128.
					boolean hn = skd.getProperty(448) != null;
					if(hn) {
						OfficeArtProperty lfc1 = skd.getProperty(448);
						OfficeArtProperty lfc2 = skd.getProperty(449);
						int lfr = lfc1 == null ? 0 : lfc1.getValue();
						int lfa = lfc2 == null ? 255 : (lfc2.getValue() >> 8);
						if(lfa >= 255) lfa = 255;
						lfa = lfa & 0xff;
						RgbColor rgb = resolveColor(lfr, lfa);
						if (lfc != null) {
							bsh = new SolidFill(DrawingColor.fromRgbHexWithTransforms(rgb.argb, ColorTransformList.of(new AlphaTransform(noLine))));
							ret.put(1804, bsh);
						} else {
							bsh = new SolidFill(DrawingColor.fromArgbHex(rgb.argb));
							ret.put(1804, bsh);
						}
					} else if (lfc != null) {
						// No colour but an opacity gives black with the alpha transform; neither
						// gives plain opaque black.
						bsh = new SolidFill(DrawingColor.fromRgbHexWithTransforms(0xff000000, ColorTransformList.of(new AlphaTransform(noLine))));
						ret.put(1804, bsh);
					} else {
						bsh = new SolidFill(DrawingColor.BLACK);
						ret.put(1804, bsh);
					}
				}

				// Start arrowhead 464 goes to 1805 with 466 to 1807 and 467 to 1806; end arrowhead
				// 465 to 1808 with 468 to 1810 and 469 to 1809; 470 to 1811, 471 to 1813 and 460
				// to 1812. Missing properties take the defaults written beside them.
				bop = skd.getProperty(464);
				ret.put(1805, EnumPropertyValue.of(bop == null ? ArrowHead.NONE : PptUtils.toArrowHead(bop.getValue())));
				bop = skd.getProperty(466);
				ret.put(1807, EnumPropertyValue.of( bop == null ? LineEndSize.Medium : PptUtils.toLineEndSize(bop.getValue())));
				bop = skd.getProperty(467);
				ret.put(1806, EnumPropertyValue.of( bop == null ? ArrowSize.Medium : PptUtils.toArrowSize(bop.getValue())));
				bop = skd.getProperty(465);
				ret.put(1808, EnumPropertyValue.of( bop == null ? ArrowHead.NONE : PptUtils.toArrowHead(bop.getValue())));
				bop = skd.getProperty(468);
				ret.put(1810, EnumPropertyValue.of( bop == null ? LineEndSize.Medium : PptUtils.toLineEndSize(bop.getValue())));
				bop = skd.getProperty(469);
				ret.put(1809, EnumPropertyValue.of( bop == null ? ArrowSize.Medium : PptUtils.toArrowSize(bop.getValue())));
				bop = skd.getProperty(470);
				ret.put(1811, EnumPropertyValue.of( bop == null ? LineJoin.Round : PptUtils.toLineJoin(bop.getValue())));
				bop = skd.getProperty(471);
				ret.put(1813, EnumPropertyValue.of( bop == null ? LineCap.Flat : PptUtils.toLineCap(bop.getValue())));
				bop = skd.getProperty(460);
				ret.put(1812, bop == null ? UnitValue.ZERO : UnitValue.of(bop.getValue()));

			}
		}

		return ret;
	}

	/**
	 * Computes flips, rotation, offset and extent for a single shape, with the same 1587.5 scaling
	 * and quarter-turn swap as buildGroup but bounds from PptUtils.getBounds. For a Trapezoid the
	 * vertical flip is inverted before it is stored.
	 */
	private PropertyKeys buildTransform(OfficeArtPropertyTable skd, EscherContainer sp) {
		boolean flipH = false;
		boolean flipV = false;

		int v = getRotation(skd);
		ShapeFlags sflgs = sp.getShapeRecord();
		flipH = sflgs.isFlipHorizontal();
		flipV = sflgs.isFlipVertical();

		if("Trapezoid".equals(sp.getShapeTypeName())) {
			flipV = flipV ? false : true;
		}

		PropertyKeys kms = new PropertyKeys();

		kms.put(PropertyKeys.FLIP_HORIZONTAL, Boolean.valueOf(flipH));
		kms.put(PropertyKeys.FLIP_VERTICAL, Boolean.valueOf(flipV));

		// The Trapezoid test is inverted to match its inverted flag, so in both branches the angle
		// is mirrored exactly when the shape record had one flip set.
		if("Trapezoid".equals(sp.getShapeTypeName())) {
			if(flipH && flipV)
				v = 360 - v;
			else if(!flipH && !flipV)
				v = 360 - v;
		} else {
			if(flipH && !flipV)
				v = 360 - v;
			else if(!flipH && flipV)
				v = 360 - v;
		}

		// Mirroring turns a rotation of 0 into 360, stored as 21600000; 360 lies outside the swap
		// ranges below.
		kms.put(PropertyKeys.ROTATION, Integer.valueOf(60000 * v));

		ShapeBounds lxt = PptUtils.getBounds(sp);

		long oxf = (long) (lxt.x * 1587.5f);
		long oyf = (long) (lxt.y * 1587.5f);
		long ocx = (long) (lxt.width * 1587.5f);
		long ocy = (long) (lxt.height * 1587.5f);

		long mpx = oxf + ocx / 2;
		long mpy = oyf + ocy / 2;

		// Same quarter-turn swap as buildGroup, keeping the centre fixed.
		if((45 <= v && v < 135) || (225 <= v && v < 315)) {
			long sz = ocx + ocy;
			ocy = sz - ocy;
			ocx = sz - ocy;
			oxf = mpx - ocx / 2;
			oyf = mpy - ocy / 2;
		}

		kms.put(PropertyKeys.OFFSET, LongPoint.of(oxf, oyf));
		kms.put(PropertyKeys.EXTENT, LongSize.of(ocx, ocy));

		return kms;
	}

	/**
	 * Builds a story shape for every type not handled as a connector or picture. With an options
	 * table it reads locks, fill, placeholder data, outline, text body settings, transform and
	 * geometry, builds the story and, for shapes with a client text box, hands its text to
	 * renderContext. Shapes with property 192 get no shape fill or outline and have their options
	 * text appended with its own size, fill and outline. Without an options table a default white
	 * shape with a black outline is built.
	 */
	private StoryModel buildTextShape(EscherContainer sp) {
		StoryModel ret = null;
		short st = sp.getShapeRecord().getShapeType();
		OfficeArtPropertyTable skd = sp.getOptions();
		// Types 0 and 100 need vertex and segment data; without either, null is returned and the
		// callers skip the shape.
		if(st == 0 || 100 == st) {
			byte[] xy = skd.getVertices();
			byte[] xk = skd.getSegmentInfo();
			if(xy == null) return ret;
			if(xk == null) return ret;
		}
		if(skd != null) {

			Object p = skd.getProperty(192);
			// isText is true when property 192 exists; it decides the fill, the outline, key 1914
			// and the appended text below.
			boolean isText = ((ComplexProperty)p != null ? true : false);

			GeneratorKey rik = GeneratorKey.of(StoryModel.class, slideId + "03_Slide_TextShape");
			if (documentContext.getRegistry().getGenerator(rik) == null) {
				documentContext.getRegistry().register(rik, new SequenceGenerator(1L));
			}

			int fnk = sp.getShapeId();

			SequenceKey octd = documentContext.getRegistry().getGenerator(rik).parseKey(String.valueOf(fnk));

			documentContext.getRegistry().getGenerator(rik).addKey(octd);

			StoryModel.Builder txt = new StoryModel.Builder(octd, sp.getShapeTypeName());

			List lcks = new ArrayList();
			lcks.add(ShapeLock.noAdjustHandles);
			lcks.add(ShapeLock.noChangeArrowheads);
			lcks.add(ShapeLock.noChangeAspect);
			lcks.add(ShapeLock.noChangeShapeType);
			lcks.add(ShapeLock.noEditPoints);
			lcks.add(ShapeLock.noGroup);
			lcks.add(ShapeLock.noMove);
			lcks.add(ShapeLock.noResize);
			lcks.add(ShapeLock.noRotation);
			lcks.add(ShapeLock.noSlection);
			lcks.add(ShapeLock.noTextEdit);
			Map locks = readLocks(lcks, skd);

			for(Iterator i = locks.keySet().iterator(); i.hasNext(); ){
				ShapeLock k = (ShapeLock)i.next();
				switch(k) {
				case noAdjustHandles:
					txt.lockAdjustHandles = (Boolean)locks.get(k);
					break;
				case noChangeArrowheads:
					txt.lockArrowheads = (Boolean)locks.get(k);
					break;
				case noChangeAspect:
					txt.lockAspect = (Boolean)locks.get(k);
					break;
				case noChangeShapeType:
					txt.lockShapeType = (Boolean)locks.get(k);
					break;
				case noEditPoints:
					txt.lockPoints = (Boolean)locks.get(k);
					break;
				case noGroup:
					((Boolean)locks.get(k)).booleanValue();
					txt.lockGrouping = true;
					break;
				case noMove:
					txt.lockMove = (Boolean)locks.get(k);
					break;
				case noResize:
					txt.lockMove = (Boolean)locks.get(k);
					break;
				case noRotation:
					txt.lockRotation = (Boolean)locks.get(k);
					break;
				case noSlection:
					txt.lockSelection = (Boolean)locks.get(k);
					break;
				case noTextEdit:
					// setUnlocked receives the noTextEdit value as read, so a set bit 0x20000000
					// passes true.
					boolean txe = ((Boolean)locks.get(k)).booleanValue();
					txt.setUnlocked(txe);
					break;
				default:
					continue;
				}
			}

			txt.wrapMode = getVerticalAnchor(skd);

			// The fill is set only when buildShapeFill returns non-null, so the builder's default
			// paint stays otherwise.
			if(!isText) {
				Fill bw = buildShapeFill(sp);
				if(bw != null)
					txt.paint = bw;
			}
			
			boolean hd = false;
			PlaceholderShape ph = null;
			PlaceholderInfo phd = null;
			// Client data is cast to PlaceholderShape; hd is set for any placeholder on a
			// non-slide sheet and, on a slide, for every placeholder type except date, footer and
			// slide number.
			if(sp.getClientData() != null) {
				ph = (PlaceholderShape)sp.getClientData();
				if(ph.getPlaceholderAtom() != null) phd = ph.getPlaceholderAtom();
			}

			if(phd != null) {
				PlaceholderType ptype = PptUtils.toPlaceholderType(phd.getPlaceholderType());
				if(ContainerKind.Slide != containerKind 
						|| 
						(PlaceholderType.DateTime != ptype &&
						PlaceholderType.Footer != ptype &&
						PlaceholderType.SlideNumber != ptype)) {
					hd = true;
				}
			}

			if(hd) {
				ph = (PlaceholderShape)sp.getClientData();
				if(ph != null) {
					PlaceholderInfo phdr = ph.getPlaceholderAtom();

					// The same test is repeated on the atom read again; when it passes keys 2101,
					// 2103 and 2104 get type, position and size, otherwise the placeholder is set
					// to null.
					TablePropertySet ptb = null;
					if(phdr != null) {
						ptb = new TablePropertySet();
						PlaceholderType ptype = PptUtils.toPlaceholderType(phdr.getPlaceholderType());						
						if(ContainerKind.Slide != containerKind 
								|| 
								(PlaceholderType.DateTime != ptype &&
								PlaceholderType.Footer != ptype &&
								PlaceholderType.SlideNumber != ptype)) {
							ptb.put(2101, EnumPropertyValue.of(ptype));
							ptb.put(2103, IntPropertyValue.of(phdr.getPosition()));
							ptb.put(2104, EnumPropertyValue.of(PptUtils.toPlaceholderSize(phdr.getSize())));
						} else {
							ptb = null;
						}
					}

					txt.setPlaceholder(ptb);
				}
			}

			if(!isText) {
				StylePropertySet lineStyle = buildLineStyle(skd);
				txt.textProps = lineStyle;
			}

			// Text body settings: 137 gives direction (1905), 133 equal to 2 sets 1906, and 129 to
			// 132 give insets 1907 to 1910 with defaults 91440 and 45720.
			PictureRegistry tfs = new PictureRegistry();
			OfficeArtProperty bop = skd.getProperty(137);
			tfs.put(1905, EnumPropertyValue.of(bop == null ? TextDirection.Horizontal : PptUtils.toTextDirection(bop.getValue())));
			bop = skd.getProperty(133);
			if(bop != null && (2 == bop.getValue())) tfs.put(1906, BooleanPropertyValue.TRUE);
			else tfs.put(1906, BooleanPropertyValue.FALSE);
			bop = skd.getProperty(129);
			tfs.put(1907, WidthValue.of(2, (bop == null ? 91440 : bop.getValue())));
			bop = skd.getProperty(130);
			tfs.put(1908, WidthValue.of(2, (bop == null ? 45720 : bop.getValue())));
			bop = skd.getProperty(131);
			tfs.put(1909, WidthValue.of(2, (bop == null ? 91440 : bop.getValue())));
			bop = skd.getProperty(132);
			tfs.put(1910, WidthValue.of(2, (bop == null ? 45720 : bop.getValue())));
			p = skd.getProperty(192);
			// Key 1914 is false for shapes with property 192 and true otherwise.
			if((ComplexProperty)p != null) {
				tfs.put(1914, BooleanPropertyValue.FALSE);
			} else {
				tfs.put(1914, BooleanPropertyValue.TRUE);
			}
			bop = skd.getProperty(191);
			// Key 1918 is true only when property 191 is positive.
			if(bop != null && (bop.getValue() > 0)) {
				tfs.put(1918, BooleanPropertyValue.TRUE);
			} else {
				tfs.put(1918, BooleanPropertyValue.FALSE);
			}

			bop = skd.getProperty(191);
			if(bop != null && (bop.getValue() > 0)) {
				int pz = bop.getValue();
				// Key 1919 is ShapeFix when bits 0x00040000, 0x00020000 and 0x2 of property 191
				// are all set, NormalScaleFix when the first two are set and 0x2 clear, and NoFix
				// when 191 is missing or not positive; a positive 191 matching neither pattern
				// leaves 1919 unset.
				if((pz & 0x00040000) != 0 && (pz & 0x00020000) != 0 && (pz & 0x00000002) != 0) {
					tfs.put(1919, EnumPropertyValue.of(TextAutoFitType.ShapeFix));
				} else if((pz & 0x00040000) != 0 && (pz & 0x00020000) != 0 && (pz & 0x00000002) == 0) {
					tfs.put(1919, EnumPropertyValue.of(TextAutoFitType.NormalScaleFix));
				}
			} else {
				tfs.put(1919, EnumPropertyValue.of(TextAutoFitType.NoFix));
			}

			txt.styleSheet = tfs;

			txt.properties = buildTransform(skd, sp);

			// Geometry: type 0 always takes the custom path, and type 100 takes it only when none
			// of properties 327 to 334 (the ones buildAdjustments reads) exist; every other case
			// becomes a preset.
			if(st != 0) {
				boolean isEp = true;
				if(100 == st) {
					OfficeArtProperty op = skd.getProperty(327);
					OfficeArtProperty it = skd.getProperty(328);
					OfficeArtProperty wg = skd.getProperty(329);
					OfficeArtProperty hg = skd.getProperty(330);
					OfficeArtProperty sz = skd.getProperty(331);
					OfficeArtProperty fw = skd.getProperty(332);
					OfficeArtProperty fh = skd.getProperty(333);
					OfficeArtProperty cc = skd.getProperty(334);

					isEp = !(op == null && it == null && wg == null && hg == null && sz == null && fw == null && fh == null && cc == null);
				}
				if(!isEp) {
					CustomShape kd = buildCustomPath(sp);
					// A null custom path leaves textStyle unset.
					if(kd != null) txt.textStyle = new CustomGeometry(kd);
				} else {
					String loc = ShapeTypeNames.presetName(sp.getShapeTypeName());
					Map adjs = buildAdjustments(skd, loc);
					if(adjs != null && adjs.size() > 0)
						txt.textStyle = new PresetGeometry(new PresetDefinition(loc, adjs));
					else
						txt.textStyle = new PresetGeometry(new PresetDefinition(loc));
				}
			} else {
				CustomShape kd = buildCustomPath(sp);
				if(kd != null) txt.textStyle = new CustomGeometry(kd);
			}
			ConnectionRef ci = null;
			// Only shapes with a client text box resolve a connection ref; it supplies frame
			// properties through findConnection and later drives renderContext.
			if((ConnectionData)sp.getClientTextbox() != null) {
				ci = PptUtils.getConnectionRef(sp);
				if(ci != null) {
					FramePropertySet flk = findConnection(sp, ci);
					if(flk != null) txt.fontTable = flk;
				}
			}
			// The story is built first so that renderContext can be given its text and property
			// lists.
			ret = txt.buildStory(documentContext);
			if(ci != null) {
				if(ph != null) {
					// With a connection site the theme colour ref comes from themeStyle, using the
					// site index and mapNotesIndex(slideId), which may be -1; without a site the
					// placeholder's own ref is used. A null result leaves
					// renderContext.themeColorRef as an earlier shape left it.
					ThemeColorRef cr = null;
					ConnectionSite cs = ci.getConnectionSite();
					if(cs != null) {
						if(themeStyle != null) {
							int idx = cs.getIndex();
							cr = themeStyle.resolve(idx, mapNotesIndex(slideId));
						}
					} else cr = ph.getThemeColorRef();
					if(cr != null) {
						renderContext.themeColorRef = cr;		
					}
				}
				// renderContext is shared by all shapes of this converter; its text fields are
				// reassigned for each shape before render, which receives hd as its placeholder
				// flag.
				renderContext.text = ret.getText();
				renderContext.spanProperties = ret.getSpanProperties();
				renderContext.paragraphProperties = ret.getParagraphProperties();

				renderContext.render(ci, hd);
			}
			if(isText) {
				skd = sp.getOptions();
				byte[] ext = skd.getTextBytes();
				if(ext != null) {
					// The text bytes are read two per character, e.g. 6 bytes give 3 characters;
					// an empty array gives an empty string and nothing is appended.
					int lx = ext.length == 0 ? 0 : ext.length / 2;
					String text = ext.length == 0 ? "" : TextBytes.readUnicode(ext, 0, lx);
					lx = text.length();
					ParagraphPropertySet ppsk = new ParagraphPropertySet();
					OfficeArtProperty pz = skd.getProperty(195);
					// Font size is the high 16 bits of property 195, defaulting to 91440 / 2540 =
					// 36 in integer arithmetic, and is stored times 100 under key 104, e.g. 3600.
					int fustr = pz == null ? 91440 / 2540 : (pz.getValue() >> 16);
					ppsk.put(104, WidthValue.of(3, fustr * 100));
					Fill fl = buildShapeFill(sp);
					if(fl != null) {
						ppsk.put(107, fl);
					}
					StylePropertySet pps = buildLineStyle(skd);
					// The appended text's outline is built from the same table, so it follows the
					// shape's line properties.
					ppsk.put(108, StyleValue.of(pps));
					// The property sets are inserted at index lx - 1, e.g. 1 for a two-character
					// text: ppsk into the span properties and an empty RunPropertySet into the
					// paragraph properties.
					if (lx > 0) {
						ret.getText().append(text);
						ret.getSpanProperties().insert(ppsk, lx - 1);
						RunPropertySet strp = new RunPropertySet();
						ret.getParagraphProperties().insert(strp, lx - 1);
					}
				}
			}
			return ret;
		}

		// no options record: build a plain shape with default settings
		short fst = sp.getShapeRecord().getShapeType();
		GeneratorKey rik = GeneratorKey.of(StoryModel.class, slideId + "03_Slide_TextShape");
		if (documentContext.getRegistry().getGenerator(rik) == null) {
			documentContext.getRegistry().register(rik, new SequenceGenerator(1L));
		}
		int fnk = sp.getShapeId();
		SequenceKey octd = documentContext.getRegistry().getGenerator(rik).parseKey(String.valueOf(fnk));
		documentContext.getRegistry().getGenerator(rik).addKey(octd);
		StoryModel.Builder txt = new StoryModel.Builder(octd, sp.getShapeTypeName());
		// Default locks: only shape type and grouping are locked, and setUnlocked gets false.
		txt.lockAdjustHandles = false;
		txt.lockArrowheads = false;
		txt.lockAspect = false;
		txt.lockShapeType = true;
		txt.lockPoints = false;
		txt.lockGrouping = true;
		txt.lockMove = false;
		txt.lockMove = false;
		txt.lockRotation = false;
		txt.lockSelection = false;
		txt.setUnlocked(false);
		txt.wrapMode = ColorMode.Automatic;
		// Defaults match the options path's fallbacks: white fill, a single solid black outline of
		// width 9525, the standard insets and ShapeFix autofit.
		txt.paint = new SolidFill(DrawingColor.WHITE);
		StylePropertySet lineStyle = new StylePropertySet();
		lineStyle.put(1801, WidthValue.of(2, 9525));
		lineStyle.put(1802, EnumPropertyValue.of(CompoundLine.SINGLE_LINE));
		lineStyle.put(1803, DashPatternValue.ONE);
		lineStyle.put(1804, new SolidFill(DrawingColor.BLACK));
		lineStyle.put(1805, EnumPropertyValue.of(ArrowHead.NONE));
		lineStyle.put(1807, EnumPropertyValue.of(LineEndSize.Medium));
		lineStyle.put(1807, EnumPropertyValue.of(ArrowSize.Medium));
		lineStyle.put(1808, EnumPropertyValue.of(ArrowHead.NONE));
		lineStyle.put(1810, EnumPropertyValue.of(LineEndSize.Medium));
		lineStyle.put(1809, EnumPropertyValue.of(ArrowSize.Medium));
		lineStyle.put(1811, EnumPropertyValue.of(LineJoin.Round));
		lineStyle.put(1813, EnumPropertyValue.of(LineCap.Flat));
		lineStyle.put(1812, UnitValue.ZERO);
		txt.textProps = lineStyle;
		PictureRegistry tfs = new PictureRegistry();
		tfs.put(1905, EnumPropertyValue.of(TextDirection.Horizontal));
		tfs.put(1906, BooleanPropertyValue.FALSE);
		tfs.put(1907, WidthValue.of(2, 91440));
		tfs.put(1908, WidthValue.of(2, 45720));
		tfs.put(1909, WidthValue.of(2, 91440));
		tfs.put(1910, WidthValue.of(2, 45720));
		tfs.put(1914, BooleanPropertyValue.TRUE);
		tfs.put(1918, BooleanPropertyValue.FALSE);
		tfs.put(1919, EnumPropertyValue.of(TextAutoFitType.ShapeFix));
		txt.styleSheet = tfs;
		PropertyKeys kms = new PropertyKeys();
		ShapeFlags sflgs = sp.getShapeRecord();
		boolean flipH = sflgs.isFlipHorizontal();
		boolean flipV = sflgs.isFlipVertical();
		if("Trapezoid".equals(sp.getShapeTypeName())) {
			flipV = flipV ? false : true;
		}
		kms.put(PropertyKeys.FLIP_HORIZONTAL, Boolean.valueOf(flipH));
		kms.put(PropertyKeys.FLIP_VERTICAL, Boolean.valueOf(flipV));
		int v;
		// Without options there is no stored rotation, so the angle is 360 when exactly one
		// original flip is set and 0 otherwise, with the same Trapezoid inversion as
		// buildTransform.
		if("Trapezoid".equals(sp.getShapeTypeName())) {
			if(flipH && flipV)
				v = 360;
			else if(!flipH && !flipV)
				v = 360;
			else
				v = 0;
		} else if(flipH && !flipV) {
			v = 360;
		} else if(!flipH && flipV) {
			v = 360;
		} else {
			v = 0;
		}
		kms.put(PropertyKeys.ROTATION, Integer.valueOf(60000 * v));
		ShapeBounds lxt = PptUtils.getBounds(sp);
		long oxf = (long) (lxt.x * 1587.5f);
		long oyf = (long) (lxt.y * 1587.5f);
		long ocx = (long) (lxt.width * 1587.5f);
		long ocy = (long) (lxt.height * 1587.5f);
		long mpx = oxf + ocx / 2;
		long mpy = oyf + ocy / 2;
		if((45 <= v && v < 135) || (225 <= v && v < 315)) {
			long sz = ocx + ocy;
			ocy = sz - ocy;
			ocx = sz - ocy;
			oxf = mpx - ocx / 2;
			oyf = mpy - ocy / 2;
		}
		kms.put(PropertyKeys.OFFSET, LongPoint.of(oxf, oyf));
		kms.put(PropertyKeys.EXTENT, LongSize.of(ocx, ocy));
		txt.properties = kms;
		if(fst == 0) {
			CustomShape kd = buildCustomPath(sp);
			if(kd != null) txt.textStyle = new CustomGeometry(kd);
		} else {
			// Any type other than 0 gets a preset without adjustments.
			String loc = ShapeTypeNames.presetName(sp.getShapeTypeName());
			txt.textStyle = new PresetGeometry(new PresetDefinition(loc));
		}
		ConnectionRef ci;
		if((ConnectionData)sp.getClientTextbox() != null) {
			ci = PptUtils.getConnectionRef(sp);
			if(ci != null) {
				FramePropertySet flk = findConnection(sp, ci);
				if(flk != null) txt.fontTable = flk;
			}
		} else {
			ci = null;
		}
		ret = txt.buildStory(documentContext);
		// This path always passes false as the placeholder flag and sets no theme colour ref.
		if(ci != null) {
			renderContext.text = ret.getText();
			renderContext.spanProperties = ret.getSpanProperties();
			renderContext.paragraphProperties = ret.getParagraphProperties();
			renderContext.render(ci, false);
		}
		return ret;
	}

	/**
	 * Decodes the vertex and segment arrays of the options table into one path. Both arrays start
	 * with a 16-bit count, c vertices and o segments, and PathCodes.getElementSize tells whether
	 * each vertex is two 32-bit or two 16-bit little-endian values. Segments are walked in order
	 * with j0 pointing at the next unused vertex, and the walk stops when either runs out. Returns
	 * null when either array is missing.
	 */
	private static CustomShape buildCustomPath(EscherContainer sp) {
		OfficeArtPropertyTable skd = sp.getOptions();

		byte[] xy = skd.getVertices();
		byte[] xk = skd.getSegmentInfo();

		CustomShape ret;
		if(xy == null) {
			ret = null;
		} else if(xk == null) {
			ret = null;
		} else {
			ShapeBuilder buki = new ShapeBuilder();

			short c = LittleEndianBytes.readShort(xy, 0);
			short o = LittleEndianBytes.readShort(xk, 0);

			buki.newPath();
			buki.setFillMode(PathFillMode.Norm);
			buki.setStroke(true);

			OfficeArtProperty ox = skd.getProperty(320);
			OfficeArtProperty oy = skd.getProperty(321);
			OfficeArtProperty hx = skd.getProperty(322);
			OfficeArtProperty hy = skd.getProperty(323);

			// The path box comes from properties 320 to 323 as left, top, right, bottom; when both
			// width and height are zero or negative, 21600 by 21600 is used.
			double doxl = ox == null ? 0 : ox.getValue();
			double doyt = oy == null ? 0 : oy.getValue();
			double dohr = hx == null ? 0 : hx.getValue();
			int dohb = hy == null ? 0 : hy.getValue();

			double doww = dohr - doxl;
			double dohh = dohb - doyt;

			if(doww <= 0 && dohh <= 0) {
				doww = 21600;
				dohh = 21600;
			}

			buki.setWidth(doww);
			buki.setHeight(dohh);

			int cs = PathCodes.getElementSize(xy);

			int j0 = 0;
			for(int i = 0; i < o && j0 < c; i++) {
				byte[] oz = PathCodes.getElement(i, xk);
				// Line and move segments take one vertex, quad segments two, and curve segments
				// three, emitted as a cubic.
				if(Arrays.equals(oz, PathCodes.LINE_TO)) {
					byte[] xx = PathCodes.getElement(j0++, xy);
					if(8 == cs) {
						int x0 = LittleEndianBytes.readInt(xx, 0);
						int y0 = LittleEndianBytes.readInt(xx, 4);
						buki.lineTo(new Constant(x0), new Constant(y0));
					} else if(4 == cs) {
						short x0 = LittleEndianBytes.readShort(xx, 0);
						short y0 = LittleEndianBytes.readShort(xx, 2);
						buki.lineTo(new Constant(x0), new Constant(y0));
					}
				}
				else if(Arrays.equals(oz, PathCodes.MOVE_TO)) {
					byte[] xx = PathCodes.getElement(j0++, xy);
					if(8 == cs) {
						int x0 = LittleEndianBytes.readInt(xx, 0);
						int y0 = LittleEndianBytes.readInt(xx, 4);
						buki.moveTo(new Constant(x0), new Constant(y0));
					} else if(4 == cs) {
						short x0 = LittleEndianBytes.readShort(xx, 0);
						short y0 = LittleEndianBytes.readShort(xx, 2);
						buki.moveTo(new Constant(x0), new Constant(y0));
					}
				}
				else if(Arrays.equals(oz, PathCodes.QUAD_TO)) {
					byte[] xx1 = PathCodes.getElement(j0++, xy);
					byte[] xx2 = PathCodes.getElement(j0++, xy);
					if(8 == cs) {
						int x01 = LittleEndianBytes.readInt(xx1, 0);
						int y01 = LittleEndianBytes.readInt(xx1, 4);
						int x02 = LittleEndianBytes.readInt(xx2, 0);
						int y02 = LittleEndianBytes.readInt(xx2, 4);
						buki.quadTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02));
					} else if(4 == cs) {
						short x01 = LittleEndianBytes.readShort(xx1, 0);
						short y01 = LittleEndianBytes.readShort(xx1, 2);
						short x02 = LittleEndianBytes.readShort(xx2, 0);
						short y02 = LittleEndianBytes.readShort(xx2, 2);
						buki.quadTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02));
					}
				}
				else if(Arrays.equals(oz, PathCodes.ARC_TO) || Arrays.equals(oz, PathCodes.ARC)) {
					// An arc code always consumes the following element as a count; when the
					// element after that is an arc code again it is consumed too and count cubics
					// are emitted from vertex triples while three vertices remain, e.g. 2 uses six
					// vertices. Otherwise one cubic is emitted.
					byte[] xx = PathCodes.getElement(++i, xk);
					if(Arrays.equals(PathCodes.getElement(i + 1, xk), PathCodes.ARC_TO)) {
						i++;
						byte cx = xx[0];
						for(int j = 0; j != cx && j0 + 3 <= c; ++j) {
							byte[] xx1 = PathCodes.getElement(j0++, xy);
							byte[] xx2 = PathCodes.getElement(j0++, xy);
							byte[] xx3 = PathCodes.getElement(j0++, xy);
							if(8 == cs) {
								int x01 = LittleEndianBytes.readInt(xx1, 0);
								int y01 = LittleEndianBytes.readInt(xx1, 4);
								int x02 = LittleEndianBytes.readInt(xx2, 0);
								int y02 = LittleEndianBytes.readInt(xx2, 4);
								int x03 = LittleEndianBytes.readInt(xx3, 0);
								int y03 = LittleEndianBytes.readInt(xx3, 4);
								buki.cubicTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02), new Constant(x03), new Constant(y03));
							} else if(4 == cs) {
								short x01 = LittleEndianBytes.readShort(xx1, 0);
								short y01 = LittleEndianBytes.readShort(xx1, 2);
								short x02 = LittleEndianBytes.readShort(xx2, 0);
								short y02 = LittleEndianBytes.readShort(xx2, 2);
								short x03 = LittleEndianBytes.readShort(xx3, 0);
								short y03 = LittleEndianBytes.readShort(xx3, 2);
								buki.cubicTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02), new Constant(x03), new Constant(y03));
							}
						}
					} else {
						byte[] xx1 = PathCodes.getElement(j0++, xy);
						byte[] xx2 = PathCodes.getElement(j0++, xy);
						byte[] xx3 = PathCodes.getElement(j0++, xy);
						if(8 == cs) {
							int x01 = LittleEndianBytes.readInt(xx1, 0);
							int y01 = LittleEndianBytes.readInt(xx1, 4);
							int x02 = LittleEndianBytes.readInt(xx2, 0);
							int y02 = LittleEndianBytes.readInt(xx2, 4);
							int x03 = LittleEndianBytes.readInt(xx3, 0);
							int y03 = LittleEndianBytes.readInt(xx3, 4);
							buki.cubicTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02), new Constant(x03), new Constant(y03));
						} else if(4 == cs) {
							short x01 = LittleEndianBytes.readShort(xx1, 0);
							short y01 = LittleEndianBytes.readShort(xx1, 2);
							short x02 = LittleEndianBytes.readShort(xx2, 0);
							short y02 = LittleEndianBytes.readShort(xx2, 2);
							short x03 = LittleEndianBytes.readShort(xx3, 0);
							short y03 = LittleEndianBytes.readShort(xx3, 2);
							buki.cubicTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02), new Constant(x03), new Constant(y03));
						}
					}
				}
				else if(Arrays.equals(oz, PathCodes.CURVE_TO)) {
					byte[] xx1 = PathCodes.getElement(j0++, xy);
					byte[] xx2 = PathCodes.getElement(j0++, xy);
					byte[] xx3 = PathCodes.getElement(j0++, xy);
					if(8 == cs) {
						int x01 = LittleEndianBytes.readInt(xx1, 0);
						int y01 = LittleEndianBytes.readInt(xx1, 4);
						int x02 = LittleEndianBytes.readInt(xx2, 0);
						int y02 = LittleEndianBytes.readInt(xx2, 4);
						int x03 = LittleEndianBytes.readInt(xx3, 0);
						int y03 = LittleEndianBytes.readInt(xx3, 4);
						buki.cubicTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02), new Constant(x03), new Constant(y03));
					} else if(4 == cs) {
						short x01 = LittleEndianBytes.readShort(xx1, 0);
						short y01 = LittleEndianBytes.readShort(xx1, 2);
						short x02 = LittleEndianBytes.readShort(xx2, 0);
						short y02 = LittleEndianBytes.readShort(xx2, 2);
						short x03 = LittleEndianBytes.readShort(xx3, 0);
						short y03 = LittleEndianBytes.readShort(xx3, 2);
						buki.cubicTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02), new Constant(x03), new Constant(y03));
					}
				}
				else if(Arrays.equals(oz, PathCodes.CURVE_RUN)) {
					byte[] xx = PathCodes.getElement(++i, xk);
					// Curve runs work the same way, except that when the element after the run
					// code is itself a curve code a single cubic is emitted.
					if(!Arrays.equals(xx, PathCodes.CURVE_TO)) {
						if(Arrays.equals(PathCodes.getElement(i + 1, xk), PathCodes.CURVE_RUN)) {
							i++;
							byte cx = xx[0];
							for(int j = 0; j != cx && j0 + 3 <= c; ++j) {
								byte[] xx1 = PathCodes.getElement(j0++, xy);
								byte[] xx2 = PathCodes.getElement(j0++, xy);
								byte[] xx3 = PathCodes.getElement(j0++, xy);
								if(8 == cs) {
									int x01 = LittleEndianBytes.readInt(xx1, 0);
									int y01 = LittleEndianBytes.readInt(xx1, 4);
									int x02 = LittleEndianBytes.readInt(xx2, 0);
									int y02 = LittleEndianBytes.readInt(xx2, 4);
									int x03 = LittleEndianBytes.readInt(xx3, 0);
									int y03 = LittleEndianBytes.readInt(xx3, 4);
									buki.cubicTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02), new Constant(x03), new Constant(y03));
								} else if(4 == cs) {
									short x01 = LittleEndianBytes.readShort(xx1, 0);
									short y01 = LittleEndianBytes.readShort(xx1, 2);
									short x02 = LittleEndianBytes.readShort(xx2, 0);
									short y02 = LittleEndianBytes.readShort(xx2, 2);
									short x03 = LittleEndianBytes.readShort(xx3, 0);
									short y03 = LittleEndianBytes.readShort(xx3, 2);
									buki.cubicTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02), new Constant(x03), new Constant(y03));
								}
							}
						}
					} else {
						byte[] xx1 = PathCodes.getElement(j0++, xy);
						byte[] xx2 = PathCodes.getElement(j0++, xy);
						byte[] xx3 = PathCodes.getElement(j0++, xy);
						if(8 == cs) {
							int x01 = LittleEndianBytes.readInt(xx1, 0);
							int y01 = LittleEndianBytes.readInt(xx1, 4);
							int x02 = LittleEndianBytes.readInt(xx2, 0);
							int y02 = LittleEndianBytes.readInt(xx2, 4);
							int x03 = LittleEndianBytes.readInt(xx3, 0);
							int y03 = LittleEndianBytes.readInt(xx3, 4);
							buki.cubicTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02), new Constant(x03), new Constant(y03));
						} else if(4 == cs) {
							short x01 = LittleEndianBytes.readShort(xx1, 0);
							short y01 = LittleEndianBytes.readShort(xx1, 2);
							short x02 = LittleEndianBytes.readShort(xx2, 0);
							short y02 = LittleEndianBytes.readShort(xx2, 2);
							short x03 = LittleEndianBytes.readShort(xx3, 0);
							short y03 = LittleEndianBytes.readShort(xx3, 2);
							buki.cubicTo(new Constant(x01), new Constant(y01), new Constant(x02), new Constant(y02), new Constant(x03), new Constant(y03));
						}
					}
				}
				else if(Arrays.equals(oz, PathCodes.ESCAPE)) {
					// Escape codes consume the next element: a move code emits one move when a
					// vertex remains, a close code closes the path, and an element whose second
					// byte is 0 emits moveTo for as many vertices as its first byte says, stopping
					// at the last vertex.
					oz = PathCodes.getElement(++i, xk);
					if(Arrays.equals(oz, PathCodes.MOVE_TO)) {
						if(j0 + 1 <= c) {
							byte[] xx2 = PathCodes.getElement(j0++, xy);
							if(8 == cs) {
								int x02 = LittleEndianBytes.readInt(xx2, 0);
								int y02 = LittleEndianBytes.readInt(xx2, 4);
								buki.moveTo(new Constant(x02), new Constant(y02));
							} else if(4 == cs) {
								short x02 = LittleEndianBytes.readShort(xx2, 0);
								short y02 = LittleEndianBytes.readShort(xx2, 2);
								buki.moveTo(new Constant(x02), new Constant(y02));
							}
						}
					} else if(Arrays.equals(oz, PathCodes.CLOSE)) {
						buki.close();
					} else if(oz[1] == 0x0) {
						byte j = oz[0];
						for(int k = 0; k != j && j0 < c; ++k) {
							byte[] xx2 = PathCodes.getElement(j0++, xy);
							if(8 == cs) {
								int x02 = LittleEndianBytes.readInt(xx2, 0);
								int y02 = LittleEndianBytes.readInt(xx2, 4);
								buki.moveTo(new Constant(x02), new Constant(y02));
							} else if(4 == cs) {
								short x02 = LittleEndianBytes.readShort(xx2, 0);
								short y02 = LittleEndianBytes.readShort(xx2, 2);
								buki.moveTo(new Constant(x02), new Constant(y02));
							}
						}
					}
				}
				else {
					// an END segment draws nothing
					Arrays.equals(oz, PathCodes.END);
				}

				// Once the last vertex is used, the next segment element is checked and a close
				// code closes the path; the loop then ends because j0 equals c.
				if(i < o && j0 == c) {
					if(Arrays.equals(PathCodes.getElement(++i, xk), PathCodes.CLOSE)) {
						buki.close();
					}
				}
			}

			ret = buki.build();
		}

		return ret;
	}

	/**
	 * Works out the shape's own fill kind and builds the matching fill. It returns null for kind
	 * 9, unknown kinds, and solid or pattern kinds whose data is missing, while kind -1 gives a
	 * transparent solid fill. Property 386, when present, adds an alpha transform to solid fills
	 * and selects the byte-tagged pattern and picture constructors.
	 */
	private Fill buildShapeFill(EscherContainer sp) {
		Fill ret = null;
		OfficeArtPropertyTable skd = sp.getOptions();

		short shpType = sp.getShapeRecord().getShapeType();

		OfficeArtProperty opx = skd.getProperty(386);
		int op = getOpacity(skd, (short) 386);

		OfficeArtProperty pixf = skd.getProperty(384);
		OfficeArtProperty rfcl = skd.getProperty(385);
		// Fill kind: property 384 when present; otherwise 0 if colour 385 exists; otherwise from
		// 772, where 8 or 9 give 0 and other values -1; otherwise from 447, 0 when bits 0x00100000
		// and 0x10 are both set and -1 if not; with none of these, 0 unless property 769 exists.
		int pix = 0;
		if(pixf == null) {
			if(rfcl != null) pix = 0;
			else {
				pixf = skd.getProperty(772);
				if(pixf != null) {
					if(9 == pixf.getValue()) pix = 0;
					else if(8 == pixf.getValue()) pix = 0;
					else pix = -1;
				} else {
					rfcl = skd.getProperty(447);
					if(rfcl != null) {
						if((rfcl.getValue() & 0x00100000) != 0 && (rfcl.getValue() & 0x00000010) != 0) pix = 0;
						else pix = -1;						
					} else if(skd.getProperty(769) == null) {
						pix = 0;
					} else pix = -1;
				}
			}
		} else pix = pixf.getValue();

		if(pix == -1) {
			DrawingColor tf = DrawingColor.TRANSPARENT;
			ret = new SolidFill(tf);
		} else {
			switch (pix) {
			case 0: {
				// getSolidColor may return null, in which case no fill is returned and the builder
				// keeps its default.
				RgbColor rgb = getSolidColor(skd);
				if(rgb != null) {
					if(opx != null) {
						DrawingColor bdh = rgb == null ? DrawingColor.TRANSPARENT : DrawingColor.fromRgbHexWithTransforms(rgb.argb, ColorTransformList.of(new AlphaTransform(op)));
						ret = new SolidFill(bdh);					
					} else {
						DrawingColor bdh = rgb == null ? DrawingColor.TRANSPARENT : DrawingColor.fromArgbHex(rgb.argb);
						ret = new SolidFill(bdh);					
					}
				}
			}
			break;
			case 1: {
				OfficeArtProperty ixf = skd.getProperty(390);
				// The pattern index is checked as in buildFill; with property 386 present the
				// PatternFill is built with an extra byte argument 0.
				if(ixf != null && themeColors != null && ixf.getValue() >= 1 && ixf.getValue() <= themeColors.size()) {
					int syi = ixf.getValue() - 1;
					ColorSchemeType syc = PptUtils.toPatternType(((BlipStoreEntry)themeColors.get(syi)).getData());
					OfficeArtProperty brcl = skd.getProperty(387);
					OfficeArtProperty frcl = skd.getProperty(385);
					DrawingColor bfg = brcl == null ? DrawingColor.WHITE : DrawingColor.fromArgbHex(resolveColor(brcl.getValue(), 255).argb);
					DrawingColor ffg = frcl == null ? DrawingColor.BLACK : DrawingColor.fromArgbHex(resolveColor(frcl.getValue(), 255).argb);
					if(syc != null) {
						if(opx != null) {
							UnitValue.of(op);
							ret = new PatternFill(syc, bfg, ffg, (byte) 0);
						} else {
							ret = new PatternFill(syc, bfg, ffg);
						}
					}
				}
			}
			break;
			case 2:
			case 3: {
				OfficeArtProperty ixf = skd.getProperty(390);
				if(ixf != null) {
					int imnu = ixf.getValue() - 1;
					SequenceKey oid = null;
					// Same cache rule as buildFill; with 386 present kind 3 uses the constructor
					// taking byte 0, while kind 2 is built as without it.
					if(imageCache.get(imnu) == null) {
						if(documentContext.getRegistry().getGenerator(PresentationContext.picturePartKey) != null) {
							oid = documentContext.getRegistry().getGenerator(PresentationContext.picturePartKey).nextKey();
							imageCache.put(new Integer(imnu), oid);
						}
					} else {
						oid = (SequenceKey)imageCache.get(imnu);
					}
					Insets insets = new Insets(0, 0, 0, 0);
					Insets srcRect = new Insets(0, 0, 0, 0);
					if(opx != null) {
						if(2 == pix) {
							UnitValue.of(op);
							ret = new ShadeFill(oid, insets, srcRect, true);
						} else {
							UnitValue.of(op);
							ret = new ShadeFill(oid, insets, srcRect, (byte) 0);
						}
					} else {
						if(2 == pix)
							ret = new ShadeFill(oid, insets, srcRect, true);
						else
							ret = new ShadeFill(oid, insets, srcRect);
					}
				}
			}
			break;
			case 4: {
				ret = buildLinearGradient(sp);
			}
			break;
			case 5: {
				ret = buildPathGradient(sp, GeometryKind.Rectangle, pix);
			}
			break;
			case 6: {
				// Kind 6 picks the path shape from the shape type: types 1 and 2 use a rectangle,
				// every other type a circle.
				if(1 == shpType || 2 == shpType) // rect, rounded rect
					ret = buildPathGradient(sp, GeometryKind.Rectangle, pix);
				else if(3 == shpType) // Ellipse
					ret = buildPathGradient(sp, GeometryKind.Circle, pix);
				else ret = buildPathGradient(sp, GeometryKind.Circle, pix);
			}
			break;
			case 7: {
				ret = buildLinearGradient(sp);
			}
			break;
			case 8: {
				ret = buildPathGradient(sp, GeometryKind.Rectangle, pix);
			}
			break;
			// Kind 9 yields no fill, unlike -1, which yields a transparent one.
			case 9: {
				ret = null;
			}
			break;
			default:
				break;
			}
		}

		return ret;
	}

	/**
	 * Resolves frame properties for a placeholder shape with a connection ref by matching a master
	 * guide type. The wanted type comes from the notes colour map entry at the connection site
	 * index, or else from the ref's guide id, and stays -1 otherwise. Guides of types 0, 1 and 4
	 * are gathered and passed with the matched guide to a new ConnectionResolver. Returns null for
	 * shapes without a placeholder atom, when there are no guides, or when no guide has the wanted
	 * type.
	 */
	private FramePropertySet findConnection(EscherContainer sp, ConnectionRef ci) {
		FramePropertySet kli = null;

		PlaceholderShape phd = null;
		if(sp.getClientData() != null && (phd = (PlaceholderShape)sp.getClientData()).getPlaceholderAtom() != null) {

			int idx = -1;

			ConnectionSite cs = ci.getConnectionSite();

			if(cs != null) {
				int cidx = cs.getIndex();
				if(themeColorMap != null) {
					ColorMapping.NotesColorMapEntry[] entries = themeColorMap.getNotesEntries(slideId);
					// The site index is bounds-checked against this slide's entries; an entry
					// without an atom leaves idx at -1.
					if(cidx < entries.length) {
						ColorMapping.NotesColorMapEntry centry = entries[cidx];
						if(centry.atom != null)
							idx = centry.atom.getIndex();
					}
				}
			} else if(ci.getGuideId() != null) {
				idx = ci.getGuideId().getIndex();
			}

			if(guides != null && guides.length > 0) {

				GuideRef hc = null;
				GuideRef vc = null;
				GuideRef cc = null;

				boolean hcf = false;
				boolean vcf = false;

				// The scan stops once both a type-0 and a type-1 guide have been seen, so each
				// variable holds the last guide of its type up to that point.
				int i = 0;
				for(; i != guides.length; ++i) {
					if(guides[i].getType() == 0) {
						vc = guides[i];
						vcf = true;
					} else if(1 == guides[i].getType()) {
						hc = guides[i];
						hcf = true;
					}
					if(vcf && hcf) break;
				}

				for(i = 0; i != guides.length; ++i)
					if(4 == guides[i].getType()) {
						cc = guides[i];
						break;
					}

				// Without a type-4 master guide the slide list's centre guide is used; it may
				// still be null.
				if(cc == null) cc = centerGuide;

				// The first guide whose type equals idx is resolved, with shapeNames and
				// textStyles given to the resolver, and the loop ends there.
				for(i = 0; i != guides.length; ++i)
					if(guides[i].getType() == idx) {
						GuideRef guide = guides[i];
						ConnectionResolver cor = new ConnectionResolver(shapeNames, textStyles);
						kli = cor.resolve(idx, guide, vc, hc, cc);
						break;
					}
			}
		}

		return kli;
	}

	/**
	 * Builds a path gradient from the options table. Stops come from complex property 407 when
	 * present and not simple, otherwise from colours 385 and 387 at positions 0 and 1 with alphas
	 * from 386 and 388. Property 396 decides the stop order and the presence of 397 to 400 the
	 * fill rectangle; sfd becomes the path shape, and shdType matters only when all four exist.
	 * Returns null when the stop count is zero.
	 */
	private PathGradient buildPathGradient(EscherContainer sp, GeometryKind sfd, int shdType) {
		PathGradient ret = null;
		OfficeArtPropertyTable skd = sp.getOptions();

		PathGradientValueBuilder bpg = new PathGradientValueBuilder();

		ComplexProperty gradientInfo = (ComplexProperty)skd.getProperty(407);

		int count = 0;
		float[] positions = null;
		int[] clrs = null;
		int[] alphas = null;
		if(gradientInfo != null && !gradientInfo.simple) {
			count = gradientInfo.getCount();
			clrs = new int[count];
			positions = new float[count];
			if(2 == count) {
				for(int i = 0; i != count; ++i) {
					byte[] gtm = gradientInfo.getEntry(i);
					int gtmcolor = LittleEndianBytes.readInt(gtm, 0);
					// Each entry holds a colour int and a position int divided by 65536, e.g.
					// 32768 gives 0.5.
					float gtmAngle = (float) LittleEndianBytes.readInt(gtm, 4) / (float) 0x10000;
					clrs[i] = gtmcolor;
					positions[i] = gtmAngle;
				}
				OfficeArtProperty ixf = skd.getProperty(386);
				OfficeArtProperty px2 = skd.getProperty(388);
				// Alphas exist only for two-stop gradients; with any other count the stop colours
				// are used fully opaque.
				alphas = new int[count];
				alphas[0] = alphaOf(ixf);
				alphas[1] = alphaOf(px2);
			} else {
				for(int i = 0; i != count; ++i) {
					byte[] gtm = gradientInfo.getEntry(i);
					int gtmcolor = LittleEndianBytes.readInt(gtm, 0);
					float gtmAngle = (float) LittleEndianBytes.readInt(gtm, 4) / (float) 0x10000;
					clrs[i] = gtmcolor;
					positions[i] = gtmAngle;
				}
			}
		} else {
			OfficeArtProperty frx = skd.getProperty(385);
			OfficeArtProperty frx2 = skd.getProperty(387);
			OfficeArtProperty ixf = skd.getProperty(386);
			OfficeArtProperty px2 = skd.getProperty(388);
			// Default colours are 0xff000000 for 385 and 0xffffffff for 387, both passed through
			// resolveColor later.
			int fr = frx == null ? 0xff000000 : frx.getValue();
			int fr2 = 0;
			OfficeArtProperty px = skd.getProperty(412);
			if(px != null && (px.getValue() & 0x00000008) != 0) {
				fr2 = frx2 == null ? 0xffffffff : frx2.getValue();
			} else {
				fr2 = frx2 == null ? 0xffffffff : frx2.getValue();
			}
			clrs = new int[2];
			positions = new float[2];
			alphas = new int[2];
			clrs[0] = fr;
			clrs[1] = fr2;
			positions[0] = 0.0f;
			positions[1] = 1.0f;
			alphas[0] = alphaOf(ixf);
			alphas[1] = alphaOf(px2);
			count = 2;
		}
		if(count > 0) {
			// With property 396 present, stops are added only when it equals 100, in file order,
			// and other values add none; without it the colours are added in reverse, so the last
			// stop's colour comes first.
			OfficeArtProperty oop = skd.getProperty(396);
			if(oop != null) {
				int pzs = oop.getValue();
				if(100 == pzs) {
					if(2 == count) {
						// Positions are scaled by 100000, e.g. 0.5 gives 50000.
						bpg.addPosition((int)(positions[0] * 1000.0f * 100.0f));
						bpg.addPosition((int)(positions[1] * 1000.0f * 100.0f));
						bpg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
						bpg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
					} else {
						for(int i = 0; i != count; ++i) {
							bpg.addPosition((int)(positions[i] * 1000.0f * 100.0f));
							bpg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
						}
					}
				}
			} else {
				if(2 != count) {
					for(int i = 0; i != count; ++i)
						bpg.addPosition((int)(positions[i] * 1000.0f * 100.0f));
					for(int i = count - 1; i >= 0 ; --i)
						bpg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
				} else {
					bpg.addPosition((int)(positions[0] * 1000.0f * 100.0f));
					bpg.addPosition((int)(positions[1] * 1000.0f * 100.0f));
					bpg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
					bpg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
				}
			}

			OfficeArtProperty ch0 = skd.getProperty(397);
			OfficeArtProperty ch1 = skd.getProperty(398);
			OfficeArtProperty ch2 = skd.getProperty(399);
			OfficeArtProperty ch3 = skd.getProperty(400);

			float gw = 0;
			float gh = 0;
			float gx = 0;
			float gy = 0;

			// Rectangle cases: none of 397-400 gives gx = gy = 1 and gw = gh = 0; 397 and 399
			// alone give gy = gh = 1; 398 and 400 alone give gx = gw = 1; all four give 0.5 each
			// for shdType 6 and 0, 0, 1, 1 for 5; other mixes or kinds leave zeros.
			if(ch0 == null && ch1 == null && ch2 == null && ch3 == null) {
				gx = 1;
				gy = 1;
				gw = 0;
				gh = 0;
			} else if(ch0 != null && ch1 == null && ch2 != null && ch3 == null) {
				gx = 0;
				gy = 1;
				gw = 0;
				gh = 1;
			} else if(ch0 == null && ch1 != null && ch2 == null && ch3 != null) {
				gx = 1;
				gy = 0;
				gw = 1;
				gh = 0;
			} else if(ch0 != null && ch1 != null && ch2 != null && ch3 != null) {
				OfficeArtProperty pixx = skd.getProperty(831);
				if(pixx != null && pixx.getValue() > 0) {
					if(6 == shdType) {
						gx = 0.5f;
						gy = 0.5f;
						gw = 0.5f;
						gh = 0.5f;
					} else if(5 == shdType) {
						gx = 0;
						gy = 0;
						gw = 1;
						gh = 1;
					}
				} else {
					if(6 == shdType) {
						gx = 0.5f;
						gy = 0.5f;
						gw = 0.5f;
						gh = 0.5f;
					} else if(5 == shdType) {
						gx = 0;
						gy = 0;
						gw = 1;
						gh = 1;
					}
				}
			}

			// The sides are taken as left = gh, top = gw, right = gx, bottom = gy, each times
			// 100000; with none of 397 to 400 that is 0, 0, 100000, 100000.
			bpg.fillRectLeft = UnitValue.of((int)(gh * 1000.0f * 100.0f));
			bpg.fillRectTop = UnitValue.of((int)(gw * 1000.0f * 100.0f));
			bpg.fillRectRight = UnitValue.of((int)(gx * 1000.0f * 100.0f));
			bpg.fillRectBottom = UnitValue.of((int)(gy * 1000.0f * 100.0f));
			bpg.type3 = EnumPropertyValue.of(sfd);

			bpg.setType(EnumPropertyValue.of(WrapMode.Clamp));
			// Clamp wrapping and the path shape are set before buildLinear produces the result.
			ret = bpg.buildLinear();
		}

		return ret;
	}

	/**
	 * Builds a rotating linear gradient. Stops come from property 407 or from colours 385 and 387,
	 * where 387 is first recomputed from its scheme and modifier bits when property 412 has bit
	 * 0x08. The angle comes from property 395 after a fixed remapping, property 396 picks a
	 * straight, mirrored or reversed stop layout, and the secondary options set the scale flag.
	 * Returns null when the stop count is zero.
	 */
	private RotatingGradient buildLinearGradient(EscherContainer sp) {
		RotatingGradient ret = null;
		OfficeArtPropertyTable skd = sp.getOptions();

		RotatingGradientBuilder lrg = new RotatingGradientBuilder();

		ComplexProperty gradientInfo = (ComplexProperty)skd.getProperty(407);

		int count = 0;
		float[] positions = null;
		int[] clrs = null;
		int[] alphas = null;
		if(gradientInfo != null && !gradientInfo.simple) {
			count = gradientInfo.getCount();
			clrs = new int[count];
			positions = new float[count];
			if(2 == count) {
				for(int i = 0; i != count; ++i) {
					byte[] gtm = gradientInfo.getEntry(i);
					int gtmcolor = LittleEndianBytes.readInt(gtm, 0);
					float gtmAngle = (float) LittleEndianBytes.readInt(gtm, 4) / (float) 0x10000;
					clrs[i] = gtmcolor;
					positions[i] = gtmAngle;
				}
				OfficeArtProperty ixf = skd.getProperty(386);
				OfficeArtProperty px2 = skd.getProperty(388);
				alphas = new int[count];
				alphas[0] = alphaOf(ixf);
				alphas[1] = alphaOf(px2);
			} else {
				for(int i = 0; i != count; ++i) {
					byte[] gtm = gradientInfo.getEntry(i);
					int gtmcolor = LittleEndianBytes.readInt(gtm, 0);
					float gtmAngle = (float) LittleEndianBytes.readInt(gtm, 4) / (float) 0x10000;
					clrs[i] = gtmcolor;
					positions[i] = gtmAngle;
				}
			}
		} else {
			OfficeArtProperty frx = skd.getProperty(385);
			OfficeArtProperty frx2 = skd.getProperty(387);
			OfficeArtProperty ixf = skd.getProperty(386);
			OfficeArtProperty px2 = skd.getProperty(388);
			int fr = frx == null ? 0xff000000 : frx.getValue();
			int fr2 = 0;
			OfficeArtProperty px = skd.getProperty(412);
			// Bit 0x08 of property 412 sends colour 387 through the computation below; otherwise
			// it is used raw, defaulting to 0xffffffff.
			if(px != null) {
				if((px.getValue() & 0x00000008) != 0) {
					int colorValue;
					if(frx2 == null) {
						colorValue = 0xffffffff;
					} else {
						int fri = frx2.getValue();
						// lum is bits 16-23, one is bits 8-11 and flags is bits 12-15 moved to the
						// 0x10-0xF0 range; the low byte then picks a fixed base colour or a
						// property to read one from.
						int lum = fri >> 16 & 0xff;
						int one = (fri & 0xf00) >> 8;
						int flags = (0xf000 & fri) >> 8;
						// property id the scheme colour refers to, 0 for a fixed colour
						int themePrp = 0;
						switch(fri & 0xff) {
						case  0: colorValue = 13160660; fri = 0; break;
						case  1: colorValue = 0; fri = 0; break;
						case  2: colorValue = 13160660; fri = 0; break;
						case  3: colorValue = 6956042; fri = 0; break;
						case  4: colorValue = 16777215; fri = 0; break;
						case  5: colorValue = 16777215; fri = 0; break;
						case  6: colorValue = 6956042; fri = 0; break;
						case  7: colorValue = 16777215; fri = 0; break;
						case  8: colorValue = 8421504; fri = 0; break;
						case  9: colorValue = 0; fri = 0; break;
						case 10: colorValue = 8421504; fri = 0; break;
						case 11: colorValue = 8421504; fri = 0; break;
						case 12: colorValue = 13160660; fri = 0; break;
						case 13: colorValue = 14811135; fri = 0; break;
						case 14: colorValue = 0; fri = 0; break;
						case 15: colorValue = 0; fri = 0; break;
						case 16: colorValue = 13160660; fri = 0; break;
						case 17: colorValue = 16777215; fri = 0; break;
						case 18: colorValue = 0; fri = 0; break;
						case 19: colorValue = 13160660; fri = 0; break;
						// These cases keep fri and name a property whose colour, passed through
						// resolveColor, replaces the white default when present.
						case 240: themePrp = 385; colorValue = 16777215; break;
						case 241: themePrp = 385; colorValue = 16777215; break;
						case 242: themePrp = 448; colorValue = 16777215; break;
						case 243: themePrp = 513; colorValue = 16777215; break;
						case 244: themePrp = 385; colorValue = 16777215; break;
						case 245: themePrp = 387; colorValue = 16777215; break;
						case 246: themePrp = 450; colorValue = 16777215; break;
						case 247: themePrp = 385; colorValue = 16777215; break;
						case 255: themePrp = 385; colorValue = 16777215; break;
						default:
							fri = 0;
							colorValue = 16777215;
							break;
						}
						if(themePrp != 0 && (fri & 0) == 0) {
							OfficeArtProperty tpx = skd.getProperty(themePrp);
							if(tpx != null) colorValue = resolveColor(tpx.getValue(), 255).argb;
						}
						if((flags & 0x80) != 0) {
							// Gray flag 0x80: the weights 28, 151 and 77 for blue, green and red
							// sum to 256, so the shift by 8 keeps white at 255.
							int g = (colorValue & 0xff) * 28 + greenOf(colorValue) * 151 + redOf(colorValue) * 77 >> 8;
							colorValue = rgb(g, g, g);
						}
						// lum is the amount, e.g. with lum 128 a channel of 200 darkens to 100 and
						// lightens to (200 * 128 + 127 * 255) >> 8 = 226; Add and Subtract clamp
						// each channel to 0..255.
						switch(one) {
						case 1: // Darken
							colorValue = rgb(redOf(colorValue) * lum >> 8, greenOf(colorValue) * lum >> 8, (colorValue & 0xff) * lum >> 8);
							break;
						case 2: { // Lighten
							int lighten = (255 - lum) * 255;
							colorValue = rgb(redOf(colorValue) * lum + lighten >> 8, greenOf(colorValue) * lum + lighten >> 8, lighten + (colorValue & 0xff) * lum >> 8);
							break;
						}
						case 3: { // Add
							int rl = redOf(colorValue) + lum;
							int gl = greenOf(colorValue) + lum;
							int bl = (colorValue & 0xff) + lum;
							colorValue = rgb(rl > 255 ? 255 : rl, gl > 255 ? 255 : gl, bl > 255 ? 255 : bl);
							break;
						}
						case 4: { // Subtract
							int rl = redOf(colorValue) - lum;
							int gl = greenOf(colorValue) - lum;
							int bl = (colorValue & 0xff) - lum;
							colorValue = rgb(rl < 0 ? 0 : rl, gl < 0 ? 0 : gl, bl < 0 ? 0 : bl);
							break;
						}
						case 5: { // Subtract From
							int rl = lum - redOf(colorValue);
							int gl = lum - greenOf(colorValue);
							int bl = lum - (colorValue & 0xff);
							colorValue = rgb(rl < 0 ? 0 : rl, gl < 0 ? 0 : gl, bl < 0 ? 0 : bl);
							break;
						}
						case 6: // White/Black only
							// Each channel becomes 255 when it is at least lum, else 0.
							colorValue = rgb(redOf(colorValue) >= lum ? 255 : 0, greenOf(colorValue) >= lum ? 255 : 0, (colorValue & 0xff) >= lum ? 255 : 0);
							break;
						default:
							break;
						}
						if((flags & 0x40) != 0) {
							// Flag 0x40 flips the top bit of each channel and flag 0x20 inverts
							// each channel; both run after the modifier, in that order.
							colorValue = rgb(redOf(colorValue) ^ 0x80, greenOf(colorValue) ^ 0x80, colorValue & 0xff ^ 0x80);
						}
						if((flags & 0x20) != 0) {
							colorValue = rgb(255 - redOf(colorValue), 255 - greenOf(colorValue), 255 - (colorValue & 0xff));
						}
					}
					fr2 = colorValue;
				} else {
					fr2 = frx2 == null ? 0xffffffff : frx2.getValue();
				}
			} else {
				fr2 = frx2 == null ? 0xffffffff : frx2.getValue();
			}
			clrs = new int[2];
			positions = new float[2];
			alphas = new int[2];
			clrs[0] = fr;
			clrs[1] = fr2;
			positions[0] = 0.0f;
			positions[1] = 1.0f;
			alphas[0] = alphaOf(ixf);
			alphas[1] = alphaOf(px2);
			count = 2;
		}
		if(count > 0) {
			OfficeArtProperty amp = skd.getProperty(395);
			// Degrees are the high 16 bits of 395, reduced with Java's sign-keeping remainder;
			// then 0 becomes 90, -90 and 90 become 0, -135 becomes 45, -45 becomes 315 and 180
			// becomes 270 before normalizeAngle, e.g. a stored -45 ends as 315.
			int degr = amp == null ? 0 : amp.getValue() >> 16;
			degr = degr % 360;
			if(degr == 0) degr = 90;
			else if(degr == -90) degr = 0;
			else if(degr == -135) degr = 45;
			else if(degr == -45) degr = 315;
			else if(degr == 180) degr = 270;
			else if(degr == 90) degr = 0;
			degr = (int) PptUtils.normalizeAngle((float) degr);
			OfficeArtProperty oop = skd.getProperty(396);
			// With 396 equal to 100 stops follow file order; 50 and -50 build a mirrored layout
			// whose colour order depends on the sign and on whether the angle is 90; any other
			// value adds stops only for two-stop gradients. Without 396 the colours are reversed
			// as in buildPathGradient.
			if(oop != null) {
				int pzs = oop.getValue();
				if(100 == pzs) {
					if(2 == count) {
						lrg.addPosition((int)(positions[0] * 1000.0f * 100.0f));
						lrg.addPosition((int)(positions[1] * 1000.0f * 100.0f));
						lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
						lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
					} else {
						for(int i = 0; i != count; ++i) {
							lrg.addPosition((int)(positions[i] * 1000.0f * 100.0f));
							lrg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
						}
					}
				} else if(50 == pzs) {
					// For more than two stops the first half uses position / 2 and the second
					// position / 2 + 0.5, e.g. 0.4 gives 20000 and 70000.
					if(90 == degr) {
						if(2 != count) {
							for(int i = 0; i != count; ++i) {
								lrg.addPosition((int)((positions[i] / 2.0f) * 1000.0f * 100.0f));
								lrg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
							}
							for(int i = 0; i != count; ++i)
								lrg.addPosition((int)((positions[i] / 2.0f + 0.5) * 1000.0 * 100.0));
							for(int i = count - 1; i >= 0 ; --i)
								lrg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
						} else {
							// Two-stop mirror: positions 0, half the second and the second, e.g.
							// 0, 50000, 100000, with the colour order first, second, first.
							lrg.addPosition((int)(positions[0] * 1000.0f * 100.0f));
							lrg.addPosition((int)((positions[1] / 2.0f) * 1000.0f * 100.0f));
							lrg.addPosition((int)(positions[1] * 1000.0f * 100.0f));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
						}
					} else {
						if(2 != count) {
							for(int i = 0; i != count; ++i)
								lrg.addPosition((int)((positions[i] / 2.0f) * 1000.0f * 100.0f));
							for(int i = count - 1; i >= 0 ; --i)
								lrg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
							for(int i = 0; i != count; ++i) {
								lrg.addPosition((int)((positions[i] / 2.0f + 0.5) * 1000.0 * 100.0));
								lrg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
							}
						} else {
							lrg.addPosition((int)(positions[0] * 1000.0f * 100.0f));
							lrg.addPosition((int)((positions[1] / 2.0f) * 1000.0f * 100.0f));
							lrg.addPosition((int)(positions[1] * 1000.0f * 100.0f));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
						}
					}
				} else if(-50 == pzs) {
					if(90 == degr) {
						if(2 != count) {
							for(int i = 0; i != count; ++i)
								lrg.addPosition((int)((positions[i] / 2.0f) * 1000.0f * 100.0f));
							for(int i = count - 1; i >= 0 ; --i)
								lrg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
							for(int i = 0; i != count; ++i) {
								lrg.addPosition((int)((positions[i] / 2.0f + 0.5) * 1000.0 * 100.0));
								lrg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
							}
						} else {
							lrg.addPosition((int)(positions[0] * 1000.0f * 100.0f));
							lrg.addPosition((int)((positions[1] / 2.0f) * 1000.0f * 100.0f));
							lrg.addPosition((int)(positions[1] * 1000.0f * 100.0f));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
						}
					} else {
						if(2 != count) {
							for(int i = 0; i != count; ++i) {
								lrg.addPosition((int)((positions[i] / 2.0f) * 1000.0f * 100.0f));
								lrg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
							}
							for(int i = 0; i != count; ++i)
								lrg.addPosition((int)((positions[i] / 2.0f + 0.5) * 1000.0 * 100.0));
							for(int i = count - 1; i >= 0 ; --i)
								lrg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
						} else {
							lrg.addPosition((int)(positions[0] * 1000.0f * 100.0f));
							lrg.addPosition((int)((positions[1] / 2.0f) * 1000.0f * 100.0f));
							lrg.addPosition((int)(positions[1] * 1000.0f * 100.0f));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
							lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
						}
					}
				} else {
					if(2 == count) {
						lrg.addPosition((int)(positions[0] * 1000.0f * 100.0f));
						lrg.addPosition((int)(positions[1] * 1000.0f * 100.0f));
						lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
						lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
					}
				}
			} else {
				if(2 != count) {
					for(int i = 0; i != count; ++i)
						lrg.addPosition((int)(positions[i] * 1000.0f * 100.0f));
					for(int i = count - 1; i >= 0 ; --i)
						lrg.addColor(DrawingColor.fromArgbHex(resolveColor(clrs[i], 255).argb));
				} else {
					lrg.addPosition((int)(positions[0] * 1000.0f * 100.0f));
					lrg.addPosition((int)(positions[1] * 1000.0f * 100.0f));
					lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[1], resolveColor(clrs[1], 255).argb));
					lrg.addColor(DrawingColor.fromArgbWithAlpha(alphas[0], resolveColor(clrs[0], 255).argb));
				}
			}
			// The angle is stored times 60000, e.g. 90 gives 5400000.
			lrg.angle = new AngleValue(60000 * degr);

			boolean isScaled1 = false;

			// Scaling is on only when secondary property 447 has both bits 0x20 and 0x00200000
			// set.
			OfficeArtPropertyTable ssk = sp.getSecondaryOptions();
			OfficeArtProperty bol = null;
			if(ssk != null && (bol = ssk.getProperty(447)) != null && (bol.getValue() & 0x00000020) != 0 && (bol.getValue() & 0x00200000) != 0)
				isScaled1 = true;

			lrg.scale = BooleanPropertyValue.valueOf(isScaled1);
			lrg.setType(EnumPropertyValue.of(WrapMode.Clamp));
			ret = lrg.buildRotating();
		}

		return ret;
	}

	/**
	 * Returns the table's solid colour, or null when property 447 has bit 0x00100000 set and bit
	 * 0x10 clear. The colour is property 385 when present, otherwise a default chosen from 447,
	 * then 772, then the absence of 769. Alpha is property 386 shifted right by 8 and capped at
	 * 255, e.g. 0x4000 gives 64, or 255 when absent.
	 */
	private RgbColor getSolidColor(OfficeArtPropertyTable skd) {
		RgbColor ret = null;

		OfficeArtProperty frx = skd.getProperty(385);
		OfficeArtProperty sop = skd.getProperty(447);
		OfficeArtProperty opx = skd.getProperty(386);

		if(!((sop != null) && ((sop.getValue() & 0x00100000) != 0) && (((sop.getValue() & 0x00000010) == 0)))) {
			if(sop != null) {
				sop.getValue();
			}
			int fr;
			if(frx == null) {
				if(sop != null) {
					// With 447 present the default is 0xffffffff only when both bits are set, else
					// 0.
					fr = (sop.getValue() & 0x00100000) != 0 && (sop.getValue() & 0x00000010) != 0 ? 0xffffffff : 0;
				} else {
					// From 772, 9 gives 0xffffffff, 8 gives 0xff000000 and any other value 0.
					OfficeArtProperty bwm = skd.getProperty(772);
					if(bwm != null) {
						if(9 == bwm.getValue()) fr = 0xffffffff;
						else if(8 == bwm.getValue()) fr = 0xff000000;
						else fr = 0;
					} else {
						// With neither 447 nor 772, the default is 0xffffffff unless property 769
						// exists.
						fr = (skd.getProperty(769) == null) ? 0xffffffff : 0;
					}
				}
			} else {
				fr = frx.getValue();
			}
			int lrlh = opx == null ? 255 : (opx.getValue() >> 8);
			if(lrlh >= 255) lrlh = 255;
			lrlh = lrlh & 0xff;
			ret = resolveColor(fr, lrlh);
		}

		return ret;
	}

	/**
	 * Turns a stored colour into an RgbColor with the given alpha. Values of 0x08000000 or more
	 * are an offset into textStyles, e.g. 0x08000002 picks colour 2, but only for indices 0-7 with
	 * textStyles set, otherwise the value is used unchanged. Smaller values have their low and
	 * third bytes swapped, e.g. 0x000000FF becomes 0x00FF0000.
	 */
	private RgbColor resolveColor(int fr, int lrlh) {
		RgbColor ret = null;
		if(fr >= 0x08000000) {
			int idx = fr - 0x08000000;
			if(idx >= 0 && idx <= 7 && textStyles != null) {
				fr = textStyles.getColor(idx);
			}
		} else {
			// an OfficeArt colour (COLORREF) keeps red in the low byte
			fr = (fr & 0xFF000000) | ((fr & 0xFF) << 16) | (fr & 0xFF00) | ((fr >> 16) & 0xFF);
		}
		ret = new RgbColor(fr, true);
		// Only the red, green and blue of the intermediate colour are kept; lrlh becomes its
		// alpha.
		ret = new RgbColor(ret.getRed(), ret.getGreen(), ret.getBlue(), lrlh);
		return ret;
	}

	/**
	 * Alpha from an opacity property: value >> 8 when below 255, else 255; e.g. 0x8000 gives 128,
	 * while 0x10000 and a missing property give 255.
	 */
	private static int alphaOf(OfficeArtProperty prop) {
		int alpha = 255;
		if(prop != null) {
			int opaque = prop.getValue() >> 8;
			if(opaque < 255)
				alpha = opaque & 0xff;
		}
		return alpha;
	}

	/**
	 * Same reading as alphaOf, then scaled to 0..100000: alpha 128 gives 50196 and a missing
	 * property 100000.
	 */
	private static int getOpacity(OfficeArtPropertyTable skd, short opname) {
		int noLine = 255;
		OfficeArtProperty lfc = skd.getProperty(opname);
		int opaque = lfc == null ? 255 : (lfc.getValue() >> 8);
		if(opaque < 255)
			noLine = opaque & 0xff;
		noLine = (int) (((float)noLine / 255.0f) * 1000.0f * 100.0f);
		return noLine;
	}

	// maps an Escher adjust value to the range of the given preset shape
	private static double scaleAdjust(double value, String shape) {
		// Zero becomes 1e-08 for every shape and skips scaling. Otherwise star shapes map to
		// 49999.68 minus 4.6295 times the value, the Octagon-to-Plaque and bracket-pair groups use
		// slopes near 4.63 with near-zero offsets, LeftBracket and RightBracket use 11.37, the
		// wedge callouts and CloudCallout subtract about 50000, and unlisted names keep the value;
		// e.g. RoundRect 10800 gives about 49999.5.
		if(value == 0.0) {
			value = 1e-08;
		} else if(!"Star4".equals(shape) && !"Star8".equals(shape) && !"Star16".equals(shape) && !"Star24".equals(shape)
				&& !"Star32".equals(shape)) {
			if("Parallelogram".equals(shape)) {
				value = 6.146583750605718 * value + 0.38079470199591015;
			} else if("Trapezoid".equals(shape)) {
				value = 9.965583173996176 * value + -0.6271510516235139;
			} else if("RoundRect".equals(shape)) {
				value = 4.629621229303697 * value + -0.4282150147446373;
			} else if(!"Octagon".equals(shape) && !"Hexagon".equals(shape) && !"Plus".equals(shape) && !"Can".equals(shape)
					&& !"Cube".equals(shape) && !"Bevel".equals(shape) && !"Donut".equals(shape) && !"NoSmoking".equals(shape)
					&& !"Triangle".equals(shape) && !"Sun".equals(shape) && !"Moon".equals(shape) && !"BentConnector3".equals(shape)
					&& !"CurvedConnector3".equals(shape) && !"Plaque".equals(shape)) {
				if("FoldedCorner".equals(shape)) {
					value = -4.629606099110546 * value + 99999.7458703939;
				} else if("SmileyFace".equals(shape)) {
					value = 4.631304347826087 * value + -76486.69217391305;
				} else if(!"BracketPair".equals(shape) && !"BracePair".equals(shape) && !"LeftBrace".equals(shape)
						&& !"RightBrace".equals(shape) && !"VerticalScroll".equals(shape) && !"HorizontalScroll".equals(shape)) {
					if(!"LeftBracket".equals(shape) && !"RightBracket".equals(shape)) {
						if("WedgeRectCallout".equals(shape) || "WedgeRoundRectCallout".equals(shape)
								|| "WedgeEllipseCallout".equals(shape) || "CloudCallout".equals(shape)) {
							value = 4.629697372796808 * value + -50000.44812105088;
						}
					} else {
						value = 11.365243004418263 * value + 0.43888070691900793;
					}
				} else {
					value = 4.629601963504428 * value + 0.29879415217146743;
				}
			} else {
				value = 4.629738899542706 * value + -0.6526036288560135;
			}
		} else {
			value = 49999.68346595933 - 4.629531388152078 * value;
		}
		return value;
	}

	private Map buildAdjustments(OfficeArtPropertyTable skd, String string) {
		Map ret = null;
		// Arrow, arc, ribbon, wave and callout presets get null, so their callers use the plain
		// preset.
		if("RightArrow".equals(string) ||
				"LeftArrow".equals(string) ||
				"UpArrow".equals(string) ||
				"DownArrow".equals(string) ||
				"LeftRightArrow".equals(string) ||
				"UpDownArrow".equals(string) ||
				"QuadArrow".equals(string) ||
				"LeftRightUpArrow".equals(string) ||
				"BentArrow".equals(string) ||
				"UturnArrow".equals(string) ||
				"LeftUpArrow".equals(string) ||
				"BentUpArrow".equals(string) ||
				"CurvedRightArrow".equals(string) ||
				"CurvedLeftArrow".equals(string) ||
				"CurvedUpArrow".equals(string) ||
				"CurvedDownArrow".equals(string) ||
				"StripedRightArrow".equals(string) ||
				"NotchedRightArrow".equals(string) ||
				"HomePlate".equals(string) ||
				"Chevron".equals(string) ||
				"RightArrowCallout".equals(string) ||
				"LeftArrowCallout".equals(string) ||
				"UpArrowCallout".equals(string) ||
				"DownArrowCallout".equals(string) ||
				"LeftRightArrowCallout".equals(string) ||
				"UpDownArrowCallout".equals(string) ||
				"QuadArrowCallout".equals(string) ||
				"CircularArrow".equals(string) ||

				"Arc".equals(string) ||
				"BlockArc".equals(string) ||
				"Ribbon2".equals(string) ||
				"Ribbon".equals(string) ||
				"EllipseRibbon2".equals(string) ||
				"EllipseRibbon".equals(string) ||
				"Wave".equals(string) ||
				"DoubleWave".equals(string) ||

				"BorderCallout1".equals(string) ||
				"BorderCallout2".equals(string) ||
				"BorderCallout3".equals(string) ||
				"AccentCallout1".equals(string) ||
				"AccentCallout2".equals(string) ||
				"AccentCallout3".equals(string) ||
				"Callout1".equals(string) ||
				"Callout2".equals(string) ||
				"Callout3".equals(string) ||
				"AccentBorderCallout1".equals(string) ||
				"AccentBorderCallout2".equals(string) ||
				"AccentBorderCallout3".equals(string)
				) {
			ret = null;
		} else if(skd != null) {
			OfficeArtProperty bhpi = skd.getProperty(327);
			OfficeArtProperty bhpi2 = skd.getProperty(328);
			OfficeArtProperty bhpi3 = skd.getProperty(329);
			OfficeArtProperty bhpi4 = skd.getProperty(330);
			OfficeArtProperty bhpi5 = skd.getProperty(331);
			OfficeArtProperty bhpi6 = skd.getProperty(332);
			OfficeArtProperty bhpi7 = skd.getProperty(333);
			OfficeArtProperty bhpi8 = skd.getProperty(334);
			// Otherwise a map is returned even if empty: 327 and 328 together fill adj1, adj2 and
			// any of 329-334 as adj3-adj8; 327 alone fills adj, or adj1 for BentConnector3 and
			// CurvedConnector3; 328 alone fills adj2. Each value goes through scaleAdjust.
			ret = new HashMap();
			if(bhpi != null) {
				if(bhpi2 != null) {
					ret.put("adj1", new Double(scaleAdjust(bhpi.getValue(), string)));
					ret.put("adj2", new Double(scaleAdjust(bhpi2.getValue(), string)));
					if(bhpi3 != null) ret.put("adj3", new Double(scaleAdjust(bhpi3.getValue(), string)));
					if(bhpi4 != null) ret.put("adj4", new Double(scaleAdjust(bhpi4.getValue(), string)));
					if(bhpi5 != null) ret.put("adj5", new Double(scaleAdjust(bhpi5.getValue(), string)));
					if(bhpi6 != null) ret.put("adj6", new Double(scaleAdjust(bhpi6.getValue(), string)));
					if(bhpi7 != null) ret.put("adj7", new Double(scaleAdjust(bhpi7.getValue(), string)));
					if(bhpi8 != null) ret.put("adj8", new Double(scaleAdjust(bhpi8.getValue(), string)));
				} else {
					if("BentConnector3".equals(string) || "CurvedConnector3".equals(string))
						ret.put("adj1", new Double(scaleAdjust(bhpi.getValue(), string)));
					else
						ret.put("adj", new Double(scaleAdjust(bhpi.getValue(), string)));
				}
			} else if(bhpi2 != null) {
				ret.put("adj2", new Double(scaleAdjust(bhpi2.getValue(), string)));
			}
		}
		return ret;
	}

	/**
	 * Reads the high 16 bits of property 4 as degrees, reduces them mod 360 and normalises them
	 * with PptUtils.normalizeAngle, giving 0 when the property is absent; e.g. 0x005A0000 gives
	 * 90.
	 */
	private static int getRotation(OfficeArtPropertyTable skd) {
		int v = 0;
		OfficeArtProperty iop = skd.getProperty(4);
		v = (iop == null ? 0 : iop.getValue() >> 16);
		v = (int) PptUtils.normalizeAngle((float) (v % 360));
		return v;
	}

	/**
	 * Returns the ref id of the first themeColorMap entry whose persist id equals the argument, or
	 * -1 when there is no map or no match.
	 */
	private int mapNotesIndex(int master) {
		int idx = -1;
		if(themeColorMap != null) {
			ColorMapping.ColorMapPair[] cp = themeColorMap.getEntries();
			for(int i = 0; i != cp.length; ++i) {
				if(cp[i].atom.getPersistId() == master) {
					idx = cp[i].atom.getRefId();
					break;
				}
			}
		}
		return idx;
	}

	/**
	 * Reverse lookup on layoutColorMap: the first entry whose ref id equals the argument gives its
	 * persist id, used as a master's record key; -1 when not found.
	 */
	private int mapMasterIndex(int notes) {
		int idx = -1;
		if(layoutColorMap != null) {
			ColorMapping.ColorMapPair[] cp = layoutColorMap.getEntries();
			for(int i = 0; i != cp.length; ++i) {
				if(cp[i].atom.getRefId() == notes) {
					idx = cp[i].atom.getPersistId();
					break;
				}
			}
		}
		return idx;
	}

	/**
	 * Bits 16-23 of a packed colour; blue is read inline with & 0xff.
	 */
	private static int redOf(int argbHex) {
		return (argbHex >> 16) & 0xFF;
	}

	/**
	 * Bits 8-15 of a packed colour.
	 */
	private static int greenOf(int argbHex) {
		return (argbHex >> 8) & 0xFF;
	}

	/**
	 * Packs channels as 0xRRGGBB with no alpha byte; each channel must be 0..255, or it spills
	 * into its neighbour.
	 */
	private static int rgb(int r, int g, int b) {
		return (r << 16) | (g << 8) | b;
	}

}
