/*
 * Adapts a WordEditView to the SDK's WordViewController interface. The constructor wires the
 * view's copy, selection and scale callbacks to whichever SDK listeners are set when each event
 * fires, and most other methods forward to the view. checkEncrypted detects the format and stores
 * the file and type that loadFile later opens, so it has to be called first. Saving, styling spans
 * and drawing onto a given canvas throw UnsupportedOperationException.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.lanrobex.sdk.DocumentViewController.PageScaleListener;
import com.lanrobex.sdk.DocumentViewController.PageScrollListener;
import com.lanrobex.sdk.InternalCopyListener;
import com.lanrobex.sdk.LoadListener;
import com.lanrobex.sdk.SelectionListener;
import com.lanrobex.sdk.WordViewController;
import com.lanrobex.sdk.WordViewController.RevisingStyle;
import com.lanrobex.sdk.WordViewController.SaveListener;
import com.lanrobex.sdk.WordViewController.SpanStyle;
import com.lanrobex.sdk.beta.AbstractDocumentViewController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class WordDocumentView extends AbstractDocumentViewController implements
		WordViewController {

	/**
	 * The wrapped view that receives every display, selection and loading call.
	 */
	WordEditView view;

	private File file;
	private DocumentFormat fileType;

	/**
	 * These listener fields are read each time a callback fires, so replacing one takes effect on
	 * the next event.
	 */
	PageScrollListener pageScrollListener;
	PageScaleListener pageScaleListener;
	InternalCopyListener internalCopyListener;
	SelectionListener selectionListener;


	public WordDocumentView(Context context, AttributeSet attrs) {
		view = new WordEditView(context);
		view.setCopyListener(new TextListener() {
			@Override
			public void onText(String str) {
				// Copied text is passed on only when a copy listener is set; otherwise it is
				// dropped.
				if (internalCopyListener != null)
					internalCopyListener.onCopy(str);
			}
		});
		view.setMotionListener(new CompletionListener() {
			@Override
			public void onCompleted() {
				if (selectionListener != null)
					selectionListener.onSelectionChanged();
			}
		});
		view.setClientNotifier(new ScaleNotifier() {
			@Override
			public void onScaleEnd(float scaleFactor) {
				// The listener is captured before posting, so the posted Runnable calls the one
				// set when scaling ended even if the field changes later.
				final PageScaleListener scaleListener = pageScaleListener;
				if (scaleListener != null) {
					// Posting defers the notification to the view's message queue instead of
					// calling it from inside the scale handling.
					view.post(new Runnable() {
						@Override
						public void run() {
							scaleListener.onPageScaleChanged();
						}
					});
				}
			}

			@Override
			public void onScaleBegin() {
			}

			@Override
			public void onScaleReset() {
				// A scale reset is reported to the SDK as a scroll, passing true to onPageScolled.
				final PageScrollListener scrollListener = pageScrollListener;
				if (scrollListener != null) {
					view.post(new Runnable() {
						@Override
						public void run() {
							scrollListener.onPageScolled(true);
						}
					});
				}
			}
		});
	}

	public View getView() {
		return view;
	}

	@Override
	public boolean checkEncrypted(File file) throws IOException {
		// Cached memory is released before detection. DOC results come from isValidDocument, DOCX
		// results from an OLE signature check on the file's stream, and plain text returns false.
		// Any other format throws UnsupportedFormatException.
		MemoryReleaser.getInstance().releaseCache();
		fileType = FormatDetector.detect(file);
		this.file = file;
		if (fileType == DocumentFormat.DOC) {
			return FileUtils.isValidDocument(file);
		} else if (fileType == DocumentFormat.DOCX) {
			return FileUtils.hasOleSignature(new FileInputStream(file));
		} else if (fileType == DocumentFormat.PLAIN_TEXT) {
			return false;
		} else {
			throw new UnsupportedFormatException();
		}
	}

	@Override
	public void loadFile(String password, final LoadListener listener) {
		// Opens the file and format stored by the last checkEncrypted call, giving the view a
		// cache storage rooted in the app's cache directory.
		CacheStorage capi = CacheStorageFactory.create(view.getContext().getCacheDir()
				.getAbsolutePath());

		view.open(file, capi, fileType, password, new TaskListener() {

			@Override
			public void onProgress(int i) {
				listener.onProgressChanged(i);
			}

			@Override
			public void onError(String errorMessage, Throwable error) {
				listener.onError(errorMessage, error);
			}

			@Override
			public void onDone() {
				listener.onDocumentLoaded();
			}

			@Override
			public void onCancelled() {
				// A cancelled open is reported to the listener as a wrong password.
				listener.onWrongPassword();
			}
		});
	}

	@Override
	public void stopLoading() {
		view.close();
	}

	@Override
	public void draw(Canvas canvas, int zoom, int pageLeftTopX, int pageLeftTopY) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setPinchZoomEnabled(boolean enabled) {
		view.setPinchZoomEnabled(enabled);
	}

	@Override
	public void zoomIn() {
		// Zoom requests beyond the view's limits are ignored without notice.
		if (view.canZoomIn())
			view.zoomIn();
	}

	@Override
	public void zoomOut() {
		if (view.canZoomOut())
			view.zoomOut();
	}

	public void cancelLoad() {
		view.close();
	}

	@Override
	public void goToBottom() {
		// Places a collapsed selection at the document's end position, and does nothing when no
		// document is loaded.
		final DocumentRange wordDocument = view.getWordDoc();
		if (wordDocument != null) {
			int maxPosition = wordDocument.getEnd();
			view.selectRange(maxPosition, maxPosition);
		}
	}

	@Override
	public void goToTop() {
		// Collapses the selection at position 0 without checking for a loaded document.
		view.selectRange(0, 0);
	}

	@Override
	public int getScrollX() {
		return view.getScrollX();
	}

	@Override
	public int getScrollY() {
		return view.getScrollY();
	}

	@Override
	public int getMaxScrollX() {
		return view.getMaxScrollX();
	}

	@Override
	public int getMaxScrollY() {
		return view.getMaxScrollY();
	}

	@Override
	public void scrollTo(int x, int y, boolean instantScroll) {
		// The view's third argument receives the negation of instantScroll.
		view.scrollToPosition(x, y, !instantScroll);
	}

	@Override
	public int getSelectionStart() {
		return view.getSelectionStart();
	}

	@Override
	public int getSelectionEnd() {
		return view.getSelectionEnd();
	}

	@Override
	public String getPlainText(int startPosition, int endPosition) {
		return view.getTextRange(startPosition, endPosition);
	}

	@Override
	public boolean setSelection(int startPosition, int endPosition) {
		view.selectRange(startPosition, endPosition);
		// Always reports true, whatever range was requested.
		return true;
	}

	@Override
	public void setBackgroundColor(int color) {
		view.setBackgroundColor(color);
	}
 
	@Override
	public InternalCopyListener setInternalCopyListener(InternalCopyListener listener) {
		// The previously set listener is returned so a caller can restore it later.
		final InternalCopyListener oldValue = internalCopyListener;
		this.internalCopyListener = listener;
		return oldValue;
	}

	@Override
	public SelectionListener setSelectionListener(SelectionListener listener) {
		final SelectionListener oldValue = selectionListener;
		this.selectionListener = listener;
		return oldValue;
	}

	@Override
	public void setPageScrollListener(PageScrollListener listener) {
		this.pageScrollListener = listener;
	}

	@Override
	public void setPageScaleListener(PageScaleListener listener) {
		this.pageScaleListener = listener;
	}

	@Override
	public void setRevisingStyle(RevisingStyle style) {
		// Each SDK style maps to the StatMode of the same name; any other value leaves the view's
		// style unchanged.
		switch (style) {
		case FinalStat:
			view.setRevisingStyle(StatMode.FinalStat);
			break;
		case OriginalStat:
			view.setRevisingStyle(StatMode.OriginalStat);
			break;
		case OriginalShowReviStat:
			view.setRevisingStyle(StatMode.OriginalShowReviStat);
			break;
		}
	}

	@Override
	public List listBookmarks() {
		// Expects a loaded document, since getWordDoc's result is used without a check. Names come
		// back ordered by BookmarkComparator, each read from string property 400 with an
		// empty-string default.
		final DocumentRange wordDoc = view.getWordDoc();
		List result = new ArrayList();
		if (!wordDoc.characters.hasBookmarks()) {
			return result;
		}
		Collection bookmarks = wordDoc.characters.getValues();
		List sortedBookmarks = new ArrayList();
		sortedBookmarks.addAll(bookmarks);
		Collections.sort(sortedBookmarks, wordDoc.new BookmarkComparator());
		for (Entry pair : (List<Entry>) sortedBookmarks) {
			result.add(((WordPropertySet) pair.getValue()).getString(400, ""));
		}
		return result;
	}

	@Override
	public void goToBookmark(String name) {
		if (name != null)
			view.selectBookmark(name);
	}

	@Override
	public void save(SaveListener listener) {
		// The listener is checked before the unsupported-operation error is thrown.
		Preconditions.checkNotNull(listener);

		throw new UnsupportedOperationException();
	}

	@Override
	public void setSpanStyle(int start, int end, SpanStyle style) {
		// The style is checked before the unsupported-operation error is thrown.
		Preconditions.checkNotNull(style);

		throw new UnsupportedOperationException();
	}

	@Override
	public SpanStyle getSpanStyle(int start, int end) {
		// Only fields whose property is present for the range are filled; absent properties, or no
		// style from the view, keep the defaults of a new SpanStyle, and underline counts as on
		// for any type above zero.
		SpanStyle result = new SpanStyle();
		CharacterProperties characterProperties = view.getStyleForRange(start, end);
		if (characterProperties != null) {
			if (characterProperties.hasProperty(PropertyKey.FONT_SIZE))
				result.fontSize = characterProperties.getIntProperty(PropertyKey.FONT_SIZE);
			if (characterProperties.hasProperty(PropertyKey.TEXT_COLOR))
				result.textColor = characterProperties.getIntProperty(PropertyKey.TEXT_COLOR);
			if (characterProperties.hasProperty(PropertyKey.BOLD))
				result.bold = characterProperties.isPositive(PropertyKey.BOLD);
			if (characterProperties.hasProperty(PropertyKey.ITALIC))
				result.italic = characterProperties.isPositive(PropertyKey.ITALIC);
			if (characterProperties.hasProperty(PropertyKey.UNDERLINE_TYPE))
				result.underline = characterProperties.getIntProperty(PropertyKey.UNDERLINE_TYPE) > 0;
		}
		return result;
	}

}
