/*
 * A dialog button listener that shows a second dialog from the builder it holds when clicked.
 * ErrorDialog attaches it to its details button.
 */
package com.ralrafen.android.rightswatch.lib.soap2;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DetailsClickListener implements DialogInterface.OnClickListener
{
	
	final ErrorDialog owner;
	final AlertDialog.Builder builder;
	
	DetailsClickListener(ErrorDialog _owner, AlertDialog.Builder _builder)
	{
		owner   = _owner;
		builder = _builder;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		builder.show();
	}
	
}
