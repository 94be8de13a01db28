/*
 * Collects the properties of one pPr element into a property bag and hands them to a paragraph
 * sink when the element ends. Child elements are matched by name to handlers that call back into
 * this class through its listener interfaces, and each callback stores a value under a fixed
 * integer key. onStartElement creates a fresh bag, so callbacks are valid only after the start. At
 * the end, keys present in a nested bag stored under key 1804 of the bag passed to
 * setPreviousProps get default values here if they are still missing, and then the sink receives
 * the bag along with the run-style bag and section frame.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class ParagraphPropertiesHandler extends ContainerHandler implements BorderListener, IndentListener, JcListener, NumPrListener, PPrChangeListener, RunPropertiesSink, SectPrListener, ShadingCallback, SpacingCallback, TabStopsListener
{
	protected ParagraphPropertyBag props;
	/**
	 * Set by onSectPrComplete and not cleared in onStartElement. The paragraph handler creates a
	 * new properties handler for each paragraph.
	 */
	protected FrameRef frameRef;
	protected KeyedPropertyBag styleRef;
	/**
	 * The bag passed to setPreviousProps. onEnd reads it for the default merge and then clears it.
	 */
	protected KeyedPropertyBag drawingSource;

	/**
	 * Both references are created only when a context is given. buildChildren and onEnd
	 * dereference them without checks, so a non-null context is required in practice.
	 */
	protected WeakReference sinkRef;
	protected WeakReference contextRef;

	/**
	 * Numbering elements report to the given listener instead of this handler's own onNumPr.
	 */
	public ParagraphPropertiesHandler(ParagraphSink s, DocxReaderSink context, NumPrListener NumPrListener)
	{
		this("pPr", s, context);
		buildChildren(NumPrListener);
	}

	public ParagraphPropertiesHandler(ParagraphSink s, DocxReaderSink context)
	{
		this("pPr", s, context);
		buildChildren(this);
	}

	/**
	 * Sets up the references before either public constructor calls buildChildren, which reads the
	 * theme and sink through contextRef.
	 */
	private ParagraphPropertiesHandler(String name, ParagraphSink s, DocxReaderSink context)
	{
		super(name);

		if (context != null)
		{
			sinkRef = new WeakReference(s);
			contextRef = new WeakReference(context);
		}
	}

	@Override
	public final void accept(KeyedPropertyBag styleRef)
	{
		this.styleRef = styleRef;
	}

	@Override
	protected final void onEnd(XmlStreamParser parser)
	{
		// For each key the nested bag has but props lacks, a default is added: IntProperty.DEFAULT
		// for most keys, 240 for key 206 (written by setLine), -1 for key 209 (written by
		// onNumPr), ColorProperty(0xFF000000) for keys 211 and 212, and BoolValue.DEFAULT for key
		// 220. For example, if the nested bag holds 206 and props does not, props gets 206 = 240;
		// a 206 already set through setLine is kept.
		if (drawingSource != null)
		{
			NestedPropertyValue holder = (NestedPropertyValue) drawingSource.getProperty(1804);

			if (holder != null)
			{
				KeyedPropertyBag parent = holder.getValue();

				// 200
				if (parent.getProperty(200) != null && props.getProperty(200) == null)
					props.setProperty(200, IntProperty.DEFAULT);
				// 201
				if (parent.getProperty(201) != null && props.getProperty(201) == null)
					props.setProperty(201, IntProperty.DEFAULT);
				// 202
				if (parent.getProperty(202) != null && props.getProperty(202) == null)
					props.setProperty(202, IntProperty.DEFAULT);
				// 203
				if (parent.getProperty(203) != null && props.getProperty(203) == null)
					props.setProperty(203, IntProperty.DEFAULT);
				// 204
				if (parent.getProperty(204) != null && props.getProperty(204) == null)
					props.setProperty(204, IntProperty.DEFAULT);
				// 205
				if (parent.getProperty(205) != null && props.getProperty(205) == null)
					props.setProperty(205, IntProperty.DEFAULT);
				// 206
				if (parent.getProperty(206) != null && props.getProperty(206) == null)
					props.setProperty(206, IntProperty.valueOf(240));
				// 208
				if (parent.getProperty(208) != null && props.getProperty(208) == null)
					props.setProperty(208, IntProperty.DEFAULT);
				// 209
				if (parent.getProperty(209) != null && props.getProperty(209) == null)
					props.setProperty(209, IntProperty.valueOf(-1));
				// 211
				if (parent.getProperty(211) != null && props.getProperty(211) == null)
					props.setProperty(211, new ColorProperty(0xFF000000));
				// 212
				if (parent.getProperty(212) != null && props.getProperty(212) == null)
					props.setProperty(212, new ColorProperty(0xFF000000));
				// 213
				if (parent.getProperty(213) != null && props.getProperty(213) == null)
					props.setProperty(213, IntProperty.DEFAULT);
				// 220
				if (parent.getProperty(220) != null && props.getProperty(220) == null)
					props.setProperty(220, BoolValue.DEFAULT);
			}
			// Cleared after use so that a later onEnd on this handler does not repeat the merge.
			drawingSource = null;
		}
		// The sink reference is dereferenced without a null check, so the paragraph sink must
		// still be reachable.
		ParagraphSink s = (ParagraphSink) sinkRef.get();
		s.applyProps(props, styleRef, frameRef);
	}

	@Override
	public final void onSectPrComplete(FrameRef propHolder)
	{
		this.frameRef = propHolder;
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		// Each pPr starts with an empty bag, and styleRef is cleared so that a pPr without rPr
		// passes null to the sink.
		super.onStartElement(name, attributes, parser);

		props = new ParagraphPropertyBag();
		styleRef = null;
	}

	@Override
	public final void setTabStops(FrameProperty tabs)
	{
		props.setProperty(221, tabs);
	}

	/**
	 * Builds the child table once per handler. Every child reports to this handler except numPr,
	 * which uses the given listener; border, shading, rPr, sectPr and pPrChange also need the sink
	 * taken from contextRef.
	 */
	private void buildChildren(NumPrListener numPrListener)
	{
		children = new ChildSpec[]{new ChildElement("pStyle", new StringElement("pStyle", new StyleIdHandler(this))),

		new ChildElement("keepNext", new BooleanElement("keepNext", new ParagraphKeepNextHandler(this))),

		new ChildElement("keepLines", new BooleanElement("keepLines", new ParagraphKeepLinesHandler(this))),

		new ChildElement("pageBreakBefore", new BooleanElement("pageBreakBefore", new ParagraphPageBreakBeforeHandler(this))),

		new ChildElement("numPr", new NumPrHandler(numPrListener)),

		new ChildElement("pBdr", new ParagraphBorders(this, ((DocxReaderSink) contextRef.get()).getTheme())),

		new ChildElement("shd", new ShadingHandler(this, ((DocxReaderSink) contextRef.get()).getTheme())),

		new ChildElement("tabs", new TabsHandler(this)),

		new ChildElement("bidi", new BooleanElement("bidi", new ParagraphBidiHandler(this))),

		new ChildElement("spacing", new ParagraphSpacingHandler(this)),

		new ChildElement("ind", new IndentHandler(this)),

		new ChildElement("jc", new JcHandler(this)),

		new ChildElement("rPr", new RunPropertiesHandler(this, (DocxReaderSink) contextRef.get())),

		new ChildElement("sectPr", new SectPrHandler((DocxReaderSink) contextRef.get(), this)),

		new ChildElement("pPrChange", new PPrChangeHandler((DocxReaderSink) contextRef.get(), this))};
	}

	@Override
	public final void setAfter(IntProperty after)
	{
		props.setProperty(204, after);
	}

	@Override
	public final void setBefore(IntProperty before)
	{
		props.setProperty(203, before);
	}

	/**
	 * Maps side names to keys 214 to 219, so for example between goes to 218. Any other side name
	 * stores nothing.
	 */
	@Override
	public final void setBorder(String side, BorderSpec border)
	{
		if (side.compareTo("top") == 0)
			props.setProperty(214, border);
		else if (side.compareTo("bottom") == 0)
			props.setProperty(215, border);
		else if (side.compareTo("left") == 0)
			props.setProperty(216, border);
		else if (side.compareTo("right") == 0)
			props.setProperty(217, border);
		else if (side.compareTo("between") == 0)
			props.setProperty(218, border);
		else if (side.compareTo("bar") == 0)
			props.setProperty(219, border);
	}

	/**
	 * setFirstLine and setHanging share key 202, so whichever one is called last decides the
	 * stored value.
	 */
	@Override
	public final void setFirstLine(IntProperty firstline)
	{
		props.setProperty(202, firstline);
	}

	@Override
	public final void setHanging(IntProperty hanging)
	{
		props.setProperty(202, hanging);
	}

	@Override
	public final void setAlignment(IntProperty alignment)
	{
		props.setProperty(208, alignment);
	}

	@Override
	public final void setLeft(IntProperty left)
	{
		props.setProperty(200, left);
	}

	@Override
	public final void setLineRule(IntProperty lineRule)
	{
		props.setProperty(205, lineRule);
	}

	@Override
	public final void setLine(IntProperty line)
	{
		props.setProperty(206, line);
	}

	/**
	 * The document's numbering id is turned into the sink's index by indexOfNum and stored under
	 * key 209, with the level under key 210.
	 */
	@Override
	public final void onNumPr(int level, int numId)
	{
		int numIdDoc = ((DocxReaderSink) contextRef.get()).indexOfNum(numId);

		props.setProperty(209, IntProperty.valueOf(numIdDoc));
		props.setProperty(210, IntProperty.valueOf(level));
	}

	@Override
	public final void setRight(IntProperty right)
	{
		props.setProperty(201, right);
	}

	@Override
	public final void setColor(ColorProperty color)
	{
		props.setProperty(211, color);
	}

	@Override
	public final void setFill(ColorProperty fill)
	{
		props.setProperty(212, fill);
	}

	@Override
	public final void setShadingType(IntProperty type)
	{
		props.setProperty(213, type);
	}

	/**
	 * Keys 297 to 299 hold the id, date and author strings reported through this handler's
	 * listener callbacks.
	 */
	@Override
	public final void setId(StringProperty id)
	{
		props.setProperty(299, id);
	}

	@Override
	public final void setDate(StringProperty date)
	{
		props.setProperty(297, date);
	}

	@Override
	public final void setAuthor(StringProperty author)
	{
		props.setProperty(298, author);
	}

	/**
	 * The bag is kept for the merge in onEnd and is also stored, wrapped, under key 296 of the
	 * current bag.
	 */
	@Override
	public final void setPreviousProps(KeyedPropertyBag pPr)
	{
		drawingSource = pPr;
		props.setProperty(296, new NestedPropertyValue(pPr));
	}
}
