package com.lanrobex.drawing;

/**
 * A step that changes the properties of the text from start over length: applying and reverting
 * it tells the story that the range is to be formatted again.
 */
public abstract class RangeEditStep extends EditStep {

	protected DocumentStory story;

	protected final int start;

	protected final int length;

	protected RangeEditStep(DocumentStory story, int start, int length) {
		this.story = story;
		this.start = start;
		this.length = length;
	}

	@Override
	public void applyEdit() {
		story.notifyFormatted(start, length);
	}

	@Override
	public void revertEdit() {
		story.notifyFormatted(start, length);
	}

	@Override
	public void dispose() {
		story = null;
	}
}
