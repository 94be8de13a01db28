/*
 * Draws a table shape: the constructor picks the element property accessor from the style bound to
 * cell-style property 1010, or else from the default TableRegistry. draw lays the table out into a
 * TableDrawable only when the dirty flag is set, then paints its cells with a new CellRenderer on
 * every call. Construction and invalidate both set dirty, so the first draw after either rebuilds
 * the layout from the current width and padding.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;

public final class FillRenderer extends Renderer {
  private ElementPropertyAccessor fillSpec;
  private StylePropertyResolver colorSpec;
  private SlideTableProperties properties;
  private boolean dirty;
  private TableDrawable drawable;

  public FillRenderer(RenderContext ctx, SlideBase contextNode, TableShape shape, RenderOptions options) {
    super(ctx, contextNode, shape, options);
    this.properties = new SlideTableProperties(shape.getCellStyles());
    PresentationContext presentation = contextNode.presentationContext;
    PropertyContext style = contextNode.getStyle();
    SourceBinding binding = (SourceBinding) this.properties.getProperty(1010);
    StyleValue entry;
    // Falls back when the cell styles have no 1010 binding or it resolves to nothing in this
    // presentation.
    if (binding == null || (entry = (StyleValue) binding.resolve(presentation)) == null) {
      fillSpec = null;
    } else {
      fillSpec = new ElementPropertyAccessor((TableRegistry) entry.getStyle(), style);
    }
    if (fillSpec == null) {
      fillSpec = new ElementPropertyAccessor(TableRegistry.INSTANCE, contextNode.getStyle());
    }
    colorSpec = FramePropertySet.PROXY;
    dirty = true;
  }

  @Override
  public final void invalidate() {
    super.invalidate();
    dirty = true;
  }

  @Override
  public final void draw(Canvas canvas) {
    super.draw(canvas);
    if (dirty) {
      // Cleared before building, so a rebuild happens once per invalidation rather than on each
      // frame.
      dirty = false;
      TableLayoutBuilder layoutBuilder = new TableLayoutBuilder(getRenderContext(),
          (TableStyleSource) super.shape);
      layoutBuilder.width = (int) getWidth();
      layoutBuilder.paddingLeft = getPaddingLeft();
      layoutBuilder.paddingTop = getPaddingTop();
      this.drawable = new TableDrawable();
      layoutBuilder.build(this.drawable,
          super.element.getColorScheme(),
          this.colorSpec,
          this.properties,
          this.fillSpec);
    }
    if (drawable != null) {
      CellRenderer renderer = new CellRenderer(
          null,
          getRenderContext(),
          super.element.presentationContext,
          null,
          (TableBorderSource) super.shape,
          super.element.getColorScheme(),
          this.colorSpec
      );
      renderer.drawCells(drawable, canvas, properties, fillSpec);
    } else {
      dirty = true;
    }
  }
}
