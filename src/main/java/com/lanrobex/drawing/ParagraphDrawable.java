/*
 * Lays out and paints a paragraph inside a shape. On first use, layout creates one LayoutNode over
 * the whole paragraph, sizes it to the text box width and lays it out with the paragraph's
 * DocumentRange. draw then paints that node with this object's own paint state. Painting does
 * nothing until layout has created the node.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Paragraph text laid out and drawn inside a shape renderer.
 */
public final class ParagraphDrawable extends NoOpNode {

  private Rect bounds = new Rect();
  PieceTable paragraph;
  DocumentRange layoutState;
  ShapeRect textBox;
  LayoutNode wordLayout = null;
  private final StyledTextPaint drawState = new StyledTextPaint(); // for drawing inside shape
  private FloatableShapeDrawable owner = null;

  public ParagraphDrawable(FloatableShapeDrawable owner, PieceTable paragraph) {
    this.paragraph = paragraph;
    // The range is built once from the paragraph and its host, and both layout and draw reuse it.
    this.layoutState = DocumentRange.of(paragraph.getHost(), paragraph);
    this.owner = owner;
  }

  /**
   * This uses this object's drawState and layoutState, not any supplied by a caller.
   */
  public final void draw(Canvas c, ImageLoader imageLoader) {
    paint(c, drawState, layoutState, imageLoader);
  }

  @Override
  public final void paint(Canvas c, StyledTextPaint drawState, DocumentRange layoutState,
                    ImageLoader context) {
    if (wordLayout != null) {
      wordLayout.paint(c, drawState, layoutState, context);
    }
  }

  public final void layout(ShapeRect aRect, ImageLoader imageLoader) {
    this.textBox = aRect;
    DocumentRange dummy = this.layoutState;
    // Later calls reuse the same node and only re-size it and lay it out again.
    if (wordLayout == null) {
      wordLayout = LayoutNode.create(0, paragraph.getTotalLength(), 0);
    }
    // A null box still creates the node but leaves it unsized and not laid out.
    if (textBox != null) {
      try {
        wordLayout.setSize(textBox.width());
        wordLayout.layout(dummy, imageLoader);
      } catch (InterruptedException e) {
      }
      DebugLog.logCall(this, "layout", "wordLayout[%s]", wordLayout.toString());
    }
  }

  /**
   * Start is always 0 and shiftStart ignores its argument, so the node spans the whole paragraph.
   */
  @Override
  public final int getStart() {
    return 0;
  }

  @Override
  public final int getEnd() {
    return paragraph.getTotalLength();
  }

  @Override
  public final void shiftStart(int start) {
  }
}
