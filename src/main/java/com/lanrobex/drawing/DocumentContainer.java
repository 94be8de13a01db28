package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The document container of a binary presentation: the document atom, the lists of slides,
 * masters and notes (SlideListWithText, as ColorMapping), the text styles of the environment, the
 * drawing group (pictures) and the show settings.
 */
public final class DocumentContainer extends ContainerContent {

	DocumentInfo documentInfo;

	DocumentRecord documentRecord;

	ColorMapping slideIds;

	ColorMapping masterIds;

	ColorMapping notesIds;

	HeaderFooter headerFooter;

	ShowSettings showSettings;

	EnvironmentRecord environment;

	SlideListInfo slideListInfo;

	EscherDrawing drawingGroup;

	/**
	 * The names of the document's fonts (FontCollection), by index.
	 */
	final List<String> fonts = new ArrayList<String>();

	public final DocumentInfo getDocumentInfo() {
		return documentInfo;
	}

	public final DocumentRecord getDocumentRecord() {
		return documentRecord;
	}

	public final ColorMapping getSlideIds() {
		return slideIds;
	}

	public final ColorMapping getMasterIds() {
		return masterIds;
	}

	public final ColorMapping getNotesIds() {
		return notesIds;
	}

	public final HeaderFooter getHeaderFooter() {
		return headerFooter;
	}

	public final ShowSettings getShowSettings() {
		return showSettings;
	}

	public final EnvironmentRecord getEnvironment() {
		return environment;
	}

	public final SlideListInfo getSlideListInfo() {
		return slideListInfo;
	}

	/**
	 * The text defaults of the masters (the first slide number of the numbering).
	 */
	public final SlideListInfo getMaster() {
		return slideListInfo;
	}

	public final EscherDrawing getDrawingGroup() {
		return drawingGroup;
	}
}
