package com.lanrobex.drawing;

/**
 * Ends the character run at index: the text up to index and the text after it become two runs
 * with the same properties.
 */
final class PageBreak extends EditStep {

	private final DocumentStory story;

	private final int index;

	private boolean split;

	PageBreak(DocumentStory story, int index) {
		this.story = story;
		this.index = index;
	}

	@Override
	public void applyEdit() {
		EditablePositionalList tree = story.spanTree;
		split = tree.positionOf(index) != index;
		if (split) {
			WordPropertySet run = (WordPropertySet) tree.get(index);
			tree.insert(new ChunkSequence(run.build(), story.getHost().version), index);
			story.notifyFormatted(index, 1);
		}
	}

	@Override
	public void revertEdit() {
		if (split) {
			story.spanTree.removeRange(index, index + 1);
			story.notifyFormatted(index, 1);
		}
	}
}
