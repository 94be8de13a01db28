/*
 * Lays out a range of the document as a vertical stack of paragraph and table elements, then
 * paints, measures and hit-tests that stack. layout builds it from the start by calling
 * layoutElementAt repeatedly; each call appends one element at the running layoutOffset and
 * stretches the block's height to cover floats bound to this block. update works only on the top
 * level: it re-lays just the edited structures, shifts the elements behind them by the height
 * difference, and re-runs list numbering from the top when numbered paragraphs are involved.
 * Paragraphs go through layoutParagraph, which runs layoutTextRun once, or three times in
 * different LayoutMode states when text-wrapping floats exist.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A level of the paragraph objects.
 */
public final class BlockLayout extends LayoutNode implements Invalidatable
{
	/**
	 * Only invalidate sets this, and nothing here clears it; while it is true, paint and the query
	 * methods call prepare before using an element and invalidate after it.
	 */
	private boolean updating = false;
	/**
	 * Scratch paint that is used only to measure a list label on a numbered paragraph's first
	 * line.
	 */
	private final StyledTextPaint paint = new StyledTextPaint();

	protected BlockLayout(int start, int end, int level)
	{
		super(start, end, level);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized boolean isEmpty()
	{
		// Empty when the base range is empty or when no element has been laid out yet.
		return super.isEmpty() || lines.isEmpty();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void invalidate()
	{
		updating = true;
		for (LayoutElement l : lines)
			l.invalidate();
	}

	/**
	 * Elements in document order, stacked top to bottom; the binary search in paint and
	 * getNodeBefore and the early stop in collectRanges rely on this order.
	 */
	private final List<LayoutElement> lines = new ArrayList<>();

	/**
	 * List counters; they are cleared by clearLayout and by update's renumbering pass, so
	 * numbering restarts from the first numbered paragraph.
	 */
	private final LineCounts sizeCounts = new LineCounts();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void shiftStart(int start)
	{
		// Moves this block's start and every child's start by the same amount, so their text
		// positions stay consistent.
		super.shiftStart(start);
		for (LayoutElement e : lines)
			e.shiftStart(start);
	}
	
	/**
	 * Running y at which the next element is placed; clearLayout resets it to 0, and each new
	 * element moves it to that element's bottom.
	 */
	private int layoutOffset;


	/**
	 * Picks which branch of layoutTextRun runs; it is Normal whenever layoutParagraph is not
	 * running.
	 */
	private LayoutMode layoutState = LayoutMode.Normal;
	/**
	 * Set by the plain-text pass when any float in the context wraps text; layoutParagraph clears
	 * it after the extra passes.
	 */
	private boolean floatPending = false;

	/**
	 * Measurement arrays are filled only in the LayoutPlainText pass and reused by the later
	 * passes of the same paragraph; they are indexed by offset from the paragraph start.
	 */
	LineMeasurer textBuffer = new LineMeasurer();


	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void paint(Canvas canvas, StyledTextPaint paint, DocumentRange ctx, ImageLoader loader)
	{
		if (lines.isEmpty())
			return;
		paint.bgColor = Color.WHITE;
		// First float pass draws content behind the text: floats below and not above the text, or
		// floats not below the text that wrap it; quickReject skips those outside the clip.
		for (FloatingObject float_ : (List<FloatingObject>) Collections.unmodifiableList(ctx.items))
		{
			if (!canvas.quickReject(float_.getBoundsCopy(), Canvas.EdgeType.BW) && (
			 (float_.getWrapType().isBelowText() && !float_.getWrapType().isAboveText()) ||
			 (!float_.getWrapType().isBelowText() && float_.getWrapType().getWrapsText())))
					 float_.draw(canvas);
		}
		final List<LayoutElement> lines = this.lines;
		int size = lines.size();
		// Only elements between the clip's top and bottom are painted; both indexes come from the
		// same binary search over element tops.
		final Rect clip = canvas.getClipBounds();
		// use binary search for the line to display...
		int first = PositionSearch.findIndex(clip.top, lines);
		int last = PositionSearch.findIndex(clip.bottom, lines); 
		for (int li = first; li <= last; ++li)
		{
			// An index out of range returns from paint at once, which also skips the float pass
			// drawn over the text.
			if(li > lines.size()-1 || li<0)
				return;
			
			LayoutElement me = lines.get(li);
			
			if (updating) me.prepare(ctx, loader);
			canvas.save();
			// Element tops are relative to this block, so the canvas is moved to each element and
			// then restored.
			canvas.translate(0, me.top);
			me.paint(canvas, paint, ctx, loader);
			canvas.restore();
			if (updating) me.invalidate();
		}
		// Second float pass draws floats that sit above and float over the text, after all lines
		// are drawn.
		for (FloatingObject float_ : (List<FloatingObject>) Collections.unmodifiableList(ctx.items))
		{
			if (!canvas.quickReject(float_.getBoundsCopy(), Canvas.EdgeType.BW) && float_.getWrapType().getFloatsOverText() && float_.getWrapType().isAboveText())
				float_.draw(canvas);
		}
	}

	/**
	 * Re-lays out the part of the document touched by an edit and shifts the
	 * lines behind it. Only supported on the top level.
	 */
	@Override
	public synchronized void update(int position, int deleted, int inserted, DocumentRange ctx, ImageLoader loader)
	{
		final int level = getLevel();
		if (level != 0)
			throw new UnsupportedOperationException("not top level");

		// Element that holds the edited position; the new elements are inserted at its index.
		final LayoutElement startLayout = getNodeAt(position);

		// The old paragraph's floats are taken out of the context before re-layout, so the new
		// layout does not add them twice.
		final TextLayout tbox = startLayout.asFloatingObject();
		if (tbox != null)
		{
			ctx.removeItems(tbox.floatingObjects);
			tbox.setFloatingObjects(null);
		}
		// The snapshot's saved items are added back to its owner's list once the new elements are
		// built.
		ctx.snapshotAndRemove(this);

		// Moves the edit start back to the element start and widens both counts by that distance;
		// for example, position 120 in an element starting at 100 gives globalStart 20, position
		// 100, and 20 more deleted and inserted.
		final int globalStart = position - startLayout.getStart();
		deleted += globalStart;
		inserted += globalStart;
		position -= globalStart;

		final int end = ctx.getEnd();
		final int styleIndex = ctx.getEndCursor(position + inserted);
		// Distance from the end of the insertion to the end of the enclosing table or paragraph,
		// or to the document end; adding it to both counts makes the re-laid range cover whole
		// structures.
		final int structEnd = (position + inserted < ctx.getEnd() ?
		 (styleIndex > level ? ctx.getTable(position + inserted, level + 1) : ctx.getParagraph(
		  position + inserted)).getEnd() : end) - (position + inserted);

		deleted += structEnd;
		inserted += structEnd;

		final int index = lines.indexOf(startLayout);

		// First old element behind the replaced range; it and everything after it are kept and
		// shifted.
		final LayoutElement skipStart = getNodeAt(position + deleted);
		LayoutElement last;
		layoutOffset = 0;
		// Re-layout continues from the bottom of the element before the edit, which is also passed
		// as last for spacing.
		if (index > 0)
		{
			last = lines.get(index - 1);
			layoutOffset = last.getBottom();
		} else
			last = null;
		boolean context_changed = false;
		final List temp = new ArrayList();
		LayoutElement node;
		// Each new element's end is where the next one starts, until the widened insertion is
		// covered.
		for (int pos = position, end2 = pos + inserted; pos < end2; pos = node.getEnd())
		{
			if (ctx.getEndCursor(pos) > level)
				node = layoutTable(ctx.getTable(pos, level + 1), last, ctx, loader);
			else
			{
				final ParagraphRange props = ctx.getParagraph(pos);
				// Uses non-short-circuit OR so the flag stays set once any numbered paragraph is
				// seen.
				context_changed = props.hasNumbering() | context_changed;
				node = layoutParagraph(props, last, ctx, loader);
			}

			temp.add(node);
			layoutOffset = node.getBottom();
		}
		// Vertical shift for the kept elements; for example, if the new content ends at 480 and
		// skipStart was at 450, every later element moves down 30.
		final int delta = skipStart != null ? layoutOffset - skipStart.top : 0;

		final Snapshot snapshot = ctx.snapshot;
		snapshot.owner.items.addAll(snapshot.savedItems);
		snapshot.savedItems.clear();

		// drop the replaced lines, shift the ones behind the edit
		boolean delete = true;
		boolean shift = false;
		// From the edit index on, elements before skipStart are the old versions and get removed;
		// from skipStart on, they are shifted.
		final ListIterator<LayoutElement> it = this.lines.listIterator(index);
		while (it.hasNext())
		{
			final LayoutElement e = it.next();
			if (e == skipStart)
			{
				delete = false;
				shift = true;
			}
			if (delete)
			{
				// Removing a numbered paragraph also forces the renumbering pass.
				context_changed = (e instanceof TextLayout && e.asFloatingObject().section.hasNumbering()) | context_changed;
				it.remove();
				continue;
			}
			if (shift)
			{
				e.top += delta;
				// Text positions move by the net length change; float anchors follow, but float
				// bounds move by delta only when they lie below the edited element.
				int change = inserted - deleted;
				e.shiftStart(change);
				TextLayout eTextLayout = e.asFloatingObject();
				if (eTextLayout != null)
				{
					for (FloatingObject f : (List<FloatingObject>) eTextLayout.floatingObjects)
					{
						f.shiftAnchor(ctx, change);
						RectF rect = f.getBoundsCopy();

						if (delta != 0 && rect != null && rect.top > startLayout.getBottom())
							f.offsetBounds(0, delta);
					}
				}
				
			}
		}
		this.lines.addAll(index, temp);

		// Label widths and counts depend on every numbered paragraph before them, so all elements
		// are restacked from 0 and each numbered paragraph is laid out again with fresh counters.
		if (context_changed) // re-layout list numbers
		{
			layoutOffset = 0;
			sizeCounts.clear();
			ListIterator<LayoutElement> i = lines.listIterator();
			last = null;
			while (i.hasNext())
			{
				LayoutElement le = i.next();
				le.top = layoutOffset;
				if (le instanceof TextLayout)
				{
					TextLayout trl = le.asFloatingObject();
					final ParagraphRange props = trl.section;
					if (props.hasNumbering())
					{
						trl.reset();
						layoutParagraph(props, last, ctx, loader); // layout num again
					}
				}
				layoutOffset = le.getBottom();
				last = le;

			}
		}

		// The block then ends at the document end, and its height is the bottom of its last
		// element.
		setEnd(ctx.getEnd());
		setOffset(ListUtils.last(lines).getBottom());
		layoutOffset = getOffset();
		if (this.updating)
			this.invalidate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void relayout(DocumentRange ctx, ImageLoader loader) throws InterruptedException
	{
		if (isLocked())
			layout(ctx, loader);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void layout(DocumentRange ctx, ImageLoader loader) throws InterruptedException
	{
		// Nothing can be laid out before a width is set; otherwise the whole block is rebuilt from
		// empty.
		if (!isSizeSet())
			return;
		clearLayout(ctx);

		if (getLevel() == 0)
			setEnd(ctx.getEnd());
		int pos = getStart();
		// layoutElementAt returns the element it built, and its end is where the next one starts.
		for (; pos < getEnd(); pos = layoutElementAt(pos, ctx, loader).getEnd()) {
			checkInterrupt(ctx);
		}

	}


	private void checkInterrupt(DocumentRange ctx) throws InterruptedException
	{
		// Only the top-level block checks for thread interruption.
		if (getLevel() > 0)
			return;
		final boolean interrupted = Thread.currentThread().isInterrupted();
		if (interrupted)
		{
			// The partial layout is discarded before throwing, so a cancelled run leaves no
			// half-built element list.
			clearLayout(ctx);
			throw new InterruptedException("cancelled");
		}
	}

	private void clearLayout(DocumentRange ctx)
	{
		this.lines.clear();
		layoutOffset = 0;
		setOffset(layoutOffset);
		sizeCounts.clear();
		// Floats that belong to this block are also removed from the shared context.
		ctx.removeByOwner(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized LayoutElement layoutElementAt(int pos, DocumentRange ctx, ImageLoader loader)
	 throws InterruptedException
	{
		if (!isSizeSet())
			return null;

		// A locked block starts from scratch; the lock is released at the end of this method.
		if (isLocked())
			clearLayout(ctx);
		checkInterrupt(ctx);

		int start = getStart();

		// Layout continues from the end of the last element; the recursive calls fill every gap up
		// to pos, so the elements stay contiguous.
		LayoutElement last = ListUtils.last(lines);
		if (last != null)
			start = last.getEnd();
		checkInterrupt(ctx);
		while (start < pos)
		{
			start = layoutElementAt(start, ctx, loader).getEnd();
		}
		checkInterrupt(ctx);

		LayoutElement new_ = null;

		final int level = getLevel();
		if (ctx.getEndCursor(pos) > level)
		{
			new_ = layoutTable(ctx.getTable(pos, level + 1), last, ctx, loader);
		} else
		{
			final ParagraphRange props = ctx.getParagraph(pos);

			new_ = layoutParagraph(props, last, ctx, loader);
		}

		checkInterrupt(ctx);
		{
			lines.add(new_);
			setOffset(new_.getBottom());
			layoutOffset = getOffset();
			// The block's height reaches down to the lowest float bound to this block; for
			// example, an element bottom of 300 and a float bottom of 340 give 340, while
			// layoutOffset stays 300.
			int lowestDy = getOffset();
			for (FloatingObject float_ : (List<FloatingObject>) Collections.unmodifiableList(ctx.items))
			{
				if (float_.getTextWrap() == this)
				{
					final RectF rect = float_.getBoundsCopy();
					lowestDy = Math.max((int) rect.bottom, lowestDy);
				}
			}
			setOffset(lowestDy);
			int max = new_.getEnd();
			if (max > getEnd())
				setEnd(max);

		}
		setLocked(false);
		return new_;
	}



	/**
	 * Lays out a paragraph element. If floats in front of the text were
	 * found, the paragraph is laid out again so that it flows around them.
	 */
	private TextLayout layoutParagraph(ParagraphRange section, LayoutElement last,
	 DocumentRange ctx,
	 ImageLoader loader)
	{
		// Kept so that the second and third passes start at the same top as the first.
		final int origOffset = layoutOffset;
		layoutState = LayoutMode.LayoutPlainText;
		TextLayout tbox = layoutTextRun(section, last, ctx, loader);

		// The LayoutFloatable pass result is discarded; the ReLayoutAll pass gathers the
		// text-wrapping floats bound to this block and lays the lines out around them.
		if (floatPending)
		{
			layoutOffset = origOffset;
			layoutState = LayoutMode.LayoutFloatable;
			layoutTextRun(section, last, ctx, loader);

			layoutOffset = origOffset;
			layoutState = LayoutMode.ReLayoutAll;
			tbox = layoutTextRun(section, last, ctx, loader);
		}
		layoutState = LayoutMode.Normal;
		floatPending = false;
		return tbox;
	}

	/**
	 * Breaks the measured text of a paragraph into lines, according to the
	 * current layout mode, and stores them in the paragraph's line layout.
	 */
	private TextLayout layoutTextRun(ParagraphRange section, LayoutElement last, DocumentRange ctx,
	 ImageLoader loader)
	{
		// Stays empty except in ReLayoutAll, so the other passes break lines without regard to
		// floats.
		final List floats = new ArrayList(); // floats the lines flow around
		final int start = section.getStart();
		final int end = section.getEnd();

		final int size = getSize();

		// The paragraph's own line layout is reset and refilled on every pass.
		final TextLayout tbox = section.lineLayout;
		tbox.reset();
		tbox.top = layoutOffset;

		boolean firstLine = true;

		if (layoutState == LayoutMode.LayoutPlainText)
		{
			final LineMeasurer dover = textBuffer;
			dover.floats.clear();
			dover.owner = this;
			dover.measureRange(ctx, loader, start, end);
			final List measured = dover.floats;
			if (!measured.isEmpty())
			{
				// Removed first, then appended, so that measuring again does not duplicate them in
				// the context.
				ctx.removeItems(measured);
				ctx.items.addAll(measured);
			}

			// set the attached floating objects to the result of tbox
			final List items = Collections.unmodifiableList(ctx.items);
			// Any float in the whole context that wraps text sets floatPending, not only floats
			// from this paragraph.
			for (FloatingObject float_ : (List<FloatingObject>) items)
			{
				if (float_.getWrapType().getWrapsText())
				{
					floatPending = true;
				}
				if (float_.isInline() || float_.isTopAndBottom())
					tbox.setFloatingObjects(items);
			}

		} else if (layoutState == LayoutMode.ReLayoutAll)
		{
			for (FloatingObject float_ : (List<FloatingObject>) Collections.unmodifiableList(ctx.items))
			{
				if (float_.getWrapType().getWrapsText() && float_.getTextWrap() == this)
					floats.add(float_);
			}
			
			tbox.setFloatingObjects(floats);
		}

		final char chars[] = textBuffer.chars;
		final float advances[] = textBuffer.advances;
		final boolean canBreaks[] = textBuffer.canBreak;
		final boolean canEnds[] = textBuffer.canEnd;
		final TextStyle styles[] = textBuffer.styles;
		final TextMetrics mets[] = textBuffer.metrics;

		int lineWidth = 0;
		int lineHeight = 0;
		int lineTop = 0;

		float xPos = 0;

		TextMetrics breakMetrics = null;
		TextMetrics fitMetrics = null;
		ParagraphLine line = null;
		Iterator segments = null;
		LineSegment segment = null;
		TextMetrics metrics = null;
		TextMetrics lineMetrics = null;
		int fitEnd = start;
		int breakEnd = start;
		int lineStart = start;
		int next;
		// The outer loop walks style runs, each ending at the run's end or the paragraph end; the
		// inner loop walks characters and measures a new word whenever segment is null.
		for (int t = start; t < end; t = next)
		{
			final TextStyle restyle = styles[t - start];
			final int nextRestyle = Math.min(end, restyle.getEnd());
			int i = t;
			while (true)
			{
				if (i >= nextRestyle)
				{
					next = nextRestyle;
					break;
				}
				LineSegment current;
				if (segment == null)
				{
					// measure the word starting at i
					int wordEnd = i + 1;
					// A word runs through the characters that cannot break and ends at the first
					// breakable one, whose advance is left out unless it is the word's first
					// character; for example, advances 5,5,3 with a break at the third give width
					// 10 and wordEnd i+2.
					int wordWidth = 0;
					int scan = i;
					while (scan < end)
					{
						wordWidth = (int) (wordWidth + advances[scan - start]);
						if (!canBreaks[scan - start])
						{
							wordEnd = scan + 1;
							scan = wordEnd;
							continue;
						}
						if (scan > i)
							wordWidth = (int) (wordWidth - advances[scan - start]);
						break;
					}
					// shorten a word that is wider than the block
					for (int back = wordEnd - 1; back > i && wordWidth > size; back--)
					{
						wordWidth = (int) (wordWidth - advances[back - start]);
						wordEnd--;
					}
					metrics = mets[i - start];
					for (int merge = i + 1; merge < wordEnd; merge++)
						metrics.mergeMax(mets[merge - start]);
					final boolean debugEnabled = DebugLog.enabled;
					// find a segment of the current line wide enough for the word
					do
					{
						if (segments == null || !segments.hasNext())
						{
							current = segment;
							break;
						}
						current = (LineSegment) segments.next();
					} while (current.maxWidth < wordWidth);
					if (current == null)
					{
						// no room left: start a new line
						if (line != null)
						{
							tbox.addLine(line, lineMetrics);
							lineTop = tbox.extent;
						}
						int spaceBefore = 0;
						// Later lines get the paragraph's after-spacing, while the first line gets
						// zero and may get before-spacing.
						int spaceAfter = section.getSpacingAfter();
						int indent = 0;
						if (firstLine)
						{
							firstLine = false;
							indent = section.getFirstLineIndent();
							if (section.hasNumbering())
							{
								// list label
								sizeCounts.increment(section);
								final LineCounts cs = sizeCounts;
								// The numbering id's level counts feed the label text, and the
								// label's tab-rounded width is added to the first-line indent.
								final int[] levelcounts = (int[]) cs.counts.get(section.getNumId());
								tbox.lineStarts = new int[9];
								System.arraycopy(levelcounts, 0, tbox.lineStarts, 0, tbox.lineStarts.length);
								final String label = ctx.formatListLabel(start, levelcounts);
								section.getSection().applyTo(ctx, paint);
								metrics.mergeMax(TextMetrics.measure(paint));
								indent = (int) (LineMeasurer.roundToTab(paint.measureText(label)) + indent);
							}
							spaceAfter = 0;
							if (last != null)
							{
								// Spacing between paragraphs collapses: with span 10 and before
								// 14, the previous element is moved and the offset pulled back 10,
								// and 14 is passed on; with before 6, the value becomes 0 and the
								// previous 10 stands.
								final int span = last.getSpan();
								spaceBefore = section.getSpacingBefore();
								if (spaceBefore > span)
								{
									// the larger spacing replaces the previous paragraph's one
									last.moveTo(0);
									layoutOffset -= span;
									tbox.top = layoutOffset;
								} else
								{
									spaceBefore = 0;
								}
							}
						}
						final int left = section.getLeftIndent();
						int right = size - section.getRightIndent();
						// Keeps the line at least 1 pixel wide when the indents overlap.
						if (left >= right)
							right = left + 1;
						line = LineLayout.layoutFloatLine(start, left, lineTop, right, wordWidth + indent,
						 ParagraphLine.computeLineMetrics(metrics, section, null), spaceBefore, spaceAfter, layoutOffset,
						 floats);
						line.context = ctx;
						line.lineBreaker = this;
						segments = Collections.unmodifiableList(line.segments).iterator();
						current = (LineSegment) segments.next();
						// The indent applies only to the line's first segment.
						current.left += indent;
						current.maxWidth -= indent;
					}
					lineWidth = current.maxWidth;
					lineHeight = line.height;
				} else
				{
					current = segment;
				}
				final char ch = chars[i - start];
				boolean forceBreak = false;
				// A newline adds no width, a struck run forces a break, and a tab rounds the pen
				// position up with roundToTab.
				if (ch != '\n')
				{
					if (restyle.isStruck())
						forceBreak = true;
					else if (ch == '\t')
						xPos = LineMeasurer.roundToTab(xPos);
					else
						xPos += advances[i - start];
				}
				// The final character of the last segment counts as fitting even when it
				// overflows.
				final boolean lastChar = !segments.hasNext() && canEnds[i - start];
				metrics.mergeMax(mets[i - start]);
				final float height = ParagraphLine.computeLineMetrics(metrics, section, null);
				// A character taller than the line forces a break so the line gets new metrics.
				if (height > lineHeight)
					forceBreak = true;
				// remember the last position that fits and the last break opportunity
				if (xPos <= lineWidth && height <= lineHeight || lastChar)
				{
					fitEnd = i + 1;
					fitMetrics = metrics.copy();
					if (canBreaks[i - start])
					{
						breakMetrics = fitMetrics.copy();
						next = i + 1;
					} else
					{
						next = breakEnd;
					}
				} else
				{
					next = breakEnd;
				}
				// The break point is the last break opportunity, then the last fitting character,
				// and otherwise one character, so every line makes progress.
				if (xPos > lineWidth || forceBreak)
				{
					if (next != lineStart)
					{
						lineMetrics = breakMetrics.copy();
					} else if (fitEnd != lineStart)
					{
						lineMetrics = fitMetrics.copy();
						next = fitEnd;
					} else
					{
						next = lineStart + 1;
						lineMetrics = metrics.copy();
					}
					current.setRange(lineStart, next);
					// A forced break closes the whole line; otherwise only the segment is closed,
					// and the next word may use the line's next segment.
					if (forceBreak)
					{
						tbox.addLine(line, lineMetrics);
						lineTop = tbox.extent;
						line = null;
						segments = null;
					}
					segment = null;
					// Together with the i++ below, this resumes scanning at next.
					i = next - 1;
					fitMetrics = null;
					breakMetrics = null;
					// When the break lies before this style run, the inner loop exits and the
					// outer loop restarts at next with that run's style.
					if (next < t)
					{
						// the break lies in an earlier style run: restart there
						fitEnd = next;
						lineStart = next;
						xPos = 0;
						breakEnd = next;
						break;
					}
					xPos = 0;
					lineStart = next;
					fitEnd = next;
					current = null;
				}
				i++;
				breakEnd = next;
				segment = current;
			}
		}
		// The remaining text becomes the final line.
		if (end != lineStart)
		{
			lineMetrics = metrics.copy();
			segment.setRange(lineStart, end);
			tbox.addLine(line, lineMetrics);
			line = null;
		}

		ParagraphLine lastLine = tbox.getLastLine();
		// An empty paragraph still gets one line.
		if (lastLine == null)
		{
			tbox.addLine(line, lineMetrics);
			lastLine = tbox.getLastLine();
		}
		lastLine.endsParagraph = true;
		lastLine.lineHeight = section.getSpacingAfter();
		tbox.layoutLines(chars, advances, canBreaks, canEnds, styles);
		if (updating) tbox.invalidate();

		return tbox;
	}

	/**
	 * Lays out a table as a single line of this block.
	 */
	private TableBlock layoutTable(Table table, LayoutElement last, DocumentRange ctx,
	 ImageLoader loader)
	{
		final TableBlock layout = table.rowLayout;
		layout.rows.clear();
		layout.top = layoutOffset;
		// Column widths come from the model, converted to pixels when it has them, or otherwise
		// from layoutColumns.
		if (!table.hasColumnWidths())
			layout.setOffset(getSize());
		if (!layout.model.hasColumnWidths() && !layout.needsRelayout)
			throw new IllegalStateException("Width must be set via setWidth(float width) before layout().");
		if (layout.model.hasColumnWidths())
		{
			if (!layout.model.hasColumnWidths())
				throw new IllegalStateException("no table grid information");
			layout.columnWidths = TableBlock.toPixelWidths(layout.model.columnWidths);
		} else
		{
			layout.layoutColumns();
		}
		layout.height = 0;
		int width = 0;
		// Rows are stacked: each row starts at the running table height, and the table width is
		// the widest row.
		for (Iterator iterator = Collections.unmodifiableList(layout.model.rows).iterator(); iterator.hasNext();)
		{
			final TableRowModel row = (TableRowModel) iterator.next();
			final TableRowLayout rowLayout = row.rowCells;
			rowLayout.contentHeight = layout.height;
			rowLayout.layout(ctx, loader);
			width = Math.max(rowLayout.offset, width);
			layout.height = rowLayout.extent + layout.height;
		}
		layout.setOffset(width);
		final TextLine line = LineLayout.AsTextLine(false, -1, 0, 0, 1000000, layout.offset, layout.height,
		 last != null ? 5 : 0, 0, layoutOffset, new ArrayList());
		final TableLine tableLine = line.isFlowing() ? (TableLine) line : null;
		// The rows were cleared above, so each table holds exactly one line here.
		if (layout.rows.size() > 0)
			throw new IllegalArgumentException("must be only one line for each table in current version");
		layout.rows.add(tableLine);
		final TableLine first = (TableLine) ListUtils.first(layout.rows);
		first.table = layout.model;
		final int y = first.top;
		layout.setExtent(first.getLineHeight() + y);
		if (updating)
			layout.invalidate();
		return layout;
	}
	
	@Override
	public synchronized int measureSpan(final int widthSpec, final int start, final DocumentRange document, final ImageLoader loader)
	{
		// start is a y position here: the element at or above it is found by binary search and
		// measured with start made relative to the element's top.
		final LayoutElement selected = getNodeBefore(start);
		if (updating && selected != null)
			selected.prepare(document, loader);
		if (selected == null)
			return 0;

		final int height = selected.measureHeight(widthSpec, start - selected.top, document,loader);

		if (updating)
			selected.invalidate();

		return height;
	}
	
	@Override
	protected LayoutElement getNodeBefore(final int start)
	{
		if (!lines.isEmpty())
		{	
			int idx = PositionSearch.findIndex(start, lines);
			return lines.get(idx);
		}
		return null;
	}

	/**
	 * Returns a list of all layout elements overlapping the given text range.
	 * 
	 * @param textRange
	 * @return modifiable list
	 */
	@Override
	public final List collectRanges(final TextRange textRange)
	{
		final List result = new ArrayList();
		
		// Elements are in document order, so the search stops at the first miss after a match.
		boolean matching = false;
		for (LayoutElement elem : lines)
		{
			if (elem.overlapsRange(textRange))
			{
				result.add(elem);
				matching = true;
			}
			else if (matching) // abort
				break;
		}
		return result;
	}

	@Override
	protected LayoutElement getNodeAt(final int position)
	{
		// Linear scan by text position; returns null when no element contains it.
		for (LayoutElement node : lines)
			if (node.contains(position))
				return node;
		return null;
	}
	
	@Override
	public synchronized void drawInto(final int position, final Rect rect, final DocumentRange doc,
			final ImageLoader loader)
	{
		final int validPos = clamp(position);
		final LayoutElement first = getNodeAt(validPos);
		if (updating && first != null)
			first.prepare(doc, loader);
		if (first != null)
		{
			first.layoutInRect(validPos, rect, doc, loader);

			if (updating)
				first.invalidate();
			
			// The rectangle comes back in the element's coordinates and is shifted into block
			// coordinates.
			rect.offset(0, first.top);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void addChildren(final TextRange range, final List result, final DocumentRange doc,
			final ImageLoader loader)
	{
		// The result list is cleared, then each overlapping element appends its own children.
		result.clear();
		for (final LayoutElement l : (List<LayoutElement>) collectRanges(range))
		{
			if (updating)
				l.prepare(doc, loader);
			l.layoutChildren(range, result, doc, loader);
			if (updating)
				l.invalidate();
		}
	}
}
