/*
 * Turns table writer events during parsing into page callbacks on the loader's current
 * LoaderCallback. It keeps the layout end seen at the last page event and reports that saved
 * offset, not the current end.
 */
package com.lanrobex.drawing;

final class LoaderOffsetListener implements TableWriterListener {

	final DocumentLoader loader;
	private int savedOffset;
	private int lastOffset;

	LoaderOffsetListener(DocumentLoader loader) {
		this.loader = loader;
		this.savedOffset = 0;
		this.lastOffset = 0;
	}

	@Override
	public final void onParagraphEnd(int memberCount) {
		// Acts only for a zero memberCount; with layout ends of 120 then 300 at two such events,
		// the calls report 0 and then 120.
		if (memberCount == 0) {
			int offset = loader.layout.getEnd();
			if (loader.listener != null) {
				loader.listener.onPageStart(savedOffset);
			}
			savedOffset = offset;
		}
	}

	@Override
	public final void onEntryPopped(int elementId) {
		// Shares savedOffset with onParagraphEnd, so start and end events advance the same marker.
		if (elementId == 0) {
			int offset = loader.layout.getEnd();
			if (loader.listener != null) {
				loader.listener.onPageEnd(savedOffset);
			}
			savedOffset = offset;
		}
	}

	@Override
	public final void onSectionEnd() {
		int newOffset = loader.layout.getEnd();
		if (loader.listener != null) {
			LoaderCallback callback = loader.listener;
		}
		// Only records the layout end; no callback is made.
		lastOffset = newOffset;
	}
}
