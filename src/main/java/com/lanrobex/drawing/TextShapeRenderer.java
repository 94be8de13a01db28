/*
 * Draws a shape's fill and stroke through ShapeRenderer and then its text. draw lays the text out
 * into a ChunkedList only when dirty, which construction, copyFrom and invalidate all set. It then
 * positions the text inside the geometry's text rectangle by the insets, the vertical anchor and
 * an optional first-paragraph adjustment, and hands it to a LineRenderer. Text style lookups fall
 * back to a parent chosen by placeholder type or copied from another renderer.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;

public class TextShapeRenderer extends ShapeRenderer {

  private FallbackPropertyReader textProps;
  private StylePropertyResolver textStyle;
  private boolean dirty;
  ChunkedList layout = null;

  /**
   * For placeholders, the parent text style is picked by placeholder type: Title, Body, or any
   * other.
   */
  public TextShapeRenderer(RenderContext ctx, SlideBase conextNode, StoryModel shape, RenderOptions opts) {
    super(ctx, conextNode, shape, opts);
    this.textProps = new FallbackPropertyReader(shape.getStyleSheet());
    this.textStyle = new StylePropertyResolver(shape.getFontTable());
    if (shape.isPlaceholder()) {
      if (shape.getPlaceholder().getType() == PlaceholderType.Title)
        this.textStyle.parent = new StylePropertyResolver(conextNode.getTitleStyle());
      else if (shape.getPlaceholder().getType() == PlaceholderType.Body)
        this.textStyle.parent = new StylePropertyResolver(conextNode.getBodyStyle());
      else
        this.textStyle.parent = new StylePropertyResolver(conextNode.getOtherStyle());
    }
    this.dirty = true;
  }

  @Override
  public final void copyFrom(Renderer other) {
    super.copyFrom(other);
    Preconditions.checkArgument(TextShapeRenderer.class.isInstance(other));
    TextShapeRenderer otherTS = (TextShapeRenderer) other;
    this.textProps.parent = PictureRegistry.defaultSet;
    this.textProps.parent = otherTS.textProps;
    this.textStyle.parent = otherTS.textStyle;
    this.dirty = true;
  }

  @Override
  public final void invalidate() {
    super.invalidate();
    this.dirty = true;
  }

  @Override
  public final void draw(Canvas canvas) {
    super.draw(canvas);
    ShapeRect bounds = getBounds();
    // Lines are laid out and aligned within the box less its left and right insets.
    int textWidth = (int) (bounds.getWidth() - getRenderContext().toPixels(this.textProps.getStartIndex())
        - getRenderContext().toPixels(this.textProps.getLength()));
    if (this.dirty) {
      this.dirty = false;
      layout = new ChunkedList();
      TableLayoutBuilder layoutBuilder = new TableLayoutBuilder(getRenderContext(),
          (TableStyleSource) super.shape);
      // Property 1906 set wraps lines at textWidth; otherwise the layout gets Integer.MAX_VALUE as
      // an effectively unbounded width.
      if (((BooleanPropertyValue) this.textProps.lookupProperty(1906)).getValue()) {
        layoutBuilder.width = textWidth;
        layoutBuilder.buildText(layout, super.element.getColorScheme(), this.textStyle);
      } else {
        layoutBuilder.width = Integer.MAX_VALUE;
        layoutBuilder.buildText(layout, super.element.getColorScheme(), this.textStyle);
      }
    }
    // In right-to-left mode x is measured from the box's right edge plus the inset read through
    // getLength, and the canvas is flipped horizontally about its centre before drawing, so that
    // offset lands on the mirrored side.
    boolean mirror = super.rightToLeft.isSet();
    int x, y;
    if (mirror) {
      float l = getRenderContext().toPixels(this.textProps.getLength());
      float box1 = getRenderContext().toPixels(this.textProps.getEndIndex());
      x = (int) ((l +
          (getWidth() - (bounds.getX() + bounds.getWidth()))) + 0F);
      y = (int) (((float) bounds.getY() + box1) + 0F);
    } else {
      float l = getRenderContext().toPixels(this.textProps.getStartIndex());
      float box1 = getRenderContext().toPixels(this.textProps.getEndIndex());
      x = (int) (((float) bounds.getX() + l) + 0F);
      y = (int) (((float) bounds.getY() + box1) + 0F);
    }
    // The vertical anchor (1915) places the text in the box between the top and bottom insets.
    TextAnchor anchor = (TextAnchor) ((EnumPropertyValue) this.textProps.lookupProperty(1915)).getEnum();
    // Space left after the top inset, the bottom inset from property 1910 and the laid-out text
    // height; with a 200-pixel box, 10-pixel insets and 100 pixels of text, free is 80, so centre
    // anchors add 40 and bottom anchors 80 to y.
    float free = bounds.getHeight() - getRenderContext().toPixels(this.textProps.getEndIndex())
        - getRenderContext().toPixels(((WidthValue) this.textProps.lookupProperty(1910)).value()) - this.layout.getHeight();
    if (anchor == TextAnchor.CENTER_LEFT || anchor == TextAnchor.CENTER) {
      y += (int) (free / 2F);
    } else if (anchor == TextAnchor.BOTTOM_LEFT || anchor == TextAnchor.BOTTOM_CENTER) {
      y += (int) free;
    }
    // When property 1902 is set, y moves up by the first paragraph's space-before converted to
    // pixels, except when its type is 1.
    if (((BooleanPropertyValue) this.textProps.lookupProperty(1902)).getValue()) {
      ParagraphProperties pp = new ParagraphProperties(this.textStyle);
      pp.load((TableStyleSource) super.shape, 0);
      int baselineType = pp.getSpaceBeforeType();
      int baselineValue = pp.getSpaceBeforeValue();
      if (baselineType != 1) {
        y -= getRenderContext().spacingToPixels(baselineValue);
      }
    }
    LineRenderer lineRenderer = new LineRenderer(new ShapeRect(0, 0, textWidth, bounds.getHeight()), getRenderContext(),
        this.layout,
        (TableStyleSource) super.shape,
        super.element.getColorScheme(),
        this.textStyle);
    try {
      // save and restore bracket the mirror transform so it does not carry into later drawing on
      // this canvas.
      canvas.save();
      {
        if (mirror) {
          canvas.scale(-1F, 1F, getWidth() / 2F, 0F);
        }
        lineRenderer.drawLines(x, y, 0, canvas);
      }
    } finally {
      canvas.restore();
    }
  }

}
