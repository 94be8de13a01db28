/*
 * Feeds IME text and key events into a WordEditView. composingText holds what the current
 * composition has already put in the view, so setComposingText inserts only changes. commitText
 * and finishComposingText clear it, so later text starts a fresh insertion.
 */
package com.lanrobex.drawing;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

public final class EditorInputConnection extends NullInputConnection{

	private String composingText;

	private WordEditView view;

	public EditorInputConnection(WordEditView wordeditview, EditorInfo editorinfo)
	{
		super();
		view = wordeditview;
		editorinfo.inputType = 0x24051;
		editorinfo.imeOptions = 0x50000000;
		editorinfo.initialCapsMode = 0;
	}

	public boolean commitText(CharSequence text, int newCursorPosition)
	{
		// Applied like a composition update, so text already inserted while composing is not
		// inserted twice.
		setComposingText(text, newCursorPosition);
		composingText = null;
		return true;
	}

	public boolean sendKeyEvent(KeyEvent keyevent)
	{
		// KeyEvent action 0 is ACTION_DOWN and 2 is ACTION_MULTIPLE; every other action goes to
		// onKeyUp.
		int action = keyevent.getAction();
		if(action == 0)
			view.onKeyDown(keyevent.getKeyCode(), keyevent);
		else
		if(action == 2)
			view.onKeyMultiple(keyevent.getKeyCode(), keyevent.getRepeatCount(), keyevent);
		else
			view.onKeyUp(keyevent.getKeyCode(), keyevent);
		return true;
	}

	public boolean setComposingText(CharSequence text, int newCursorPosition)
	{
		int length = text.length();
		if(composingText == null)
		{
			if(length > 0)
			{
				view.insertText(text.toString());
			}
		} else
		{
			int composingLength = composingText.length();
			// the new text only extends the current composition: insert just the added tail
			boolean extendsComposition = length >= composingLength && composingText.contentEquals(text.subSequence(0, composingLength));
			// E.g. composing "hel" then "hello" inserts only "lo".
			if(extendsComposition)
			{
				if(composingLength < length)
				{
					CharSequence tail = text.subSequence(composingLength, length);
					view.insertText(tail.toString());
				}
			} else
			{
				// Otherwise the previous composition, the composingLength characters before the
				// cursor, is selected before the new text is inserted; "helo" then "help" selects
				// four characters.
				int selectionStart = view.getSelectionStart();
				view.selectRangeSafe(selectionStart - composingLength, selectionStart);
				if(length > 0)
				{
					view.insertText(text.toString());
				}
			}
		}
		// Stored even when empty, so the next call compares against it.
		composingText = text.toString();
		return true;
	}

	public boolean finishComposingText()
	{
		if(composingText != null)
		{
			composingText = null;
		}
		return true;
	}

	public CharSequence getTextBeforeCursor(int n, int flags)
	{
		int selectionStart = view.getSelectionStart();
		int start;
		int count;
		// Clamped at the document start: cursor 3 with n 10 gives start 0 and count 3; null when
		// nothing precedes the cursor or n is not positive.
		if(selectionStart >= n)
		{
			start = selectionStart - n;
			count = n;
		} else
		{
			start = 0;
			count = selectionStart;
		}
		if(count <= 0)
		{
			return null;
		}
		int end = start + count;
		return view.getTextRange(start, end);
	}

	public CharSequence getTextAfterCursor(int n, int flags)
	{
		int start = view.getSelectionEnd();
		int end = start + n;
		return view.getTextRange(start, end);
	}

	public boolean deleteSurroundingText(int leftLength, int rightLength)
	{
		if(leftLength > 0)
		{
			int selectionStart = view.getSelectionStart();
			view.selectRangeSafe(selectionStart - leftLength, selectionStart);
		}
		if(rightLength > 0)
		{
			int selectionStart = view.getSelectionStart();
			view.selectRangeSafe(selectionStart, selectionStart + rightLength);
		}
		return false;
	}

	public int getCursorCapsMode(int reqModes)
	{
		return view.getCursorCapsMode(reqModes);
	}

}
