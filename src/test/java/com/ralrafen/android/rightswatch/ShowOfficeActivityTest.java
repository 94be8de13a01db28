/*
 * Drives ShowOfficeActivity under Robolectric against in-process stub servers, opening Office
 * packages either as a pending attachment left in DisplayMessageActivity.pendingAttachment or as
 * an ACTION_VIEW intent on a file in the cache directory. setUp starts the stub servers, writes
 * their settings into the app and installs a licensed configuration. tearDown destroys whichever
 * controllers a test built, clears the static pending attachment and closes the servers. start
 * polls until either a non-progress dialog is showing or the activity reports pages. The helpers
 * then inspect the viewer's fields, its overlay's private flags through reflection, and bitmaps
 * drawn from its views. Tests that open a second viewer destroy the first one themselves and reset
 * ShadowAlertDialog, so the latest-dialog lookups see only the new viewer's dialogs.
 */
package com.ralrafen.android.rightswatch;

import static com.ralrafen.android.rightswatch.ActivityFixture.click;
import static com.ralrafen.android.rightswatch.ActivityFixture.firstPage;
import static com.ralrafen.android.rightswatch.ActivityFixture.freshProcess;
import static com.ralrafen.android.rightswatch.ActivityFixture.idle;
import static com.ralrafen.android.rightswatch.ActivityFixture.loaded;
import static com.ralrafen.android.rightswatch.ActivityFixture.message;
import static com.ralrafen.android.rightswatch.ActivityFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrafen.android.rightswatch.ActivityFixture.Condition;
import com.ralrafen.android.rightswatch.configservice.LicensedConfig;
import com.ralrafen.android.rightswatch.lib.Attachment;
import com.ralrafen.android.rightswatch.viewer.ClassificationLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import rightsserver.NativeLibraries;
import rightsserver.RightsProtector;
import stubserver.StubServers;
import stubserver.ews.Mailbox;

/**
 * The Office viewer (ShowOfficeActivity) against the server replacements, with the document
 * engine: an attachment handed over by an opened message, the watermark, the password prompt of
 * an encrypted document, sheet tabs, slide navigation, protected documents through the rights
 * service (with the no-copy pattern) and through Azure RMS, and the errors that end in the
 * viewer's own dialog. The viewer's window is saved as target/office-docx.png, -xlsx.png and
 * -pptx.png.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowOfficeActivityTest {

    /**
     * A path relative to the working directory of the test run; attachmentFile reads the plain
     * reference copies from here, and tests compare them with the viewer's temporary file.
     */
    private static final String ATTACHMENTS = "stubs/server/stubserver/ews/mailbox/attachments/";
    /**
     * Template ids passed to RightsProtector.protectDocument: the tests expect this one to give a
     * licence without the copy right, and RESTRICTED to be refused by the rights service.
     */
    private static final String CONFIDENTIAL = "6f1c2a10-7e3b-4d52-9a0e-1b2c3d4e5f02";
    private static final String RESTRICTED = "6f1c2a10-7e3b-4d52-9a0e-1b2c3d4e5f03";

    private Context context;
    private StubServers servers;
    /**
     * Built only by openFromList, like messageController; tearDown destroys the viewer first, then
     * the message, then the list.
     */
    private ActivityController<MailDetailsActivity> listController;
    private ActivityController<DisplayMessageActivity> messageController;
    /**
     * The viewer under test; start overwrites it, so a test that opens a second viewer must
     * destroy the previous one itself, as several tests do before calling open again.
     */
    private ActivityController<ShowOfficeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The default uncaught-exception handler is process-wide and survives between tests in the
        // same JVM, so it is reset before each one.
        Thread.setDefaultUncaughtExceptionHandler(null);
        freshProcess();
        NativeLibraries.load();
        context = RuntimeEnvironment.getApplication();
        // Fixes the secure ANDROID_ID so every run sees the same device id.
        android.provider.Settings.Secure.putString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The servers must be running before their settings are written, and
        // LicensedConfig.install takes the servers' user email, so these steps keep this order.
        servers = StubServers.start();
        servers.writeSettings(context);
        // tests begin behind the licence check
        LicensedConfig.install(context, servers.userEmail());
    }

    @After
    public void tearDown() throws Exception {
        // Each controller may be null when a test never built it; each built one goes through
        // pause, stop and destroy, so its lifecycle callbacks run as they would on a device.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (messageController != null) {
            messageController.pause().stop().destroy();
        }
        if (listController != null) {
            listController.pause().stop().destroy();
        }
        freshProcess();
        // The field is static, so an attachment that was never taken would otherwise carry over
        // into the next test.
        DisplayMessageActivity.pendingAttachment = null;
        servers.close();
    }

    private static byte[] attachmentFile(String name) throws Exception {
        return Files.readAllBytes(Paths.get(ATTACHMENTS + name));
    }

    /**
     * Only a dialog that is still showing counts: the latest dialog stays reported after it is
     * dismissed, so without the isShowing check a closed dialog would look current.
     */
    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Starts the viewer with the intent and waits until it shows the document or a dialog. */
    private ShowOfficeActivity start(Intent intent) throws InterruptedException {
        // setup() runs the activity through create, start, resume and becoming visible, so the
        // load has already begun when the polling starts.
        controller = Robolectric.buildActivity(ShowOfficeActivity.class, intent).setup();
        final ShowOfficeActivity activity = controller.get();
        waitFor("the document or a dialog", new Condition() {
            @Override
            public boolean holds() {
                // past the "Please wait" progress dialog of the load itself
                AlertDialog dialog = shownDialog();
                // A ProgressDialog is an AlertDialog subclass, so it must be excluded here;
                // otherwise the wait would end as soon as the "Please wait" dialog appeared,
                // before the document was loaded.
                return !(dialog instanceof ProgressDialog) && (dialog != null || activity.pageCount > 0);
            }
        });
        return activity;
    }

    /** Hands the viewer an attachment as DisplayMessageActivity does. */
    private ShowOfficeActivity open(String fileName, byte[] data) throws InterruptedException {
        // The viewer reads this static field when it is created; the first test asserts that the
        // field is null after the handover.
        DisplayMessageActivity.pendingAttachment = new Attachment(fileName, "", data);
        return start(new Intent(context, ShowOfficeActivity.class));
    }

    /** Opens a file as another app does, with an ACTION_VIEW intent. */
    private ShowOfficeActivity view(String fileName, byte[] data, String type) throws Exception {
        // Written to the cache directory so that Uri.fromFile gives a file URI; the intent carries
        // the given MIME type, as one sent by another app would.
        File file = new File(context.getCacheDir(), fileName);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        // setClass makes the intent explicit, so Robolectric builds ShowOfficeActivity from it
        // directly.
        return start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type)
                .setClass(context, ShowOfficeActivity.class));
    }

    /** The viewer's error dialog: shown, with the message; its button closes the viewer. */
    private static void assertEndsInErrorDialog(final ShowOfficeActivity activity, String message)
            throws InterruptedException {
        waitFor("the viewer's error dialog", new Condition() {
            @Override
            public boolean holds() {
                return shownDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title must always be err_critical_error; the message is compared only when the
        // caller passes one, and the damaged-file test passes null.
        assertEquals(activity.getString(R.string.err_critical_error), shadowOf(dialog).getTitle().toString());
        if (message != null) {
            assertEquals(message, shadowOf(dialog).getMessage().toString());
        }
        // The positive button must finish the viewer; idle runs the posted work first, so that
        // isFinishing reflects the click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** The engine's view shows the document, with the watermark view over it. */
    private static void assertShown(ShowOfficeActivity activity) {
        AlertDialog dialog = shownDialog();
        // The dialog's message is used as the failure text, so an unexpected dialog shows what it
        // said.
        assertNull(dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage()), dialog);
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.office_content_container);
        // Exactly two children are expected: the engine's view and the watermark overlay stacked
        // over it.
        assertEquals(2, container.getChildCount());
        assertTrue(activity.viewer.getPageCount() > 0);
    }

    private static View overlay(ShowOfficeActivity activity) {
        // overlay is a private field of the engine's view and is read by reflection; overlayFlag
        // reads boolean fields such as drawItems and drawNoCopy in the same way.
        return (View) ReflectionHelpers.getField(activity.viewer, "overlay");
    }

    private static boolean overlayFlag(ShowOfficeActivity activity, String name) {
        return (Boolean) ReflectionHelpers.getField(overlay(activity), name);
    }

    private static Bitmap draw(View view) {
        // The view must be laid out: a zero width or height makes createBitmap throw an
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many pixels of the overlay are painted (every fourth pixel of every fourth row). */
    private static int paintedPixels(View overlay) {
        Bitmap bitmap = draw(overlay);
        int painted = 0;
        // Sampling every fourth column and row checks one pixel in sixteen; for example, a 400 by
        // 800 overlay gives 100 × 200 = 20,000 samples, so the threshold of 100 used by callers is
        // half a percent of them.
        for (int x = 0; x < bitmap.getWidth(); x += 4) {
            for (int y = 0; y < bitmap.getHeight(); y += 4) {
                // Only alpha is tested, so a pixel of any colour counts, and a fully transparent
                // overlay gives 0.
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    painted++;
                }
            }
        }
        return painted;
    }

    /** Saves the viewer's window under target/ and returns it. */
    private static Bitmap screenshot(ShowOfficeActivity activity, String name) throws Exception {
        Bitmap bitmap = draw(activity.getWindow().getDecorView());
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException; for PNG the quality argument of 100 has no effect.
        FileOutputStream out = new FileOutputStream(new File("target", name));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return bitmap;
    }

    private static String pageLabel(ShowOfficeActivity activity) {
        // The label reads "current / total", for example "2 / 3".
        return ((TextView) activity.findViewById(R.id.textViewPdfPage)).getText().toString();
    }

    /** Clicks the message in the mail list (the launcher), scrolling down to it, and opens it. */
    private DisplayMessageActivity openFromList(String subject) throws InterruptedException {
        // The list activity is set up first, so its first page can be searched for the subject;
        // the intent produced by that click builds the message activity, and both controllers are
        // kept for tearDown.
        listController = Robolectric.buildActivity(MailDetailsActivity.class).setup();
        messageController = Robolectric.buildActivity(DisplayMessageActivity.class,
                click(firstPage(listController.get()), subject)).setup();
        return loaded(messageController.get());
    }

    @Test
    public void aWordAttachmentOfAnOpenedMessageShowsInTheViewer() throws Exception {
        DisplayMessageActivity message = openFromList("Q1 report");

        // its attachment goes to the viewer
        TextView name = (TextView) message.findViewById(R.id.display_message_attachment_name);
        assertEquals("quarterly-report.docx", name.getText().toString());
        name.performClick();
        // Robolectric records the started intent without launching it, so start builds the viewer
        // from it.
        Intent started = shadowOf(message).getNextStartedActivity();
        assertEquals(ShowOfficeActivity.class.getName(), started.getComponent().getClassName());
        ShowOfficeActivity viewer = start(started);

        assertNull("handed over", DisplayMessageActivity.pendingAttachment);
        assertEquals(ClassificationLevel.WORD, viewer.documentType);
        // the engine opens the plain document from a temporary .docx
        assertTrue(viewer.tempFile.getName().endsWith(".docx"));
        // This attachment is not protected, so the temporary file must hold exactly the reference
        // bytes.
        assertArrayEquals(attachmentFile("quarterly-report.docx"), Files.readAllBytes(viewer.tempFile.toPath()));
        assertShown(viewer);
    }

    /** A copy of the package with one more entry. */
    private static byte[] withEntry(byte[] pkg, String name, String content) throws Exception {
        // Each entry is recreated from its name alone, so the original entries' timestamps and
        // sizes are not carried over and their data is compressed again.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(pkg));
        byte[] buffer = new byte[8192];
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            out.putNextEntry(new ZipEntry(e.getName()));
            // ZipInputStream.read returns -1 at the end of the current entry, so this loop copies
            // one entry at a time.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // If the package already holds an entry with this name, putNextEntry throws a ZipException
        // for the duplicate.
        out.putNextEntry(new ZipEntry(name));
        out.write(content.getBytes("UTF-8"));
        // close writes the central directory; taking the bytes before it would give a package that
        // cannot be read.
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void aWordDocumentShowsWithItsWatermark() throws Exception {
        // the diagonal text watermark that Word puts in a header
        ShowOfficeActivity viewer = open("report.docx", withEntry(attachmentFile("quarterly-report.docx"),
                "word/header1.xml", "<w:hdr xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
                + " xmlns:v=\"urn:schemas-microsoft-com:vml\"><w:p><w:r><w:pict>"
                + "<v:shape id=\"PowerPlusWaterMarkObject1\" type=\"#_x0000_t136\""
                + " style=\"position:absolute;width:400pt;height:100pt;rotation:315\" fillcolor=\"silver\" stroked=\"f\">"
                + "<v:fill opacity=\".5\"/><v:textpath string=\"DRAFT\"/></v:shape>"
                + "</w:pict></w:r></w:p></w:hdr>"));

        assertShown(viewer);
        // The overlay must take on the header's watermark, and the pixel count checks that it is
        // actually painted, not only flagged.
        assertTrue("watermark items", overlayFlag(viewer, "drawItems"));
        assertTrue("the watermark is drawn", paintedPixels(overlay(viewer)) > 100);
        screenshot(viewer, "office-docx.png");
    }

    /** The document with a classification mark in a custom XML part, as the classifying add-in stores it. */
    private static byte[] marked(String name, String mark) throws Exception {
        // A fixed name, so a package that already has customXml/item1.xml would make withEntry
        // throw.
        return withEntry(attachmentFile(name), "customXml/item1.xml",
                "<XMLData TextToDisplay=\"RightsWATCHMark\">" + mark + "</XMLData>");
    }

    @Test
    public void anUnprotectedWorkbookIsClassifiedByItsMarkAndShowsWithSheetTabs() throws Exception {
        // The mark's first field becomes classification.body: "2|Confidential|x" gives "2".
        ShowOfficeActivity viewer = open("q1-figures.xlsx", marked("q1-figures.xlsx", "2|Confidential|x"));

        assertEquals(ClassificationLevel.EXCEL, viewer.documentType);
        assertTrue(viewer.classification.signed);
        assertEquals("2", viewer.classification.body);
        assertShown(viewer);
        // the first sheet's header row is painted on its fill (FFBDD7EE)
        Bitmap revenue = screenshot(viewer, "office-xlsx-revenue.png");
        // Only exact ARGB matches are counted, so anti-aliased edges are left out and only the
        // solid fill counts.
        int fill = 0;
        for (int x = 0; x < revenue.getWidth(); x++) {
            for (int y = 0; y < revenue.getHeight(); y++) {
                fill += revenue.getPixel(x, y) == 0xFFBDD7EE ? 1 : 0;
            }
        }
        assertTrue("the header fill is painted", fill > 100);
        // a tab a sheet; a click on the second one shows that sheet
        LinearLayout tabs = (LinearLayout) viewer.findViewById(R.id.sheet_selector_bar_container);
        // One tab for each of the workbook's two sheets, with the first one selected after
        // loading.
        assertEquals(2, tabs.getChildCount());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.sheet_selector_bar_scroll).getVisibility());
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(1).performClick();
        idle();
        // After a click on the second tab getCurrentPage reports 2, so sheets are counted from 1
        // here.
        assertEquals(2, viewer.viewer.getCurrentPage());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        screenshot(viewer, "office-xlsx.png");
    }

    /** Answers the viewer's password prompt. */
    private static void enterPassword(String password) {
        AlertDialog prompt = shownDialog();
        assertNotNull("the password prompt", prompt);
        ((EditText) shadowOf(prompt).getView()).setText(password);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static byte[] encryptedDocx() throws Exception {
        // docbinary's test document, password "secret"
        InputStream in = ShowOfficeActivityTest.class.getResourceAsStream("/com/lanrobex/drawing/encrypted.docx");
        assertNotNull("encrypted.docx on the test class path", in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void anEncryptedDocumentAsksForItsPasswordAndRefusesAWrongOne() throws Exception {
        open("secret.docx", encryptedDocx());
        // "Secret" differs from the real password only in case, so the refusal proves the
        // comparison is case-sensitive.
        enterPassword("Secret");
        waitFor("the refusal", new Condition() {
            @Override
            public boolean holds() {
                AlertDialog d = shownDialog();
                return d != null && "Wrong Password".equals(String.valueOf(shadowOf(d).getMessage()));
            }
        });
        // The refused viewer is destroyed and the dialog record reset, so that the next
        // enterPassword finds the new prompt and not the earlier refusal.
        controller.pause().stop().destroy();
        ShadowAlertDialog.reset();

        final ShowOfficeActivity viewer = open("secret.docx", encryptedDocx());
        enterPassword("secret");
        waitFor("the document", new Condition() {
            @Override
            public boolean holds() {
                return viewer.pageCount > 0;
            }
        });
        assertShown(viewer);
    }

    private void waitForPage(final ShowOfficeActivity viewer, final String label) throws InterruptedException {
        waitFor("the page " + label, new Condition() {
            @Override
            public boolean holds() {
                return label.equals(pageLabel(viewer));
            }
        });
    }

    @Test
    public void aPresentationShowsWithSlideNavigation() throws Exception {
        ShowOfficeActivity viewer = open("kickoff.pptx", attachmentFile("kickoff.pptx"));

        assertShown(viewer);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.page_selector_container).getVisibility());
        // Starts on "1 / 3"; nextPage moves one slide on, and idle lets the slide finish drawing
        // before the screenshot.
        waitForPage(viewer, "1 / 3");
        viewer.nextPage(null);
        waitForPage(viewer, "2 / 3");
        idle();
        // the label of slide 2's milestone box is anchored in the middle of the box
        Bitmap slide = screenshot(viewer, "office-pptx.png");
        // Builds the bounding box of the pixels that exactly match the box colour; left starts at
        // the width and right at -1, so the first match sets both.
        int box = Color.rgb(0xC0, 0x50, 0x4D), top = -1, bottom = -1, left = slide.getWidth(), right = -1;
        for (int y = 0; y < slide.getHeight(); y++) {
            for (int x = 0; x < slide.getWidth(); x++) {
                if (slide.getPixel(x, y) == box) {
                    top = top < 0 ? y : top;
                    bottom = y;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // the white text, in the middle half of the box's width (clear of its rounded corners)
        int textTop = -1, textBottom = -1;
        for (int y = top; y <= bottom; y++) {
            // Scans only the middle half of the box's width; for example, a box from x = 100 to
            // 300 is scanned over x = 150 to 249.
            for (int x = left + (right - left) / 4; x < right - (right - left) / 4; x++) {
                // A green channel above 0xC0 marks the white text; the box colour's green is 0x50,
                // so the box's own pixels never pass.
                if (Color.green(slide.getPixel(x, y)) > 0xC0) {
                    textTop = textTop < 0 ? y : textTop;
                    textBottom = y;
                }
            }
        }
        assertTrue("the box and its label", top >= 0 && textTop > top);
        // The tolerance is an eighth of the box's height: a box 80 pixels tall lets the label's
        // middle lie up to 10 pixels from the box's middle.
        assertEquals("the label's middle", (top + bottom) / 2, (textTop + textBottom) / 2, (bottom - top) / 8);

        // the page picker
        viewer.findViewById(R.id.textViewPdfPage).performClick();
        idle();
        PdfPageDialogFragment picker = (PdfPageDialogFragment) viewer.getSupportFragmentManager()
                .findFragmentByTag("pdf_selection_dialog");
        // The wheel counts from 0, so item 2 is the third slide, which the label then shows as "3
        // / 3".
        picker.pageWheel.setCurrentItem(2);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForPage(viewer, "3 / 3");
        viewer.previousPage(null);
        waitForPage(viewer, "2 / 3");
    }

    @Test
    public void aProtectedDocumentShowsWithTheRightsOfItsLicence() throws Exception {
        Mailbox.Message m = message(servers, "Partnership agreement draft");

        ShowOfficeActivity viewer = open("partnership-agreement.docx", m.attachment("partnership-agreement.docx").content);

        // The mailbox's copy is protected; the temporary file equals the plain reference, so the
        // viewer stores the decrypted content.
        assertArrayEquals(attachmentFile("partnership-agreement.docx"), Files.readAllBytes(viewer.tempFile.toPath()));
        // the mark of the licence's template
        assertEquals("1", viewer.classification.body);
        assertTrue(viewer.classification.rights.parsed);
        // the rights dialog shows the rights of the licence
        viewer.showClassificationRights(null);
        idle();
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxReadRight)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();
        // Internal grants SAVE: nothing covers the document
        assertShown(viewer);
        assertEquals("Internal", ((TextView) viewer.findViewById(R.id.textViewClassificationName)).getText().toString());
        // The licence of this template grants SAVE, so the no-copy pattern stays off.
        assertFalse(overlayFlag(viewer, "drawNoCopy"));
        controller.pause().stop().destroy();

        // Confidential does not: the do-not-copy pattern covers it
        ShowOfficeActivity confidential = open("confidential.docx", RightsProtector.protectDocument(servers.gatewayUrl(),
                "carol@rightswatch.test", CONFIDENTIAL, attachmentFile("quarterly-report.docx")));
        assertShown(confidential);
        assertTrue(overlayFlag(confidential, "drawNoCopy"));
        assertTrue(paintedPixels(overlay(confidential)) > 100);
    }

    @Test
    public void withAzureAProtectedDocumentIsDecryptedThroughTheRmsSdk() throws Exception {
        // commit rather than apply writes the preference synchronously, before the viewer is built
        // and reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.key_pref_azure_rms_mde), true).commit();
        Mailbox.Message m = message(servers, "Partnership agreement draft");
        DisplayMessageActivity.pendingAttachment = new Attachment("partnership-agreement.docx", "",
                m.attachment("partnership-agreement.docx").content);
        controller = Robolectric.buildActivity(ShowOfficeActivity.class,
                new Intent(context, ShowOfficeActivity.class)).setup();
        final ShowOfficeActivity viewer = controller.get();

        // the RMS SDK asks for a token: the user signs in
        waitFor("the sign-in", new Condition() {
            @Override
            public boolean holds() {
                return signInDialog() != null;
            }
        });
        AlertDialog signIn = signInDialog();
        ((EditText) signIn.findViewById(R.id.editUserName)).setText(servers.userEmail());
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // tempFile is set only once the document has been decrypted, so it marks the end of the
        // load here.
        waitFor("the document", new Condition() {
            @Override
            public boolean holds() {
                return viewer.tempFile != null;
            }
        });

        assertArrayEquals(attachmentFile("partnership-agreement.docx"), Files.readAllBytes(viewer.tempFile.toPath()));
        assertEquals("1", viewer.classification.body);
        assertTrue(viewer.classification.permissions.readRight);
    }

    private static AlertDialog signInDialog() {
        // Every shown dialog is scanned rather than only the latest, because another dialog, such
        // as a progress dialog, may be the latest one; the sign-in dialog is recognised by its
        // editUserName field.
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && d.findViewById(R.id.editUserName) != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void damagedFilesEndInTheViewersErrorDialog() throws Exception {
        // Each row pairs a package with its MIME type for the ACTION_VIEW intent.
        String[][] files = {
                {"quarterly-report.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"q1-figures.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"kickoff.pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"}};
        for (String[] file : files) {
            // Reset on each pass, so that the error dialog found belongs to this file's viewer.
            ShadowAlertDialog.reset();
            // the first half of the package
            byte[] whole = attachmentFile(file[0]);
            // Keeping only the first half cuts off the zip's central directory, which sits at the
            // end of the package, so the package cannot be read; the message is not checked.
            assertEndsInErrorDialog(view(file[0], java.util.Arrays.copyOf(whole, whole.length / 2), file[1]), null);
            controller.pause().stop().destroy();
            // Nulled so that tearDown does not destroy the same controller a second time.
            controller = null;
        }
    }

    @Test
    public void refusedAndUnsupportedDocumentsEndInTheViewersErrorDialog() throws Exception {
        // a document only its owner may open: the rights service refuses the licence
        byte[] restricted = RightsProtector.protectDocument(servers.gatewayUrl(), "carol@rightswatch.test",
                RESTRICTED, attachmentFile("quarterly-report.docx"));
        ShowOfficeActivity viewer = open("restricted.docx", restricted);
        // The licence is refused, so no decrypted temporary file is ever written.
        assertNull(viewer.tempFile);
        assertEndsInErrorDialog(viewer, context.getString(R.string.err_acquireeul_error5));
        controller.pause().stop().destroy();

        // the binary formats are refused before loading
        ShadowAlertDialog.reset();
        // A single byte of content; the expected message is the unsupported-type one, not the one
        // for a damaged file.
        DisplayMessageActivity.pendingAttachment = new Attachment("old.doc", "", new byte[] {1});
        controller = Robolectric.buildActivity(ShowOfficeActivity.class,
                new Intent(context, ShowOfficeActivity.class)).setup();
        assertEndsInErrorDialog(controller.get(), "File type is not supported");
    }
}
