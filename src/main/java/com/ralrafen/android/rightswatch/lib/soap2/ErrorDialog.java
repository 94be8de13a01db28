package com.ralrafen.android.rightswatch.lib.soap2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.lib.StringResourceIds;

/**
 * Encapsulates a generic error message dialog box.
 * 
 * @see ErrorDialogRunner
 *
 */
public final class ErrorDialog
{
	private String title   = null;
	private String message = null;
	
	/**
	 * If this is non-empty and no custom button text is set, show() adds a Details button that
	 * opens this text in a second dialog.
	 */
	public  String details = null;
	
	/**
	 * When this is null, the builder's default cancelable setting is left as it is. Only a
	 * non-null value is applied.
	 */
	public  Boolean             cancelable          = null;
	
	/**
	 * Setting any of the three button texts replaces the default Close and Details buttons
	 * entirely.
	 */
	String                      neutralButtonText   = null;
	DialogInterface.OnClickListener neutralListener = null;
	
	public String               positiveButtonText  = null;
	public DialogInterface.OnClickListener positiveListener = null;
	
	public String                      negativeButtonText  = null;
	public DialogInterface.OnClickListener negativeListener = null;

	/**
	 * Construct error dialog with text message.
	 * @param _title - Dialog title.
	 * @param _message - Dialog message string.
	 */
	public ErrorDialog(String _title, String _message)
	{
		this.title   = _title;
		this.message = _message;
	}
	
	/**
	 * Construct error dialog with text message.
	 * @param context - Caller's context.
	 * @param _message - Dialog message string.
	 */
	public ErrorDialog(Context context, String _message)
	{
		this(context.getResources().getString(StringResourceIds.error), _message);
	}
	
	/**
	 * Construct error dialog with text resource.
	 * @param context - Caller's context.
	 * @param stringResource - Message string.
	 */
	public ErrorDialog(Context context, int stringResource)
	{
		this(context.getResources().getString(StringResourceIds.error), context.getResources().getString(stringResource));
	}
	
	//
	// Overloads taking an unused byte; these read the title from R.string.error.
	
	/**
	 * Construct error dialog with text message.
	 * @param context - Caller's context.
	 * @param _message - Dialog message string.
	 */
	public ErrorDialog(Context context, String _message, byte unused)
	{
		this(context.getResources().getString(R.string.error), _message);
	}
	
	/**
	 * Construct error dialog with text resource.
	 * @param context - Caller's context.
	 * @param stringResource - Message string.
	 */
	public ErrorDialog(Context context, int stringResource, byte unused)
	{
		this(context.getResources().getString(R.string.error), context.getResources().getString(stringResource));
	}
	
	private String getTitle()
	{
		// This never returns null, so the builder and the log lines always receive a string.
		return (this.title == null ? "" : this.title);
	}
	
	/**
	 * Return the message associated with the dialog.
	 * @return The message.
	 */
	public final String getMessage()
	{
		return (this.message == null ? "" : this.message);
	}
	
	/**
	 * Show the dialog.
	 * @param context - Caller's activity to use as a parent.
	 */
	public final void show(Context context)
	{
		// Any exception while building or showing the dialog is logged along with the title and
		// message, and is not passed on to the caller.
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(this.getTitle())
			.setMessage(this.getMessage())
			.setIcon(android.R.drawable.ic_dialog_alert);

			if (cancelable != null)
			{
				builder.setCancelable(cancelable);
			}

	        if (positiveButtonText == null && neutralButtonText == null && negativeButtonText == null)
	        {
	            if (details != null && details.length() > 0)
	            {
					// This dialog is built now but shown only when Details is clicked. Its OK
					// button just dismisses it.
					AlertDialog.Builder detailsBuilder = new AlertDialog.Builder(context);
					detailsBuilder.setTitle(context.getResources().getString(StringResourceIds.details_button))
					.setMessage(this.details)
					.setPositiveButton(StringResourceIds.ok_text, null);

					// Set up the buttons
					builder.setNeutralButton(StringResourceIds.details_button, new DetailsClickListener(this, detailsBuilder));
					// Close goes on the positive button here because Details already takes the
					// neutral slot.
					builder.setPositiveButton(StringResourceIds.close_button, null);
	            }
	            else
	            {
	                builder.setNeutralButton(StringResourceIds.close_button, null);
	            }
            }
            else
            {
                // Only buttons with non-null text are added. A listener set without its text is
                // ignored.
                if (positiveButtonText != null)
                {
                    builder.setPositiveButton(positiveButtonText, positiveListener);
                }
                if (neutralButtonText != null)
                {
                    builder.setNeutralButton(neutralButtonText, neutralListener);
                }
                if (negativeButtonText != null)
                {
                    builder.setNegativeButton(negativeButtonText, negativeListener);
                }
            }

            builder.show();
		}
		catch (Exception e)
		{
			Log.e("ErrorDialog", "Exception: " + e.getMessage());
			Log.e("ErrorDialog", "Dialog title: " + getTitle());
			Log.e("ErrorDialog", "Dialog message: " + getMessage());
		}
	}
}
