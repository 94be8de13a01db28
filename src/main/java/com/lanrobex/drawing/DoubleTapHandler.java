/*
 * Handles a double tap on the word view. On release it maps the touch to a text position and, when
 * a motion listener is attached, checks that position for a hyperlink, comment, note or format
 * revision. If one is found, the selection collapses to the position; otherwise the word there is
 * selected and, if anything was selected, the selection menu is shown.
 */
package com.lanrobex.drawing;

import android.view.MotionEvent;

import java.util.EnumSet;

public final class DoubleTapHandler implements GestureHandler {

	@Override
	public final void onTouch(MotionEvent event, WordEditView view) {
		// Only the release of the tap acts; every other action is ignored.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// log
			UsageTracker.logUsage("view-double-tap");

			// request focus
			view.requestFocus();

			// find position
			float x = event.getX();
			float y = event.getY();
			// Adds the scroll offsets to turn view coordinates into content coordinates: a tap at
			// (50, 120) with scroll (0, 400) is measured at (50, 520).
			x += view.getScrollX();
			y += view.getScrollY();
			DocumentRange document = view.wordDoc;
			ImageLoader renderer = view.renderer;
			int pos = view.mainLayout
					.measureSpan((int) x, (int) y, document, renderer);

			// collect the elements at the tapped position
			boolean hasTarget = false;
			// The element checks run only with a motion listener attached; without one the tap
			// always falls through to word selection.
			if (view.motionListener != null) {
				EnumSet<ElementType> elems = EnumSet.noneOf(ElementType.class);

				ElementListIterator elemIt = document.characters
						.getEndCursor(pos);
				WordPropertySet hyperlinkRun = null;
				// Walks runs from the end cursor at pos and stops at the first whose property 700,
				// trimmed, starts with the hyperlink prefix; that run counts only if its URL is
				// non-empty.
				while (elemIt.hasNext() && hyperlinkRun == null) {
					WordPropertySet run = (WordPropertySet) elemIt.next();
					String text = run.getString(700, "");
					if (text.trim().startsWith(DocumentStory.HYPERLINK_PREFIX)) {
						hyperlinkRun = run;
					}
				}
				if (hyperlinkRun != null) {
					UrlHolder converter = new UrlHolder();
					converter.load(hyperlinkRun);
					String link = converter.getUrl();
					if (!StringUtils.isEmpty(link)) {
						elems.add(ElementType.HYPERLINK);
						hasTarget = true;
					}
				}

				if (document.characters.isRunStart(pos)) {
					elems.add(ElementType.COMMENTS);
					hasTarget = true;
				}
				if (document.isBullet(pos)) {
					elems.add(ElementType.FOOT_NOTE);
					hasTarget = true;
				}
				if (document.isAutoNumbered(pos)) {
					elems.add(ElementType.END_NOTE);
					hasTarget = true;
				}
				CharacterIndex fm = new CharacterIndex();
				fm.update(document.document, document.characters, pos);
				if (fm.hasFormatRevision()) {
					elems.add(ElementType.FORMAT_REVISION);
					hasTarget = true;
				}

				// When any element was found, the selection collapses to the tapped position
				// instead of selecting a word.
				if (!elems.isEmpty()) {
					view.selectRange(pos, pos);
				}
			}

			if (!hasTarget) {
				// log
				UsageTracker.logUsage("view-double-tap-select");

				// select at the tapped position
				view.selectWordAt(pos);

				// The menu appears only if selectWordAt produced a non-empty selection.
				if (!view.selection.isEmpty()) {
					view.showSelectionMenu();
				}
			}
		}
	}
}
