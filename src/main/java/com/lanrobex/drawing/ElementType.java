/*
 * Five element kinds: hyperlink, comments, foot note, end note, format revision.
 */
package com.lanrobex.drawing;

public enum ElementType{
	HYPERLINK, 
	COMMENTS, 
	FOOT_NOTE, 
	END_NOTE, 
	FORMAT_REVISION
}
