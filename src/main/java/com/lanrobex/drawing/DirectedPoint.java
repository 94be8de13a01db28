/*
 * A Point whose coordinates start as NaN and, depending on alwaysUpdate, keep either only the
 * first value set after creation or clear, or the latest one; ShapeRenderer.draw uses two of these
 * to hold segment directions for arrowheads.
 */
package com.lanrobex.drawing;

// Direction Point Holder
final class DirectedPoint extends Point {

  private final boolean alwaysUpdate;
  private boolean hasPoint;

  @Override
  public final Point copy() {
    return duplicate();
  }

  public static DirectedPoint create(boolean alwaysUpdate) {
    return new DirectedPoint(alwaysUpdate);
  }

  private DirectedPoint(boolean alwaysUpdate) {
    super(Double.NaN, Double.NaN);
    this.alwaysUpdate = alwaysUpdate;
    this.hasPoint = false;
  }

  public final DirectedPoint duplicate() {
    DirectedPoint directedPoint = new DirectedPoint(this.alwaysUpdate);
    directedPoint.x = this.x;
    directedPoint.y = this.y;
    directedPoint.hasPoint = this.hasPoint;
    return directedPoint;
  }

  public final boolean isValid() {
    return !Double.isNaN(this.x) && !Double.isNaN(this.y);
  }

  // Reset a state
  public final void clear() {
    this.hasPoint = false;
    this.x = y = Double.NaN;
  }

  @Override
  public final void setPoint(double x, double y) {
    // With alwaysUpdate false, later calls are ignored until clear() resets hasPoint.
    if (!this.hasPoint || this.alwaysUpdate) {
      super.setPoint(x, y);
      this.hasPoint = true;
    }
  }
}
