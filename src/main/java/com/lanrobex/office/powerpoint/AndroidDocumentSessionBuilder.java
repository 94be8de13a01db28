package com.lanrobex.office.powerpoint;

import android.content.Context;

import com.lanrobex.drawing.AndroidFileStorage;
import com.lanrobex.drawing.DefaultSessionOption;
import com.lanrobex.drawing.ErrorMessages;
import com.lanrobex.drawing.SessionBuilder;

import java.io.File;

/**
 * A SessionBuilder with what an Android app uses: the file storage of the app's context, the
 * engine's error messages and the default options.
 */
public final class AndroidDocumentSessionBuilder extends SessionBuilder {

	public AndroidDocumentSessionBuilder(File file, Context context) {
		super(file, context);
		setErrorMessageSource(new ErrorMessages(context));
		setFileStorage(new AndroidFileStorage(context));
		setOption(new DefaultSessionOption());
	}
}
