package com.lanrobex.drawing;

/**
 * Type of a placeholder.
 */
public enum PlaceholderType {

	// The placeholder doesn't have a preset type. It's a custom one.
	None,
	/**
	 * Title has ordinal 1 because None comes first.
	 */
	Title,
	Body,
	CenteredTitle,
	Subtitle,
	DateTime,
	SlideNumber,
	Footer,
	Header,
	Object,
	Chart,
	Table,
	ClipArt,
	Diagram,
	Media,
	SlideImage,
	Picture
}
