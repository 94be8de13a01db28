/*
 * Eight view constants with ordinals 0 to 7, SlideView first.
 */
package com.lanrobex.drawing;

public enum ViewType {
	SlideView,
	SlideMasterView,
	NotesView,
	HandoutView,
	NotesMasterView,
	OutlineView,
	SlideSorterView,
	SlideThumbnailView,
}
