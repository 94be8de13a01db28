package com.lanrobex.drawing;

import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

/**
 * An input connection for the editor. The calls that are not part of the editor's own input
 * handling (NullInputConnection and its subclass) change nothing and report false.
 */
abstract class BaseEditorConnection implements InputConnection {

	@Override
	public boolean commitCorrection(CorrectionInfo correctionInfo) {
		return false;
	}

	@Override
	public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
		return false;
	}

	@Override
	public boolean requestCursorUpdates(int cursorUpdateMode) {
		return false;
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void closeConnection() {
	}

	@Override
	public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
		return false;
	}
}
