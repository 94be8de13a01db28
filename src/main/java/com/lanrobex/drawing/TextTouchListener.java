/*
 * Turns gestures on a WordEditView into caret, selection and image edits. onDown decides what a
 * touch grabbed: the cursor handle, one of the two selection handles, or a handle of the tracked
 * image frame. It stores that in the view's handles and in dragHandle and touchSide. onScroll then
 * moves the grabbed target, or scrolls when nothing is grabbed, and handleTapUp commits image
 * changes and clears drag state. Single taps place the caret or start an image drag, and double
 * taps go to doubleTapHandler.
 */
package com.lanrobex.drawing;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

final class TextTouchListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    /**
     * Set once a single tap has opened the soft keyboard.
     */
    protected boolean inputShown = false;
    /**
     * Part of the image frame grabbed by this touch, or None; set in onDown, read by onScroll and
     * handleTapUp.
     */
    protected ResizeHandle dragHandle = ResizeHandle.None;
    /**
     * While true, onDown never tests image handles.
     */
    protected boolean selectable = true;
    /**
     * Reset on each onDown and set when onScroll scrolls the view; handleTapUp uses it to decide
     * on onScaleReset.
     */
    protected boolean dragged = false;
    protected GestureHandler doubleTapHandler = GestureHandler.DEFAULT_HANDLER;
    /**
     * Side of the reference point where an edge-handle drag began, compared in onScroll to detect
     * a flip.
     */
    private TouchSide touchSide = TouchSide.UNKOWN;
    /**
     * currentImage equal to baseImage means no image frame is tracked.
     */
    protected ShapeTracker baseImage = NullTracker.getHandleIndexMap();
    protected ShapeTracker currentImage = baseImage;
    private final WordEditView view;

    TextTouchListener(WordEditView wordeditview) {
        view = wordeditview;
        doubleTapHandler = GestureHandler.DEFAULT_HANDLER;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        boolean ret = false;
        dragged = false;
        if (!view.isNotReady()) {
            if (!view.canEdit())
                ret = true;
            else {
                // Stops a running fling so the content holds still under the finger.
                if (!view.scroller.isFinished())
                    view.scroller.forceFinished(true);
                // Cleared so that onFling scrolls unless this touch grabs a handle below.
                view.lastHandle = null;
                // Adding the scroll offsets turns view coordinates into content coordinates, the
                // space in which handle bounds are tested.
                int xPos = (int) (motionevent.getX() + (float) view.getScrollX());
                int yPos = (int) (motionevent.getY() + (float) view.getScrollY());
                // The checks run in order: first the cursor handle while highlighted, then both
                // selection handles when the selection is non-empty. Last comes the image frame,
                // when selection is off and an image with non-empty bounds is tracked.
                if (view.highlightActive && view.startHandle.getBounds().contains(xPos, yPos)) {
                    UsageTracker.logUsage("view-drag-cursor");
                    // Keeps highlightClearer from running while the cursor handle is dragged.
                    view.removeCallbacks(view.highlightClearer);
                    view.lastHandle = view.activeHandle = view.startHandle;
                } else if (view.getSelectionStart() != view.getSelectionEnd()) {
                    if (view.endHandle.getBounds().contains(xPos, yPos)) {
                        UsageTracker.logUsage("view-drag-sel-start");
                        view.lastHandle = view.activeHandle = view.endHandle;
                    } else if (view.caretHandle.getBounds().contains(xPos, yPos)) {
                        UsageTracker.logUsage("view-drag-sel-end");
                        view.lastHandle = view.activeHandle = view.caretHandle;
                    }
                } else if (!selectable && baseImage != currentImage && !currentImage.getBounds().isEmpty()) {
                    Rect rect = currentImage.getBounds();
                    Point[] points = currentImage.getHandles();
                    UsageTracker.logUsage("view-drag-hitimage");
                    // The hit radius is a sixth of the frame width, e.g. 20 px for a 120 px frame.
                    dragHandle = ResizeHandle.hitTest(points, xPos, yPos, rect.width() / 6);
                    if (dragHandle != ResizeHandle.None) {
                        view.lastHandle = view.activeHandle = view.handleRing;
                        DebugLog.logCall(this, "onDown", "contains hitBound [%s] [%s]", dragHandle, rect.toString());
                    }
                    Point[] point = currentImage.getHandles();
                    if (dragHandle != ResizeHandle.None) {
                        Point point2 = null;
                        Point point1;
                        // getDy() and getCursor() index the handle points; a negative value means
                        // the touch point is used instead.
                        if (dragHandle.getDy() >= 0)
                            point2 = point[dragHandle.getDy()];
                        else
                            point2 = new Point(xPos, yPos);
                        if (dragHandle.getCursor() >= 0)
                            point1 = point[dragHandle.getCursor()];
                        else
                            point1 = new Point(xPos, yPos);
                        // touchSide records where the touch began: TopMid and BottomMid compare
                        // with point1.y, LeftMid and RightMid with point2.x. For TopMid with
                        // point1.y 200, a touch at y 190 gives AT_TOP.
                        if (dragHandle == ResizeHandle.TopMid) {
                            if (yPos < point1.y)
                                touchSide = TouchSide.AT_TOP;
                            else
                                touchSide = TouchSide.AT_BOTTOM;
                        } else if (dragHandle == ResizeHandle.BottomMid) {
                            if (yPos > point1.y)
                                touchSide = TouchSide.AT_BOTTOM;
                            else
                                touchSide = TouchSide.AT_TOP;
                        } else if (dragHandle == ResizeHandle.LeftMid) {
                            if (xPos >= point2.x)
                                touchSide = TouchSide.AT_RIGHT;
                            else
                                touchSide = TouchSide.AT_LEFT;
                        } else if (dragHandle == ResizeHandle.RightMid) {
                            if (xPos > point2.x)
                                touchSide = TouchSide.AT_RIGHT;
                            else
                                touchSide = TouchSide.AT_LEFT;
                        }
                    }
                }
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        return true;
    }
    
    /**
     * Not a GestureDetector callback. It commits what a grabbed image handle changed, shows the
     * selection menu after a handle drag, and clears caret state.
     */
    public final void handleTapUp() {
        UsageTracker.logUsage("view-on-tapup");
        if (view.activeHandle == view.handleRing) {
            // Center commits through updatePosition, Rotate through applyMove, any other anchored
            // handle through applyResize.
            if (dragHandle == ResizeHandle.Center)
                currentImage.updatePosition();
            else if (dragHandle == ResizeHandle.Rotate)
                currentImage.applyMove();
            else if (dragHandle.isAnchored())
                currentImage.applyResize();
            dragHandle = ResizeHandle.None;
            view.clearDragState(false);
        }
        else if ((view.activeHandle == view.endHandle || view.activeHandle == view.caretHandle) && !view.selection.isEmpty())
            view.showSelectionMenu();
        // Releases the selection overlay's lock when an overlay exists.
        if (view.selectionOverlay != null)
            view.selectionOverlay.locked = false;
        view.clearCaretState(true);
        // onScaleReset fires only if this gesture scrolled and the scroller has stopped, so not
        // while a fling still runs.
        if (view.scroller.isFinished() && dragged)
            view.clientNotifier.onScaleReset();
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if (!view.canEdit())
            return true;
        UsageTracker.logUsage("view-single-tap");
        view.requestFocus();
        float xPos = event.getX() + (float) view.getScrollX();
        float yPos = event.getY() + (float) view.getScrollY();
        WordContextMenu contextmenu = view.getWordContextMenu();
        if (contextmenu.isVisible() && contextmenu.getDrawRect().contains((int) xPos, (int) yPos))
            return false;
        view.hideContextMenu();
        // The old selection decides afterwards whether the keyboard opens.
        int prevSelStart = view.getSelectionStart();
        int prevSelEnd = view.getSelectionEnd();
        selectAt(xPos, yPos);
        // The keyboard opens only when no image is tracked and a collapsed caret stays where it
        // was. With the caret at 12, a tap at 12 shows the keyboard, while a tap at 20 only moves
        // the caret.
        if (currentImage != baseImage || prevSelStart != prevSelEnd || prevSelStart != view.getSelectionStart() || prevSelStart != view.getSelectionEnd())
            return true;
        view.requestFocus();
        view.inputMethodManager.showSoftInput(view, 0);
        inputShown = true;
        return true;
    }

    /**
     * Maps a content point to a document position, then either starts a drag on an image character
     * there or collapses the selection to that position.
     */
    private void selectAt(float xPos, float yPos) {
        int pos = view.mainLayout.measureSpan((int) xPos, (int) yPos, view.wordDoc, view.renderer);
        // Any tracked image is dropped before the hit is tested.
        currentImage = baseImage;
        DocumentRange doc = view.wordDoc;
        TextStyle run = doc.getRunInfo(pos);
        // A visible run acts only in an inline section; in another wrap type the caret and drag
        // state stay as they were.
        if (run.isVisible()) {
            if (doc.getSection(run.getParagraphIndex()).getWrapType() == WrapType.Inline) {
                List<Rect> rects = new ArrayList<Rect>();
                // The one-character range at pos yields that character's on-screen rectangle.
                SimpleTextRange range = new SimpleTextRange(pos, pos + 1);
                view.mainLayout.addChildren(range, rects, view.wordDoc, view.renderer);
                if (!rects.isEmpty()) {
                    Rect rect = rects.get(0);
                    // A 2 px margin on each side separates a hit on the image from a tap beside
                    // it: a rect from 100 to 140 accepts x strictly between 102 and 138.
                    if (xPos > (float) (rect.left + 2) && xPos < (float) (rect.right - 2))
                        view.beginSpecialDrag(pos, run, rect);
                    else {
                        view.clearDragState(false);
                        view.selectRangeSafe(pos, pos);
                    }
                }
            }
        } else if (run.isLocked()) {
            List<Rect> rects = new ArrayList<Rect>();
            SimpleTextRange range = new SimpleTextRange(pos, pos + 1);
            view.mainLayout.addChildren(range, rects, view.wordDoc, view.renderer);
            if (!rects.isEmpty()) {
                Rect rect = rects.get(0);
                if (xPos > (float) (rect.left + 2) && xPos < (float) (rect.right - 2))
                    view.beginDrag(pos, run, rect);
                else {
                    view.clearDragState(false);
                    view.selectRangeSafe(pos, pos);
                }
            }
        } else {
            view.clearDragState(false);
            view.selectRangeSafe(pos, pos);
        }
    }

    final void showKeyboard() {
        view.requestFocus();
        // toggleSoftInput hides a keyboard that is already shown, so this flips it rather than
        // forcing it open.
        view.inputMethodManager.toggleSoftInput(0, 0);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        // Taken care of in onDoubleTapEvent
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        if (view.canEdit())
            doubleTapHandler.onTouch(event, view);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final boolean onFling(MotionEvent event, MotionEvent event1, float f, float f1) {
        if (view.lastHandle == null) {
            view.fling(view.getScrollX(), view.getScrollY(), (int) -f, (int) -f1, 0, view.getMaxScrollX(), view.getMinScrollY(), view.getMaxScrollY());
            view.invalidate();
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        int xPos = (int) (event2.getX() + (float) view.getScrollX());
        int yPos = (int) (event2.getY() + (float) view.getScrollY());
        WordContextMenu contextmenu = view.getWordContextMenu();
        if (view.activeHandle == view.startHandle) {
            Rect rect1 = view.activeHandle.copyBounds();
            int i2 = rect1.centerX();
            int j3 = rect1.centerY();
            // Offsetting by touch minus center puts the handle center on the finger: center (50,
            // 80) and touch (60, 70) give an offset of (10, -10).
            rect1.offset(-(i2 - xPos), -(j3 - yPos));
            view.activeHandle.setBounds(rect1);
            // The probe sits 2 px above the handle, so it measures the text just above it.
            selectAt(rect1.centerX(), rect1.top - 2);
        } else if (view.activeHandle == view.endHandle || view.activeHandle == view.caretHandle) {
            Rect rect1 = view.activeHandle.copyBounds();
            int xLoc = rect1.centerX();
            int yLoc = rect1.centerY();
            rect1.offset(-(xLoc - xPos), -(yLoc - yPos));
            view.activeHandle.setBounds(rect1);
            int sel;
            if (view.activeHandle == view.endHandle) {
                xLoc = rect1.centerX();
                yLoc = rect1.bottom + 2;
                // The probe stays at least 2 px above the caret handle.
                yLoc = Math.min(view.caretHandle.getBounds().top - 2, yLoc);
                sel = view.mainLayout.measureSpan(xLoc, yLoc, view.wordDoc, view.renderer);
                int selEnd = view.getSelectionEnd();
                // A start past the current end is ignored, and the view only redraws.
                if (selEnd < sel) {
                    view.invalidate();
                    return true;
                }
                view.selectRangeSafe(sel, selEnd);
            } else {
                xLoc = rect1.centerX();
                yLoc = rect1.top - 2;
                // The probe stays at least 2 px below the end handle.
                yLoc = Math.max(view.endHandle.getBounds().bottom + 2, yLoc);
                int selStart = view.getSelectionStart();
                // Once the probe y exceeds mainLayout.getOffset(), the end is pinned to the layout
                // end instead of a measured position.
                if (yLoc > view.mainLayout.getOffset())
                    sel = view.mainLayout.getEnd();
                else
                    sel = view.mainLayout.measureSpan(xLoc, yLoc, view.wordDoc, view.renderer);
                // An end before the selection start is ignored.
                if (sel < selStart) {
                    view.invalidate();
                    return true;
                }
                view.selectRangeSafe(selStart, sel);
            }
        } else if (view.activeHandle == view.handleRing && dragHandle != ResizeHandle.None) {
            int x = (int) (event2.getX() + (float) view.getScrollX());
            int y = (int) (event2.getY() + (float) view.getScrollY());
            Rect rect = currentImage.getBounds();
            Point[] points = currentImage.getHandles();
            Point pointA11 = null;
            // Frame edits run only for anchored handles on a non-empty frame.
            if (dragHandle.isAnchored() && !rect.isEmpty()) {
                Point pointB2;
                if (dragHandle.getDy() >= 0)
                    pointA11 = points[dragHandle.getDy()];
                else
                    pointA11 = new Point(x, y);
                if (dragHandle.getCursor() >= 0)
                    pointB2 = points[dragHandle.getCursor()];
                else
                    pointB2 = new Point(x, y);
                // currentWidth and currentHeight are the finger's distances to the reference
                // points pointA11 and pointB2.
                float currentWidth = GeometryUtils.distance(x, y, pointA11.x, pointA11.y);
                float currentHeight = GeometryUtils.distance(x, y, pointB2.x, pointB2.y);
                view.caretPosition.set(x, y);
                if (dragHandle == ResizeHandle.Center) {
                    // Negating the distance moves the image with the finger: a 5 px move right
                    // gives distance -5 and moveBy(5, ...).
                    currentImage.moveBy(-(int) velocityX, -(int) velocityY);
                    view.invalidate();
                    // The caret follows the image and is placed at the position measured just
                    // above menuHandle.
                    int yLoc = view.menuHandle.getBounds().top - 2;
                    int sel = view.getLayoutSpan(x, yLoc);
                    view.selectRangeSafe(sel, sel);
                } else {
                    if (dragHandle == ResizeHandle.Rotate) {
                        Point p = points[ResizeHandle.Center.getDx()];
                        Point pointB1 = points[dragHandle.getDx()];
                        // dTheta is the finger's angle around the frame center minus the rotate
                        // handle's angle around it.
                        float dTheta = GeometryUtils.angle(new Point(x, y), p) - GeometryUtils.angle(pointB1, p);
                        currentImage.setRotation(dTheta);
                    } else if (dragHandle == ResizeHandle.TopMid) {
                        // For TopMid and BottomMid, crossing pointB2.y from the side recorded in
                        // onDown flips the image vertically; staying on that side resizes.
                        if (touchSide == TouchSide.AT_TOP) {
                            if (y > pointB2.y)
                                currentImage.flipVertical(dragHandle, (int) currentHeight);
                            else
                                currentImage.resizeByHandle(dragHandle, (int) currentWidth, (int) currentHeight);
                        } else if (touchSide == TouchSide.AT_BOTTOM) {
                            if (y < pointB2.y)
                                currentImage.flipVertical(dragHandle, (int) currentHeight);
                            else
                                currentImage.resizeByHandle(dragHandle, (int) currentWidth, (int) currentHeight);
                        }
                    } else if (dragHandle == ResizeHandle.BottomMid) {
                        if (touchSide == TouchSide.AT_TOP) {
                            if (y > pointB2.y)
                                currentImage.flipVertical(dragHandle, (int) currentHeight);
                            else
                                currentImage.resizeByHandle(dragHandle, (int) currentWidth, (int) currentHeight);
                        } else if (touchSide == TouchSide.AT_BOTTOM) {
                            if (y < pointB2.y)
                                currentImage.flipVertical(dragHandle, (int) currentHeight);
                            else
                                currentImage.resizeByHandle(dragHandle, (int) currentWidth, (int) currentHeight);
                        }
                    } else if (dragHandle == ResizeHandle.LeftMid) {
                        // LeftMid and RightMid follow the same rule horizontally against
                        // pointA11.x.
                        if (touchSide == TouchSide.AT_LEFT) {
                            if (x > pointA11.x)
                                currentImage.flipHorizontal(dragHandle, (int) currentWidth);
                            else
                                currentImage.resizeByHandle(dragHandle, (int) currentWidth, (int) currentHeight);
                        } else if (touchSide == TouchSide.AT_RIGHT) {
                            if (x < pointA11.x)
                                currentImage.flipHorizontal(dragHandle, (int) currentWidth);
                            else
                                currentImage.resizeByHandle(dragHandle, (int) currentWidth, (int) currentHeight);
                        }
                    } else if (dragHandle == ResizeHandle.RightMid) {
                        if (touchSide == TouchSide.AT_LEFT) {
                            if (x > pointA11.x)
                                currentImage.flipHorizontal(dragHandle, (int) currentWidth);
                            else
                                currentImage.resizeByHandle(dragHandle, (int) currentWidth, (int) currentHeight);
                        } else if (touchSide == TouchSide.AT_RIGHT) {
                            if (x < pointA11.x)
                                currentImage.flipHorizontal(dragHandle, (int) currentWidth);
                            else
                                currentImage.resizeByHandle(dragHandle, (int) currentWidth, (int) currentHeight);
                        }
                    } else
                        currentImage.resizeByHandle(dragHandle, (int) currentWidth, (int) currentHeight);
                    view.invalidate();
                }
            }
        } else {
            // A move inside the visible context menu is consumed without scrolling.
            if (contextmenu.isVisible()) {
                Rect rect = contextmenu.getDrawRect();
                if(rect.contains(xPos, yPos)) {
                    return true;
                }
            }
            // Any other drag scrolls by the distance and marks the gesture as dragged for
            // handleTapUp.
            view.scrollByAnimated((int) velocityX, (int) velocityY, true);
            dragged = true;
        }
        // Paths that reach this line hide the context menu; the early returns leave it.
        view.hideContextMenu();
        return true;
    }
}
