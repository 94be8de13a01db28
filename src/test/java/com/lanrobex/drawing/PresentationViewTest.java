// Tests of the PowerPoint view. They open the mailbox's kickoff.pptx the way the app does (DocumentViewFactory.newPPTView
// -> PresentationController.checkEncrypted and loadFile -> DocumentSession -> PptxReader /
// PptxConverter -> SlideShowController -> PresentationView / SlideView and the shape renderers).
// The screenshots of the first two slides go to target/presentation-slide.png and presentation-slide2.png,
// that of a table slide (added to a copy of kickoff.pptx) to target/presentation-table.png.
package com.lanrobex.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.lanrobex.sdk.DocumentView;
import com.lanrobex.sdk.DocumentViewFactory;
import com.lanrobex.sdk.LoadListener;
import com.lanrobex.sdk.PageViewController;
import com.lanrobex.sdk.PresentationController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PresentationViewTest {

	private static final int WIDTH = 960;
	private static final int HEIGHT = 720;

	@Before
	public void keepJvmOnBackgroundErrors() {
		// ACRA (App.onCreate) answers an uncaught exception with System.exit
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private static final class Loading implements LoadListener {
		volatile boolean loaded;
		volatile Throwable error;

		@Override
		public void onProgressChanged(int value) {
		}

		@Override
		public void onDocumentLoaded() {
			loaded = true;
		}

		@Override
		public void onWrongPassword() {
		}

		@Override
		public void onError(String group, Throwable e) {
			error = e;
		}
	}

	private View view;

	private PresentationController open(File file, Loading loading) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DocumentView document = DocumentViewFactory.newPPTView(activity);
		assertNotNull("PPTDocumentView made by name", document);
		view = document.asView();
		view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, WIDTH, HEIGHT);
		PresentationController controller = (PresentationController) document.getController();
		assertFalse(controller.checkEncrypted(file));
		controller.loadFile(null, loading);
		for (int i = 0; i < 200 && !loading.loaded && loading.error == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	private Bitmap draw() {
		// laid out here, not in the activity's window (Robolectric's default screen is 320x470 dp)
		view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, WIDTH, HEIGHT);
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static boolean near(int color, int rgb) {
		return Math.abs(Color.red(color) - ((rgb >> 16) & 0xFF)) < 24 && Math.abs(Color.green(color) - ((rgb >> 8) & 0xFF)) < 24
				&& Math.abs(Color.blue(color) - (rgb & 0xFF)) < 24;
	}

	private static int count(Bitmap bitmap, int left, int top, int right, int bottom, int rgb) {
		int n = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (near(bitmap.getPixel(x, y), rgb)) {
					n++;
				}
			}
		}
		return n;
	}

	private static void save(Bitmap bitmap, String name) throws Exception {
		File shot = new File(name);
		shot.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(shot);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static File copy(String name) throws Exception {
		File file = File.createTempFile("slides", ".pptx");
		Files.copy(new File("stubs/server/stubserver/ews/mailbox/attachments/" + name).toPath(), new FileOutputStream(file));
		return file;
	}

	@Test
	public void threeSlidesShowWithTheirTextShapesPictureAndBackgroundAndTurn() throws Exception {
		Loading loading = new Loading();
		PresentationController slides = open(copy("kickoff.pptx"), loading);
		assertTrue("loaded: " + loading.error, loading.loaded);
		assertEquals(3, slides.getPageCount());
		assertEquals(1, slides.getCurrentPage());
		final List<Integer> pages = new ArrayList<Integer>();
		slides.setPageChangedListener(new PageViewController.PageChangedListener() {
			@Override
			public void onPageChanged(int page) {
				pages.add(page);
			}
		});

		// slide 1 fills the view (4:3 at 96 dpi): the theme background (bg2 = EEECE1) around the
		// title in tx2 (1F497D, bold 44 pt) and the body with its accent1 (4F81BD) bullet
		Bitmap first = draw();
		assertTrue(near(first.getPixel(5, 5), 0xEEECE1));
		assertTrue(near(first.getPixel(WIDTH - 5, HEIGHT - 5), 0xEEECE1));
		assertTrue(count(first, 48, 29, 912, 149, 0x1F497D) > 200);
		assertTrue(count(first, 48, 168, 80, 220, 0x4F81BD) > 4);
		assertTrue(count(first, 80, 168, 912, 220, 0x000000) > 100);
		save(first, "target/presentation-slide.png");

		// slide 2: the rounded rectangle filled with accent2 (C0504D)
		assertTrue(slides.nextPage());
		assertEquals(2, slides.getCurrentPage());
		Bitmap second = draw();
		save(second, "target/presentation-slide2.png");
		assertTrue(near(second.getPixel(600, 505), 0xC0504D));
		assertTrue(near(second.getPixel(850, 590), 0xC0504D));
		// its label (bg1, anchor="ctr", algn="ctr") sits in the middle of the box (x 576..864,
		// y 480..600), not at its top, and centred between the insets
		assertTrue(count(second, 590, 525, 850, 555, 0xFFFFFF) > 100);
		assertEquals(0, count(second, 590, 485, 850, 515, 0xFFFFFF));
		assertEquals(0, count(second, 590, 520, 676, 560, 0xFFFFFF) + count(second, 764, 520, 850, 560, 0xFFFFFF));

		// slide 3: the picture (logo.png, 0D47A1) in its box
		assertTrue(slides.gotoPage(3));
		Bitmap third = draw();
		assertTrue(near(third.getPixel(768, 528), 0x0D47A1));
		assertFalse(near(second.getPixel(768, 528), 0x0D47A1));

		assertTrue(slides.prevPage());
		assertEquals(2, slides.getCurrentPage());
		assertFalse(slides.gotoPage(4));
		assertEquals(2, slides.getCurrentPage());
		assertEquals(3, pages.size());
		assertEquals(Integer.valueOf(2), pages.get(2));
	}

	/**
	 * A copy of kickoff.pptx with a fourth slide that holds a 2x2 table (a p:graphicFrame with
	 * a:tbl) at x 96..864 px, y 200 px: "Phase" (bold, white) on a 2E7D32 fill with a black bottom
	 * border, then "Owner", "Design" and "Ana" in black on no fill.
	 */
	private static File withTableSlide() throws Exception {
		String cell = "<a:tc><a:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\" b=\"1\">%s</a:rPr><a:t>%s</a:t></a:r></a:p>"
				+ "</a:txBody><a:tcPr>%s</a:tcPr></a:tc>";
		String slide = "<p:sld xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" "
				+ "xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"><p:cSld><p:spTree><p:nvGrpSpPr>"
				+ "<p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/><p:graphicFrame><p:nvGraphicFramePr>"
				+ "<p:cNvPr id=\"2\" name=\"Table\"/><p:cNvGraphicFramePr/><p:nvPr/></p:nvGraphicFramePr><p:xfrm><a:off x=\"914400\" "
				+ "y=\"1905000\"/><a:ext cx=\"7315200\" cy=\"762000\"/></p:xfrm><a:graphic><a:graphicData "
				+ "uri=\"http://schemas.openxmlformats.org/drawingml/2006/table\"><a:tbl><a:tblPr/><a:tblGrid><a:gridCol w=\"3657600\"/>"
				+ "<a:gridCol w=\"3657600\"/></a:tblGrid><a:tr h=\"381000\">"
				+ String.format(cell, "<a:solidFill><a:srgbClr val=\"FFFFFF\"/></a:solidFill>", "Phase", "<a:lnB w=\"25400\"><a:solidFill>"
						+ "<a:srgbClr val=\"000000\"/></a:solidFill></a:lnB><a:solidFill><a:srgbClr val=\"2E7D32\"/></a:solidFill>")
				+ String.format(cell, "", "Owner", "") + "</a:tr><a:tr h=\"381000\">" + String.format(cell, "", "Design", "")
				+ String.format(cell, "", "Ana", "") + "</a:tr></a:tbl></a:graphicData></a:graphic></p:graphicFrame></p:spTree></p:cSld></p:sld>";
		File file = File.createTempFile("table", ".pptx");
		ZipInputStream in = new ZipInputStream(new FileInputStream("stubs/server/stubserver/ews/mailbox/attachments/kickoff.pptx"));
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			String text = new String(bytes.toByteArray(), "UTF-8")
					.replace("</Types>", "<Override PartName=\"/ppt/slides/slide4.xml\" "
							+ "ContentType=\"application/vnd.openxmlformats-officedocument.presentationml.slide+xml\"/></Types>")
					.replace("</p:sldIdLst>", "<p:sldId id=\"259\" r:id=\"rId9\"/></p:sldIdLst>");
			if (entry.getName().equals("ppt/_rels/presentation.xml.rels")) {
				text = text.replace("</Relationships>", "<Relationship Id=\"rId9\" Type=\"http://schemas.openxmlformats.org/"
						+ "officeDocument/2006/relationships/slide\" Target=\"slides/slide4.xml\"/></Relationships>");
			}
			if (entry.getName().equals("ppt/slides/_rels/slide2.xml.rels")) {
				BinaryFormatsTest.put(out, "ppt/slides/_rels/slide4.xml.rels", bytes.toByteArray());
				BinaryFormatsTest.put(out, "ppt/slides/slide4.xml", slide.getBytes("UTF-8"));
			}
			BinaryFormatsTest.put(out, entry.getName(), entry.getName().endsWith("png") ? bytes.toByteArray() : text.getBytes("UTF-8"));
		}
		in.close();
		out.close();
		return file;
	}

	@Test
	public void aTableSlideShowsItsCellTextsOnTheCellFill() throws Exception {
		Loading loading = new Loading();
		PresentationController slides = open(withTableSlide(), loading);
		assertTrue("loaded: " + loading.error, loading.loaded);
		assertEquals(4, slides.getPageCount());
		assertTrue(slides.gotoPage(4));
		Bitmap table = draw();
		save(table, "target/presentation-table.png");
		// the columns share the box's width (x 96..480 and 480..864); the first row starts at y 200
		assertTrue(near(table.getPixel(100, 203), 0x2E7D32));
		assertFalse(near(table.getPixel(484, 203), 0x2E7D32));
		assertTrue(count(table, 96, 200, 480, 235, 0xFFFFFF) > 30);
		assertTrue(count(table, 480, 200, 864, 235, 0x000000) > 30);
		assertTrue(count(table, 96, 235, 480, 270, 0x000000) > 30);
		assertTrue(count(table, 480, 235, 864, 270, 0x000000) > 30);
		assertEquals(0, count(table, 96, 235, 480, 270, 0x2E7D32));
	}

	@Test
	public void lumModAndLumOffChangeTheLuminanceOnly() {
		// C0504D is hue 1.6, saturation 0.477, luminance 0.5275; lumMod 60% and lumOff 40% give
		// luminance 0.5275 * 0.6 + 0.4 = 0.7165 with the same hue and saturation: D99694
		ColorSpec spec = new ColorSpec();
		spec.kind = "srgbClr";
		spec.value = "C0504D";
		spec.transforms.add(new String[] {"lumMod", "60000"});
		spec.transforms.add(new String[] {"lumOff", "40000"});
		assertEquals(0xFFD99694, ColorConverter.toColor(spec).resolve(null));
	}

	@Test
	public void aStoryTextReadsAcrossItsNodesAndEndsInAnEmptyRange() {
		// a full first node holds 255 pieces of 512 characters; "bc" starts the second node
		TextTree tree = new TextTree("story", true);
		tree.append(new String(new char[255 * 512]).replace('\0', 'a'));
		tree.append("bc");
		assertEquals("ab", tree.subText(255 * 512 - 1, 2).toString());
		assertEquals(0, tree.subText(tree.length(), 0).length());
	}

	@Test
	public void aFileThatIsNoPresentationReportsAnErrorAndShowsNoSlides() throws Exception {
		File file = File.createTempFile("broken", ".pptx");
		FileOutputStream out = new FileOutputStream(file);
		out.write("not a package".getBytes("UTF-8"));
		out.close();
		Loading loading = new Loading();
		PresentationController slides = open(file, loading);
		assertNotNull(loading.error);
		assertFalse(loading.loaded);
		assertEquals(0, slides.getPageCount());
		assertFalse(slides.gotoPage(1));
	}
}
