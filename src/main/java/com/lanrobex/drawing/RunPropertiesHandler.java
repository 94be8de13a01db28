/*
 * Parses one rPr element into a KeyedPropertyBag of numbered run properties. onStartElement makes
 * a fresh bag, the child handlers built in the constructor report back through this class's
 * listener methods or write straight into the properties field, and onEnd hands the finished bag
 * to the sink. Font names become indexes in the writer's font table, and theme fonts also carry a
 * slot number. A nested rPrChange supplies the prior properties that onEnd compares against. Both
 * the sink and the writer are held through weak references.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class RunPropertiesHandler extends ContainerHandler implements
		BorderListener, DelMarkerListener,
		InsEndListener, RunFontsListener,
		RunPropertiesChangeListener, ShadingCallback,
		UnderlineHandler.UnderlineListener,
		HighlightHandler.HighlightSink {

	/**
	 * The listener and writer are optional for the references only. The color, u, bdr and shd
	 * entries call writer.getTheme().
	 */
	public RunPropertiesHandler(RunPropertiesSink listener,
			DocxReaderSink writer) {
		super("rPr");

		if (listener != null)
			this.listener = new WeakReference(listener);
		if (writer != null)
			this.styles = new WeakReference(writer);
		// The child handlers are built once and keep this object as owner, so every rPr parsed by
		// this instance reuses them, and they always write into whatever bag properties holds at
		// the time.
		children = (new ChildSpec[] {
				new ChildElement("del", new DelMarkerElement(this)),
				new ChildElement("ins", new InsEndHandler(this)),
				new ChildElement("rStyle", new StringElement("rStyle",
						new StyleHandler(this))),
				new ChildElement("rFonts", new RunFontsElement(this)),
				new ChildElement("b", new BooleanElement("b", new RunBoldHandler(
						this))),
				new ChildElement("i", new BooleanElement("i", new RunItalicHandler(
						this))),
				new ChildElement("caps", new BooleanElement("caps",
						new RunCapsHandler(this))),
				new ChildElement("smallCaps", new BooleanElement("smallCaps",
						new RunSmallCapsHandler(this))),
				new ChildElement("strike", new BooleanElement("strike",
						new RunStrikeHandler(this))),
				new ChildElement("dstrike", new BooleanElement("dstrike",
						new RunDoubleStrikeHandler(this))),
				new ChildElement("outline", new BooleanElement("outline",
						new RunOutlineHandler(this))),
				new ChildElement("shadow", new BooleanElement("shadow",
						new RunShadowHandler(this))),
				new ChildElement("emboss", new BooleanElement("emboss",
						new RunEmbossHandler(this))),
				new ChildElement("imprint", new BooleanElement("imprint",
						new RunImprintHandler(this))),
				new ChildElement("vanish", new BooleanElement("vanish",
						new RunVanishHandler(this))),
				new ChildElement("color", new ColorElement("color",
						new ColorHandler(this), writer.getTheme())),
				new ChildElement("spacing", new IntegerHandler(
						"spacing", new SpacingHandler(this))),
				new ChildElement("w", new IntegerHandler("w",
						new WidthHandler(this))),
				new ChildElement("position", new IntegerHandler(
						"position", new RunPositionHandler(this))),
				new ChildElement("sz", new IntegerHandler("sz",
						new SizeHandler(this))),
				new ChildElement("highlight", new HighlightHandler("highlight",
						this)),
				new ChildElement("u", new UnderlineHandler(this, writer.getTheme())),
				new ChildElement("bdr", new BorderElement(this, writer.getTheme())),
				new ChildElement("shd", new ShadingHandler(this, writer.getTheme())),
				new ChildElement("vertAlign", new StringElement("vertAlign",
						new RunVertAlignHandler(this))),
				new ChildElement("rtl", new BooleanElement("rtl",
						new RunRtlHandler(this))),
				new ChildElement("rPrChange", new RunPropertiesChangeHandler(writer,
						this)) });
	}

	/**
	 * Stores the writer's font-table index for a plain font name; a name the table doesn't know
	 * (-1) falls back to index 0. Needs a writer and a bag from onStartElement.
	 */
	private void setFontIndex(String str, int propertyId) {
		int idx = (((DocxReaderSink) styles.get()).indexOfFont(str));
		if (idx == -1)
			idx = 0;
		properties.setProperty(propertyId, IntProperty.valueOf(idx));
	}

	/**
	 * Resolves a theme font name through the writer's theme to a real font name, looks that up
	 * like setFontIndex, and stores the index together with a slot number; with no theme nothing
	 * is stored.
	 */
	private void setThemeFont(String str, int propertyId) {
		ThemeModel theme = ((DocxReaderSink) styles.get()).getTheme();
		if (theme != null) {
			String realName = theme.resolveFont(str);
			int idx = (((DocxReaderSink) styles.get()).indexOfFont(realName));
			if (idx == -1)
				idx = 0;

			// Font slot of the theme font: major fonts 0..3, minor fonts 4..7
			int slot = 2;
			// For example, minorHAnsi gives slot 7 and majorBidi gives slot 1; any other name,
			// with or without these prefixes, keeps slot 2.
			if (str.startsWith("major")) {
				if (str.compareTo("majorAscii") == 0)
					slot = 2;
				if (str.compareTo("majorHAnsi") == 0)
					slot = 3;
				if (str.compareTo("majorBidi") == 0)
					slot = 1;
				if (str.compareTo("majorEastAsia") == 0)
					slot = 0;
			} else if (str.startsWith("minor")) {
				if (str.compareTo("minorAscii") == 0)
					slot = 6;
				if (str.compareTo("minorHAnsi") == 0)
					slot = 7;
				if (str.compareTo("minorBidi") == 0)
					slot = 5;
				if (str.compareTo("minorEastAsia") == 0)
					slot = 4;
			}

			properties.setProperty(propertyId, new ThemeFontValue(idx,
					slot));
		}
	}

	/**
	 * Runs after every child, so the bag is complete here; parentProperties is only non-null when
	 * an rPrChange child called setOriginalProperties during this element.
	 */
	@Override
	public final void onEnd(XmlStreamParser context) {
		if (parentProperties != null) {
			// Id 1805 is where RunPropertiesChangeHandler.accept stored the old rPr.
			NestedPropertyValue paragraphListener = (NestedPropertyValue) parentProperties
					.getProperty(1805);
			// Null when no prior rPr was recorded, and then nothing is patched.
			if (paragraphListener != null) {
				// A property set before the change but not now gets its
				// default value, so the change stays visible.
				KeyedPropertyBag parentPPr = paragraphListener.getValue();
				// Each check only fills an id still missing from the current bag, so values read
				// from this element always win over these defaults.
				if (parentPPr.getProperty(104) != null
						&& properties.getProperty(104) == null) {
					properties.setProperty(104, BoolValue.FALSE);
				}
				if (parentPPr.getProperty(105) != null
						&& properties.getProperty(105) == null) {
					properties.setProperty(105, BoolValue.FALSE);
				}
				if (parentPPr.getProperty(106) != null
						&& properties.getProperty(106) == null) {
					properties.setProperty(106, IntProperty.valueOf(0));
				}
				if (parentPPr.getProperty(113) != null
						&& properties.getProperty(113) == null) {
					properties.setProperty(113, new ColorProperty(0xffffffff));
				}
				// For example, if the prior rPr had sz (id 107, set by SizeHandler) and this one
				// has none, 107 is set to 21 here.
				if (parentPPr.getProperty(107) != null
						&& properties.getProperty(107) == null) {
					properties.setProperty(107, IntProperty.valueOf(21));
				}
				if (parentPPr.getProperty(108) != null
						&& properties.getProperty(108) == null) {
					properties.setProperty(108, new ColorProperty(0xFFFFFFFF));
				}
				if (parentPPr.getProperty(112) != null
						&& properties.getProperty(112) == null) {
					properties.setProperty(112, IntProperty.valueOf(0));
				}
				if (parentPPr.getProperty(114) != null
						&& properties.getProperty(114) == null) {
					properties.setProperty(114, IntProperty.valueOf(0));
				}
				if (parentPPr.getProperty(116) != null
						&& properties.getProperty(116) == null) {
					properties.setProperty(116, BoolValue.FALSE);
				}
				if (parentPPr.getProperty(117) != null
						&& properties.getProperty(117) == null) {
					properties.setProperty(117, IntProperty.valueOf(0));
				}
				if (parentPPr.getProperty(119) != null
						&& properties.getProperty(119) == null) {
					properties.setProperty(119, SprmValue.DEFAULT);
				}
				if (parentPPr.getProperty(123) != null
						&& properties.getProperty(123) == null) {
					properties.setProperty(123, BoolValue.FALSE);
				}
				if (parentPPr.getProperty(129) != null
						&& properties.getProperty(129) == null) {
					// Id 129 is where WidthHandler stores w, so a removed w comes back as 100.
					properties.setProperty(129, IntProperty.valueOf(100));
				}
				if (parentPPr.getProperty(130) != null
						&& properties.getProperty(130) == null) {
					properties.setProperty(130, IntProperty.valueOf(0));
				}
			}
			// Cleared so that the next rPr parsed by this instance doesn't compare against a stale
			// prior bag.
			parentProperties = null;
		}

		// Without a sink the bag is built but not delivered.
		if (listener != null)
			((RunPropertiesSink) listener.get()).accept(properties);
	}

	/**
	 * The ascii font and ascii theme both write id 100, so whichever the rFonts handler reports
	 * last wins; the hAnsi, eastAsia and bidi pairs likewise share 101, 102 and 103. Null names
	 * are ignored.
	 */
	@Override
	public final void setAsciiTheme(String str) {
		if (str != null)
			setThemeFont(str, 100);
	}

	@Override
	public final void setHAnsiFont(String str) {
		if (str != null)
			setFontIndex(str, 101);
	}

	@Override
	public final void setHAnsiTheme(String str) {
		if (str != null)
			setThemeFont(str, 101);
	}

	@Override
	public final void setEastAsiaFont(String str) {
		if (str != null)
			setFontIndex(str, 102);
	}

	@Override
	public final void setEastAsiaTheme(String str) {
		if (str != null)
			setThemeFont(str, 102);
	}

	@Override
	public final void setAsciiFont(String str) {
		if (str != null)
			setFontIndex(str, 100);
	}

	@Override
	public final void setBidiFont(String str) {
		if (str != null)
			setFontIndex(str, 103);
	}

	@Override
	public final void setBidiTheme(String str) {
		if (str != null)
			setThemeFont(str, 103);
	}

	@Override
	public final void onStartElement(String namespace, Attributes attribs,
			XmlStreamParser context) throws XmlParseException {
		super.onStartElement(namespace, attribs, context);

		// A new bag is made for each rPr element; every setter below writes into it, so they
		// depend on this having run first.
		properties = new KeyedPropertyBag();
	}

	@Override
	public final void setBorder(String type, BorderSpec borderObj) {
		// The border type string is not stored, so a second border call replaces the first under
		// id 120.
		properties.setProperty(120, borderObj);
	}

	@Override
	public final void onDelete() {
		properties.setProperty(
				131, BoolValue.TRUE);
	}

	@Override
	public final void setColor(ColorProperty c) {
		properties.setProperty(
				110,
				c);
	}

	@Override
	public final void setFill(ColorProperty c) {
		properties.setProperty(
				109,
				c);
	}

	@Override
	public final void setShadingType(IntProperty percent) {
		properties.setProperty(
				111, percent);
	}

	@Override
	public final void setUnderlineType(IntProperty uStyle) {
		properties.setProperty(
				106, uStyle);
	}

	@Override
	public final void setUnderlineColor(ColorProperty uColor) {
		properties.setProperty(
				113, uColor);
	}

	@Override
	public final void setHighlight(SprmValue sval) {
		properties.setProperty(
				119, sval);
	}

	@Override
	public final void onInsEnd() {
		properties.setProperty(
				132, BoolValue.TRUE);
	}

	@Override
	public final void setDate(StringProperty text) {
		properties.setProperty(
				197, text);
	}

	@Override
	public final void setAuthor(StringProperty text) {
		properties.setProperty(
				198, text);
	}

	@Override
	public final void setOriginalProperties(KeyedPropertyBag sprms) {
		// Kept for onEnd's default patching, and also stored nested under id 138 so the prior
		// properties travel with the current bag.
		parentProperties = sprms;

		properties.setProperty(
				138, new NestedPropertyValue(sprms));
	}

	// Run properties from before a tracked change (rPrChange)
	protected KeyedPropertyBag parentProperties;

	/**
	 * Sink that receives the finished bag; null when the constructor got no sink.
	 */
	protected WeakReference listener;

	/**
	 * The writer, used for font, theme and style lookups; null when none was given, which
	 * StyleHandler checks before a lookup.
	 */
	protected WeakReference styles;

	/**
	 * Written directly by the package's helper handlers such as SizeHandler and ColorHandler, not
	 * only by this class.
	 */
	protected KeyedPropertyBag properties;
}
