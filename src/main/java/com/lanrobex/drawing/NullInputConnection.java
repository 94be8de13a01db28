/*
 * Input connection base that accepts input method calls without changing any text. Calls that only
 * acknowledge state, such as batch edits, clearMetaKeyStates, fullscreen mode, setSelection and
 * commitCompletion, return true. Calls that would edit text, send keys or run actions return
 * false. Text queries return null and the caps mode is 0, so the input method sees no surrounding
 * text. Subclasses override the methods they need to support.
 */
package com.lanrobex.drawing;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

abstract class NullInputConnection extends BaseEditorConnection {
	public NullInputConnection() {
	}

	@Override
	public boolean beginBatchEdit() {
		// Batch begin and end both succeed, so input methods can bracket edits without error.
		return true;
	}

	@Override
	public boolean clearMetaKeyStates(int states) {
		return true;
	}

	@Override
	public boolean commitCompletion(CompletionInfo text) {
		// ignore
		new StringBuilder("text: ").append(text);
		return true;
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		// Returning false tells the input method that the text was not committed.
		return false;
	}

	@Override
	public boolean deleteSurroundingText(int leftLength, int rightLength) {
		return false;
	}

	@Override
	public boolean endBatchEdit() {
		return true;
	}

	@Override
	public boolean finishComposingText() {
		return false;
	}

	@Override
	public int getCursorCapsMode(int reqModes) {
		// 0 requests no automatic capitalisation.
		return 0;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request,
			int flags) {
		// Null means no extracted text is offered, so the input method cannot mirror the document.
		return null;
	}

	@Override
	public CharSequence getTextBeforeCursor(int n, int flags) {
		return null;
	}

	@Override
	public CharSequence getTextAfterCursor(int n, int flags) {
		return null;
	}

	@Override
	public boolean performContextMenuAction(int id) {
		return false;
	}

	@Override
	public boolean performEditorAction(int actionCode) {
		return false;
	}

	@Override
	public boolean performPrivateCommand(String action, Bundle data) {
		new StringBuilder("action: ").append(action).append(", data: ")
				.append(data);
		return false;
	}

	@Override
	public boolean reportFullscreenMode(boolean enabled) {
		return true;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		return false;
	}

	@Override
	public CharSequence getSelectedText(int flags) {
		return null;
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		return false;
	}

	@Override
	public boolean setSelection(int start, int end) {
		// Reports success although the selection is not moved.
		new StringBuilder("start: ").append(start).append(", end: ")
				.append(end);
		return true;
	}

	@Override
	public boolean setComposingRegion(int start, int end) {
		// ignore
		new StringBuilder("start: ").append(start).append(", end: ")
				.append(end);
		return false;
	}
}
