/*
 * Loads an .xlsx workbook on a worker thread and reports the outcome. run decides whether the file
 * is an OLE container and, if so, decrypts it to a temporary file. It then opens the zip, builds
 * the workbook, and hands it to the callback. read parses the parts in dependency order: theme,
 * styles, shared strings, the workbook part, and then each visible sheet through WorksheetPart.
 * Progress is spread evenly across the sheets. The zip and any decrypted copy are released in all
 * cases.
 */
package com.lanrobex.drawing;

import com.lanrobex.sdk.LoadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Reads an .xlsx file on its own thread: the workbook part and its relationships, the theme,
 * the styles, the shared strings and then each visible sheet. An encrypted file (an OLE2
 * container) is first decrypted with the password into the temporary folder. The workbook goes
 * to the callback; progress, a wrong password and errors go to the listener.
 */
public final class XlsxLoader extends Thread {
	/**
	 * This is joined with a part kind to form the relationship types looked up in the workbook's
	 * relationships.
	 */
	private static final String REL = "officeDocument/2006/relationships/";

	private final String path;
	private final String password;
	private final LoadListener listener;
	private final WorkbookLoadCallback callback;
	private final TempFilesManager tempFiles;

	public XlsxLoader(String path, String password, LoadListener listener, WorkbookLoadCallback callback,
			TempFilesManager tempFiles) {
		super("XlsxLoader");
		this.path = path;
		this.password = password;
		this.listener = listener;
		this.callback = callback;
		this.tempFiles = tempFiles;
	}

	@Override
	public final void run() {
		ZipFile zip = null;
		File decrypted = null;
		try {
			File file = new File(path);
			if (isOleFile(file)) {
				if (password == null) {
					throw new PasswordRequiredException();
				}
				// nanoTime keeps the names of decrypted copies apart between loads.
				decrypted = new File(tempFiles.directory, "decrypted-" + System.nanoTime() + ".xlsx");
				Decryptor.decrypt(file, decrypted, password);
				file = decrypted;
			}
			zip = new ZipFile(file);
			Workbook workbook = read(zip);
			if (listener != null) {
				listener.onProgressChanged(100);
			}
			callback.onWorkbookLoaded(workbook);
		} catch (DocumentRejectedException e) {
			if (listener != null) {
				listener.onWrongPassword();
			}
		} catch (Throwable e) {
			Logger.log(e);
			if (listener != null) {
				listener.onError("Error reading the workbook", e);
			}
		} finally {
			// The zip is closed before the decrypted copy is deleted, so the file is no longer
			// held open by it.
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (IOException e) {
				Logger.log(e);
			}
			if (decrypted != null) {
				decrypted.delete();
			}
		}
	}

	private static boolean isOleFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] head = new byte[OleFile.magic.length];
			int n = in.read(head);
			// A file shorter than the signature is not treated as OLE.
			if (n < head.length) {
				return false;
			}
			for (int i = 0; i < head.length; i++) {
				if (head[i] != OleFile.magic[i]) {
					return false;
				}
			}
			return true;
		} finally {
			in.close();
		}
	}

	private Workbook read(ZipFile zip) throws Exception {
		String workbookPath = new PackageRelations(zip).officeDocumentPath;
		if (workbookPath == null) {
			throw new CorruptFileException("no workbook in the package");
		}
		// Zip entry names have no leading slash, so an absolute target is made relative.
		if (workbookPath.startsWith("/")) {
			workbookPath = workbookPath.substring(1);
		}
		PartRelations relations = new PartRelations(zip, workbookPath);
		Workbook workbook = new Workbook();

		// The theme is read first because StyleSheetPart takes it; styles and shared strings come
		// before the sheets that refer to them.
		ThemeModel theme = null;
		String themePath = relations.getTarget(REL + "theme");
		if (themePath != null) {
			theme = new ThemeModel();
			new ThemePart(zip, themePath, theme).parse(null);
		}
		String stylesPath = relations.getTarget(REL + "styles");
		if (stylesPath != null) {
			new StyleSheetPart(zip, stylesPath, theme, workbook).parse(null);
		}
		List<String> strings = new ArrayList<String>();
		String stringsPath = relations.getTarget(REL + "sharedStrings");
		if (stringsPath != null) {
			SharedStringsPart part = new SharedStringsPart(zip, stringsPath);
			part.parse(null);
			strings = part.strings;
		}
		WorkbookPart book = new WorkbookPart(zip, workbookPath);
		book.parse(null);
		workbook.date1904 = book.date1904;

		List<SheetInfo> sheets = new ArrayList<SheetInfo>();
		for (String[] sheet : book.sheets) {
			// Each entry holds a name, a relationship id, and a state. Hidden sheets and sheets
			// whose target cannot be resolved are left out, and a missing name becomes "".
			String state = sheet[2];
			String target = sheet[1] != null ? targetOf(relations, sheet[1]) : null;
			if (target != null && (state == null || state.equals("visible"))) {
				sheets.add(new SheetInfo(sheet[0] != null ? sheet[0] : "", target));
			}
		}
		for (int i = 0; i < sheets.size(); i++) {
			final int done = i;
			final int count = sheets.size();
			SheetInfo info = sheets.get(i);
			// 16384 columns and 1048576 rows are the grid limits of the .xlsx format.
			Worksheet sheet = new Worksheet(workbook, info, 16384, 1048576);
			new WorksheetPart(zip, info.target, sheet, strings).parse(new ProgressListener() {
				@Override
				public void onElementStart() {
				}

				@Override
				public void onProgress(long completed, long total) {
					if (listener != null && total > 0) {
						// Each sheet takes an equal share. For example, with 3 sheets and the
						// second one half read, (1 + 0.5) × 100 / 3 gives 50.
						listener.onProgressChanged((int) ((done + (double) completed / total) * 100 / count));
					}
				}
			});
			sheet.finish();
			workbook.addSheet(sheet);
		}
		return workbook;
	}

	/**
	 * The zip entry of the workbook relationship with the given id, or null.
	 */
	private static String targetOf(PartRelations relations, String id) {
		// The position of the match in values() is passed to getTarget(int), so both must use the
		// same order.
		List values = new ArrayList(relations.relationships.values());
		for (int i = 0; i < values.size(); i++) {
			if (id.equals(((Relationship) values.get(i)).id)) {
				return relations.getTarget(i);
			}
		}
		return null;
	}
}
