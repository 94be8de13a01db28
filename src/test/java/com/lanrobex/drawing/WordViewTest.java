// The Word view: the mailbox's quarterly-report.docx opened the way ShowOfficeActivity does
// (DocumentViewer.open -> DocumentViewFactory -> WordDocumentView/WordEditView, loadFile, applyRights),
// laid out as one long page, zoomed by a pinch, and a double-tapped word copied through the
// selection menu onto the clipboard, or refused where the rights forbid it. The whole page goes to
// target/word-view.png.
package com.lanrobex.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ralrafen.android.rightswatch.lib.compound.RpmsgMessage;
import com.ralrafen.android.rightswatch.viewer.ClassificationLevel;
import com.ralrafen.android.rightswatch.viewer.DocumentCallback;
import com.ralrafen.android.rightswatch.viewer.DocumentViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WordViewTest {

	private static final String REPORT = "stubs/server/stubserver/ews/mailbox/attachments/quarterly-report.docx";
	/** The blue bar of the report's picture (word/media/image1.png). */
	private static final int BLUE = Color.rgb(21, 101, 192);

	private Activity activity;
	private DocumentViewer viewer;
	private WordEditView view;
	private volatile String outcome;

	@Before
	public void setUp() {
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Opens the report as ShowOfficeActivity does: open, loadFile, then applyRights. */
	private void open(byte[] docx, RpmsgMessage rights) throws Exception {
		outcome = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout container = new RelativeLayout(activity);
		activity.setContentView(container);
		viewer = new DocumentViewer(new DocumentCallback() {
			public void onDocumentReady() {
				outcome = "ready";
			}

			public void onDocumentError(String result) {
				outcome = result;
			}

			public void onProgress(int percentage) {
			}

			public void onPageChanged() {
			}
		});
		assertTrue(viewer.open(ClassificationLevel.WORD, activity, container));
		File file = new File(activity.getCacheDir(), "report.docx");
		Files.write(file.toPath(), docx);
		assertTrue(viewer.loadFile(file));
		viewer.applyRights(rights);
		view = (WordEditView) container.getChildAt(0);
		settle();
		assertEquals("ready", outcome);
	}

	/** Runs the main looper until the load and any relayout have ended. */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (outcome != null && view.getWidth() > 0 && view.canEdit()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the document did not settle: " + outcome);
	}

	/** The whole page, drawn at its full height once its picture has been decoded. */
	private Bitmap page() throws InterruptedException {
		int width = view.getWidth(), height = view.getHeight();
		view.layout(0, 0, width, view.getMaxScrollY() + height);
		view.scrollTo(0, 0);
		Bitmap bitmap = Bitmap.createBitmap(width, view.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 300 && pictureBox(bitmap).isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			bitmap.eraseColor(0);
			view.draw(new Canvas(bitmap));
			Thread.sleep(10);
		}
		view.layout(0, 0, width, height);
		return bitmap;
	}

	/** The report with its body twice over. */
	private static byte[] doubled(byte[] docx) throws Exception {
		return inserted(docx, null);
	}

	/** The report with the given XML (or else its body again) before its section properties. */
	private static byte[] inserted(byte[] docx, String body) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(docx));
		for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
			ByteArrayOutputStream entry = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				entry.write(buffer, 0, n);
			}
			byte[] content = entry.toByteArray();
			if (e.getName().equals("word/document.xml")) {
				String xml = new String(content, "UTF-8");
				int from = xml.indexOf("<w:body>") + 8, to = xml.indexOf("<w:sectPr");
				content = (xml.substring(0, to) + (body != null ? body : xml.substring(from, to)) + xml.substring(to)).getBytes("UTF-8");
			}
			out.putNextEntry(new ZipEntry(e.getName()));
			out.write(content);
		}
		out.close();
		return bytes.toByteArray();
	}

	private static Rect pictureBox(Bitmap bitmap) {
		Rect box = new Rect();
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) == BLUE) {
					box.union(x, y);
				}
			}
		}
		return box;
	}

	private static MotionEvent touch(long time, int action, float[] xs, float y) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two fingers spread from 200 to 300 px apart about the middle of the view. */
	private void pinch() {
		long t = SystemClock.uptimeMillis();
		float c = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, new float[] { c - 100 }, y));
		view.dispatchTouchEvent(touch(t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { c - 100, c + 100 }, y));
		for (int half = 110; half <= 150; half += 10) {
			view.dispatchTouchEvent(touch(t + half, MotionEvent.ACTION_MOVE, new float[] { c - half, c + half }, y));
		}
		view.dispatchTouchEvent(touch(t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { c - 150, c + 150 }, y));
		view.dispatchTouchEvent(touch(t + 210, MotionEvent.ACTION_UP, new float[] { c - 150 }, y));
	}

	/** A tap at a point of the text area (layout coordinates); a double tap when twice. */
	private void tap(long time, float x, float y) {
		float[] at = { x + view.getPaddingLeft() - view.getScrollX() };
		float atY = y - view.getScrollY();
		view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, at, atY));
		view.dispatchTouchEvent(touch(time + 20, MotionEvent.ACTION_UP, at, atY));
	}

	/** Double-taps the word at the position and, if the selection menu shows, taps its Copy item. */
	private void copyWordAt(int position) {
		List<Rect> rects = new ArrayList<Rect>();
		view.mainLayout.addChildren(new SimpleTextRange(position, position + 1), rects, view.wordDoc, view.renderer);
		Rect word = rects.get(0);
		long t = SystemClock.uptimeMillis();
		tap(t, word.centerX(), word.centerY());
		tap(t + 100, word.centerX(), word.centerY());
		if (view.getSelectionStart() < view.getSelectionEnd()) {
			List<TextMenuItem> items = ReflectionHelpers.getField(view.getWordContextMenu(), "items");
			tap(t + 1000, items.get(0).bounds.centerX(), items.get(0).bounds.centerY());
		}
	}

	private static String clipboard(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
	}

	@Test
	public void theDocumentIsOneLongPageThatAPinchZooms() throws Exception {
		byte[] report = Files.readAllBytes(Paths.get(REPORT));
		open(doubled(report), null);
		int twice = view.getMaxScrollY() + view.getHeight();
		open(report, null);

		assertEquals(1, viewer.getPageCount());
		Bitmap page = page();
		FileOutputStream out = new FileOutputStream(new File("target", "word-view.png"));
		page.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// the heading to the last paragraph in one page, longer than the screen, picture included
		assertTrue(page.getHeight() > view.getHeight());
		Rect picture = pictureBox(page);
		assertFalse("the picture is drawn", picture.isEmpty());
		// no page size: twice the body, twice the height
		assertEquals(2 * page.getHeight(), twice, page.getHeight() / 20);

		pinch();
		settle();
		Bitmap zoomed = page();
		Rect larger = pictureBox(zoomed);
		assertTrue("zoomed " + picture + " -> " + larger, larger.width() > picture.width() * 1.2f);
		assertTrue(zoomed.getHeight() > page.getHeight() * 1.2f);
	}

	@Test
	public void aTableWhoseRowEndsInACellWithoutAWidthIsShown() throws Exception {
		String cell = "<w:tc><w:tcPr><w:tcW w:w=\"2000\" w:type=\"dxa\"/></w:tcPr><w:p><w:r><w:t>%s</w:t></w:r></w:p></w:tc>";
		open(inserted(Files.readAllBytes(Paths.get(REPORT)), "<w:tbl><w:tblPr><w:tblW w:w=\"0\" w:type=\"auto\"/></w:tblPr><w:tr>" + String.format(cell, "A1") + String.format(cell, "B1")
				+ "</w:tr><w:tr>" + String.format(cell, "A2") + String.format(cell, "B2")
				+ "<w:tc><w:p><w:r><w:t>C2</w:t></w:r></w:p></w:tc></w:tr></w:tbl><w:p/>"), null);

		String text = view.getTextRange(0, view.getWordDoc().getEnd());
		assertTrue(text, text.contains("A2\nB2\nC2"));
		assertTrue(page().getHeight() > view.getHeight());
	}

	@Test
	public void aDoubleTappedWordIsCopiedToTheClipboard() throws Exception {
		open(Files.readAllBytes(Paths.get(REPORT)), null);
		String text = view.getTextRange(0, view.getWordDoc().getEnd());

		copyWordAt(text.indexOf("percent") + 2);

		assertEquals("percent", view.getTextRange(view.getSelectionStart(), view.getSelectionEnd()).trim());
		assertEquals("percent", clipboard(activity).trim());
	}

	@Test
	public void whereTheRightsForbidCopyingNothingIsSelectedOrCopiedAndAPinchDoesNotZoom() throws Exception {
		RpmsgMessage noSave = new RpmsgMessage();
		noSave.rights.canSave = false;
		open(Files.readAllBytes(Paths.get(REPORT)), noSave);
		String text = view.getTextRange(0, view.getWordDoc().getEnd());
		Rect picture = pictureBox(page());

		copyWordAt(text.indexOf("percent") + 2);

		assertEquals(view.getSelectionStart(), view.getSelectionEnd());
		assertNull(clipboard(activity));
		pinch();
		settle();
		assertEquals(picture, pictureBox(page()));
	}
}
