/*
 * Callback for the NamedBlock built from a clippath start tag.
 */
package com.lanrobex.drawing;

public interface ClipPathListener{ 
	 void onClipPath(NamedBlock clipPath);
}
