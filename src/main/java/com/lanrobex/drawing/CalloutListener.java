/*
 * Callback that receives the Bookmark filled from a callout tag.
 */
package com.lanrobex.drawing;

public interface CalloutListener{ 
	 void onCallout(Bookmark callout);
}
