/*
 * Builds one TextCharacterProperties per element. Start gets a run from the sink and fills it from
 * the sz, b, i, u, strike and baseline attributes. Child parsers then call back into this object
 * as ColorResolver, FillTarget and TypefaceHandler to set the fill, highlight and typeface. An
 * hlinkClick child sets the theme's hlink color and turns on underline. The run field is valid
 * only between start and end, because end hands it back and clears it.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Fills a TextCharacterProperties obtained from sink.createRun with attributes and with fill, highlight and
 * typeface children. The run goes back through sink.acceptRun at end.
 */
public final class RunPropertiesParser extends ContainerHandler
		implements ColorResolver, FillTarget, TypefaceHandler {

	TextCharacterProperties run;
	TextRunPropertiesSink sink;
	/**
	 * Qualified attribute names built from the namespace prefix; a null sizeAttr means they have
	 * not been built yet.
	 */
	private String sizeAttr = null;
	private String boldAttr;
	private String italicAttr;
	private String underlineAttr;
	private String strikeAttr;
	private String baselineAttr;

	protected final void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
		// The run is handed back only after the inherited end handling, and each later start gets
		// a new one from createRun.
		sink.acceptRun(run);
		run = null;
	}

	public RunPropertiesParser(TextRunPropertiesSink sink) {
		super(null);
		namespaceIndex = -1000;
		this.sink = sink;
		TypefaceParser typefaceParser = new TypefaceParser(this);
		DrawingmlChildElement[] children = {
				new DrawingmlChildElement("noFill", new NoFillParser(this)),
				new DrawingmlChildElement("solidFill", new SolidFillParser(this)),
				new DrawingmlChildElement("gradFill", new GradientFillParser(this)),
				new DrawingmlChildElement("blipFill", new BlipFillParser(this)),
				new DrawingmlChildElement("pattFill", new PatternFillParser(this)),
				new DrawingmlChildElement("highlight", new NamedColorElement(this)),
				new DrawingmlChildElement("latin", typefaceParser), // Latin charsets
				new DrawingmlChildElement("sym", typefaceParser), // Symbol charset
		};
		this.children = children;
	}

	/**
	 * Tries the plain key first and then the qualified key, and returns null when neither is
	 * present.
	 */
	private static String getAttributeOrDefault(Attributes attributes,
			String key, String defaultKey) {
		String value = attributes.getValue(key);
		if(value == null) {
			value = attributes.getValue(defaultKey);
		}
		return value;
	}

	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser context) throws XmlParseException {
		run = sink.createRun();

		// Built on the first start only; later starts reuse these names.
		if(sizeAttr == null) {
			NamespaceDeclaration nsDecl = getNamespace(context);
			// With no namespace declaration, the prefix is empty and the qualified names equal the
			// plain ones.
			String prefix = "";
			if(nsDecl != null) {
				prefix = nsDecl.prefix;
			}
			sizeAttr = prefix + "sz";
			boldAttr = prefix + "b";
			italicAttr = prefix + "i";
			underlineAttr = prefix + "u";
			strikeAttr = prefix + "strike";
			baselineAttr = prefix + "baseline";
		}

		String value_sz = getAttributeOrDefault(attributes, "sz", sizeAttr);
		if(value_sz != null) {
			run.size = Integer.parseInt(value_sz);
		}
		String value_b = getAttributeOrDefault(attributes, "b", boldAttr);
		if(value_b != null) {
			boolean flag = AttrValue.parseBoolean(value_b);
			run.bold = flag ? TriState.TRUE
					: TriState.FALSE;
		}
		String value_i = getAttributeOrDefault(attributes, "i", italicAttr);
		if(value_i != null) {
			boolean flag = AttrValue.parseBoolean(value_i);
			run.italic = flag ? TriState.TRUE
					: TriState.FALSE;
		}
		String value_u = getAttributeOrDefault(attributes, "u", underlineAttr);
		if(value_u != null) {
			// Any value other than none, such as sng or dbl, counts as underlined.
			run.underline = value_u.equals("none") ? TriState.FALSE
					: TriState.TRUE;
		}
		String value_strike = getAttributeOrDefault(attributes, "strike",
				strikeAttr);
		if(value_strike != null) {
			// An unrecognised strike value leaves strike as createRun returned it.
			if(value_strike.equals("noStrike")) {
				run.strike = 0;
			} else if(value_strike.equals("sngStrike")) {
				run.strike = 1;
			} else if(value_strike.equals("dblStrike")) {
				run.strike = 2;
			}
		}
		String value_baseline = getAttributeOrDefault(attributes,
				"baseline", baselineAttr);
		if(value_baseline != null) {
			// Integer division truncates toward zero: 30000 gives 300, -25000 gives -250 and 150
			// gives 1.
			run.baseline = Integer.parseInt(value_baseline) / 100;
		}
		super.onStartElement(name, attributes, context);
	}

	/**
	 * Among the listed children, only highlight uses this object as its ColorResolver, so any
	 * color put here becomes the highlight; the name is not used.
	 */
	public final void putColor(String name, ArgbColor color) {
		run.highlightColor = color;
	}

	/**
	 * Order of precedence: kind 0 takes its color even when it is null, then an explicit color,
	 * then a gradient's first stop. noFill and pattFill leave fillColor unchanged.
	 */
	public final void onFill(FillProperties props) {
		if(props.fillKind == 0) {
			run.fillColor = props.color;
		} else if(props.color != null) {
			run.fillColor = props.color;
		} else if(props.stopColors != null && props.stopColors.size() > 0) {
			run.fillColor = (ArgbColor) props.stopColors.elementAt(0);
		}
	}

	/**
	 * latin and sym share one TypefaceParser, so whichever appears later in the element sets the
	 * typeface.
	 */
	public final void setTypeface(String name, String pitchFamily) {
		run.typeface = name;
		run.pitchFamily = pitchFamily;
	}

	public final boolean isLeaf() {
		return false;
	}

	public final ArgbColor resolveColor(String name) {
		return sink.getTheme().getColor(name);
	}

	public final ThemeModel getTheme() {
		return sink.getTheme();
	}

	public final void handleStart(XmlStreamParser context, String name,
			Attributes attributes) throws XmlParseException {
		// Sets the theme's hlink color, or null if the theme has none. A fill child that comes
		// later in the document replaces that color again.
		if(resolveName(name, context).equals("hlinkClick")) {
			// Apply hyperlink properties.
			run.fillColor = resolveColor("hlink");
			run.underline = TriState.TRUE;
		}
		super.handleStart(context, name, attributes);
	}

}
