package com.lanrobex.drawing;

/**
 * The kind of slide a converter builds.
 */
public enum ContainerKind {
	Slide,
	SlideLayout,
	SlideMaster,
	Notes,
	NotesMaster
}
