package com.ralrafen.android.rightswatch.lib.soap2;

import android.content.Context;

/**
 * Dialog runner for displaying an error dialog from a background thread.
 *
 */
public final class ErrorDialogRunner implements Runnable
{
	private ErrorDialog errorDialog;
	private Context     context;

	final ErrorDialog owner;
	
	/**
	 * Constructor.
	 * 
	 * @param _owner - Owning error dialog.
	 * @param _errorDialog - Error dialog to display.
	 * @param _context - Client activity (parent).
	 */
	public ErrorDialogRunner(ErrorDialog _owner, ErrorDialog _errorDialog, Context _context)
	{
		owner = _owner;
		errorDialog = _errorDialog;
		context     = _context;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// AlertDialog needs a looper thread, so this runner must be posted to the UI thread. It
		// does not switch threads itself.
		errorDialog.show(context);
	}
	
}
