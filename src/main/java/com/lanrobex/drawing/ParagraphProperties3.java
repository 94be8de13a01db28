package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Collects one pPr element into a ParagraphPropertyBag keyed by number. On finish it hands the
 * bag, the style reference and any section frame to the ParagraphSink.
 */
public final class ParagraphProperties3 extends ContainerHandler implements BorderListener, IndentListener, JcListener, NumPrListener, PPrChangeListener, RunPropertiesSink, SectPrListener, ShadingCallback, SpacingCallback, TabStopsListener
{
	protected ParagraphPropertyBag props;
	protected FrameRef frameRef;
	protected PropertySet3 styleRef;
	protected DrawingSource drawingSource;

	protected WeakReference sinkRef;
	protected WeakReference contextRef;

	/**
	 * numPr children report to the given listener instead of to this object. Every other child
	 * still reports here.
	 */
	public ParagraphProperties3(ParagraphSink s, DocumentWriter2 context, NumPrListener NumPrListener)
	{
		this("pPr", s, context);
		buildChildren(NumPrListener);
	}

	public ParagraphProperties3(ParagraphSink s, DocumentWriter2 context)
	{
		this("pPr", s, context);
		buildChildren(this);
	}

	/**
	 * Both weak references are set only when context is non-null.
	 */
	private ParagraphProperties3(String name, ParagraphSink s, DocumentWriter2 context)
	{
		super(name);

		if (context != null)
		{
			sinkRef = new WeakReference(s);
			contextRef = new WeakReference(context);
		}
	}

	@Override
	public final void accept(PropertySet3 styleRef)
	{
		this.styleRef = styleRef;
	}

	@Override
	protected final void finish(XmlStreamParser parser)
	{
		// Runs only after setPreviousProps. Each listed key that the earlier property set holds
		// but this one lacks gets a default value, so both sets carry the same keys.
		if (drawingSource != null)
		{
			DrawingHolder holder = (DrawingHolder) drawingSource.get(1804);

			if (holder != null)
			{
				ParagraphProps2 parent = holder.getProps();

				// 200
				if (parent.get(200) != null && props.get(200) == null)
					props.put(200, Bitmap2.DEFAULT);
				// 201
				if (parent.get(201) != null && props.get(201) == null)
					props.put(201, Bitmap2.DEFAULT);
				// 202
				if (parent.get(202) != null && props.get(202) == null)
					props.put(202, Bitmap2.DEFAULT);
				// 203
				if (parent.get(203) != null && props.get(203) == null)
					props.put(203, Bitmap2.DEFAULT);
				// 204
				if (parent.get(204) != null && props.get(204) == null)
					props.put(204, Bitmap2.DEFAULT);
				// 205
				if (parent.get(205) != null && props.get(205) == null)
					props.put(205, Bitmap2.DEFAULT);
				// 206
				if (parent.get(206) != null && props.get(206) == null)
					props.put(206, Bitmap2.ofInt(240));
				// 208
				if (parent.get(208) != null && props.get(208) == null)
					props.put(208, Bitmap2.DEFAULT);
				// 209
				if (parent.get(209) != null && props.get(209) == null)
					props.put(209, Bitmap2.ofInt(-1));
				// 211
				if (parent.get(211) != null && props.get(211) == null)
					props.put(211, new ColorValue2(0xFF000000));
				// 212
				if (parent.get(212) != null && props.get(212) == null)
					props.put(212, new ColorValue2(0xFF000000));
				// 213
				if (parent.get(213) != null && props.get(213) == null)
					props.put(213, Bitmap2.DEFAULT);
				// 220
				if (parent.get(220) != null && props.get(220) == null)
					props.put(220, BoolValue.DEFAULT);
			}
			// Cleared so the fill above happens once per recorded previous set. A later finish
			// without setPreviousProps skips it.
			drawingSource = null;
		}
		// The sink is held weakly, so get() returns null once it has been collected.
		ParagraphSink s = (ParagraphSink) sinkRef.get();
		s.applyProps(props, styleRef, frameRef);
	}

	@Override
	public final void onSectPrComplete(FrameRef propHolder)
	{
		this.frameRef = propHolder;
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStart(name, attributes, parser);

		// A fresh bag and style on every pPr start keep values from an earlier element out of this
		// one when the handler is reused.
		props = new ParagraphPropertyBag();
		styleRef = null;
	}

	@Override
	public final void setTabStops(FrameProperty tabs)
	{
		props.put(221, tabs);
	}

	private void buildChildren(NumPrListener numPrListener)
	{
		// Borders and shading receive the context's settings. rPr, sectPr and pPrChange receive
		// the context itself.
		children = new ChildSpec[]{new ChildElement("pStyle", new StringElement("pStyle", new StyleIdHandler(this))),

		new ChildElement("keepNext", new BooleanElement("keepNext", new KeepNextHandler(this))),

		new ChildElement("keepLines", new BooleanElement("keepLines", new KeepLinesHandler(this))),

		new ChildElement("pageBreakBefore", new BooleanElement("pageBreakBefore", new PageBreakBeforeHandler(this))),

		new ChildElement("numPr", new NumPrHandler(numPrListener)),

		new ChildElement("pBdr", new ParagraphBorders(this, ((DocumentWriter2) contextRef.get()).getSettings())),

		new ChildElement("shd", new ShadingHandler(this, ((DocumentWriter2) contextRef.get()).getSettings())),

		new ChildElement("tabs", new TabsHandler(this)),

		new ChildElement("bidi", new BooleanElement("bidi", new BidiHandler(this))),

		new ChildElement("spacing", new SpacingHandler(this)),

		new ChildElement("ind", new IndentHandler(this)),

		new ChildElement("jc", new JcHandler(this)),

		new ChildElement("rPr", new RunProperties4(this, (DocumentWriter2) contextRef.get())),

		new ChildElement("sectPr", new SectPrHandler((DocumentWriter2) contextRef.get(), this)),

		new ChildElement("pPrChange", new PPrChangeHandler((DocumentWriter2) contextRef.get(), this))};
	}

	@Override
	public final void setAfter(Bitmap2 after)
	{
		props.put(204, after);
	}

	@Override
	public final void setBefore(Bitmap2 before)
	{
		props.put(203, before);
	}

	@Override
	public final void setBorder(String side, BorderSpec border)
	{
		// Side names other than these six are ignored and store nothing.
		if (side.compareTo("top") == 0)
			props.put(214, border);
		else if (side.compareTo("bottom") == 0)
			props.put(215, border);
		else if (side.compareTo("left") == 0)
			props.put(216, border);
		else if (side.compareTo("right") == 0)
			props.put(217, border);
		else if (side.compareTo("between") == 0)
			props.put(218, border);
		else if (side.compareTo("bar") == 0)
			props.put(219, border);
	}

	@Override
	public final void setFirstLine(Bitmap2 firstline)
	{
		props.put(202, firstline);
	}

	/**
	 * Writes the same key, 202, as setFirstLine, so whichever arrives last wins.
	 */
	@Override
	public final void setHanging(Bitmap2 hanging)
	{
		props.put(202, hanging);
	}

	@Override
	public final void setAlignment(Bitmap2 alignment)
	{
		props.put(208, alignment);
	}

	@Override
	public final void setLeft(Bitmap2 left)
	{
		props.put(200, left);
	}

	@Override
	public final void setLineRule(Bitmap2 lineRule)
	{
		props.put(205, lineRule);
	}

	@Override
	public final void setLine(Bitmap2 line)
	{
		props.put(206, line);
	}

	@Override
	public final void onNumPr(int level, int numId)
	{
		// numId is mapped through the context's table before storing. level is stored unchanged
		// under key 210.
		int numIdDoc = ((DocumentWriter2) contextRef.get()).getIntAt(numId);

		props.put(209, Bitmap2.ofInt(numIdDoc));
		props.put(210, Bitmap2.ofInt(level));
	}

	@Override
	public final void setRight(Bitmap2 right)
	{
		props.put(201, right);
	}

	@Override
	public final void setColor(ColorValue2 color)
	{
		props.put(211, color);
	}

	@Override
	public final void setFill(ColorValue2 fill)
	{
		props.put(212, fill);
	}

	@Override
	public final void setShadingType(Bitmap2 type)
	{
		props.put(213, type);
	}

	@Override
	public final void setId(StringValue2 id)
	{
		props.put(299, id);
	}

	@Override
	public final void setDate(StringValue2 date)
	{
		props.put(297, date);
	}

	@Override
	public final void setAuthor(StringValue2 author)
	{
		props.put(298, author);
	}

	/**
	 * Kept for the default fill in finish, and also stored in the bag under key 296.
	 */
	@Override
	public final void setPreviousProps(DrawingSource pPr)
	{
		drawingSource = pPr;
		props.put(296, new DrawingHolder(pPr));
	}
}
