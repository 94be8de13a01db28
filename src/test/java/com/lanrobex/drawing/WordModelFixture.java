package com.lanrobex.drawing;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the Word model tests share: loading a file the way WordEditView.open does, the floating
 * objects of the loaded model, and the parts of a package that a test writes.
 */
final class WordModelFixture {

	/** A 1x1 PNG. */
	static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 'I', 'H',
			'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0x1F, 0x15, (byte) 0xC4, (byte) 0x89, 0, 0, 0, 0x0A,
			'I', 'D', 'A', 'T', 0x78, (byte) 0x9C, 0x63, 0, 1, 0, 0, 5, 0, 1, 0x0D, 0x0A, 0x2D, (byte) 0xB4, 0, 0,
			0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 0x42, 0x60, (byte) 0x82 };

	private WordModelFixture() {
	}

	/** What the loader reported. */
	static final class Outcome extends LoaderCallback {
		boolean loaded;
		boolean rejected;
		String error;

		@Override
		public void onLoaded() {
			loaded = true;
		}

		@Override
		public void onLoadRejected() {
			rejected = true;
		}

		@Override
		public void onError(String message, Throwable cause) {
			error = message + ": " + cause;
		}
	}

	/** Loads the file the way WordEditView.open does, on this thread. */
	static DocumentModel load(File file, DocumentFormat format, Outcome outcome) {
		return run(file, format, outcome).getLayout().document;
	}

	/** Loads a .docx that must load. */
	static DocumentModel loadDocx(File file) {
		Outcome outcome = new Outcome();
		DocumentLoader loader = run(file, DocumentFormat.DOCX, outcome);
		assertTrue(outcome.error, outcome.loaded);
		return loader.getLayout().document;
	}

	private static DocumentLoader run(File file, DocumentFormat format, Outcome outcome) {
		Context context = RuntimeEnvironment.getApplication();
		WordDocument storage = CacheStorageFactory.create(context.getCacheDir().getAbsolutePath());
		DocumentLoader loader = new DocumentLoader(context, file, storage, format, null);
		loader.setListener(outcome);
		loader.run();
		return loader;
	}

	/** The floating objects (run key 139) of the main story, in order. */
	static List<Floatable> shapes(DocumentModel model) {
		DocumentStory story = model.mainText;
		List<Floatable> shapes = new ArrayList<Floatable>();
		WordPropertySet last = null;
		for (int p = 0; p < story.getTotalLength(); p++) {
			WordPropertySet run = story.getRunAt(p, PropertySetKind.spanProperties);
			if (run != last) {
				int index = run.getInt(139, -1);
				if (index != -1) {
					shapes.add(model.getFloatable(index));
				}
				last = run;
			}
		}
		return shapes;
	}

	/** Writes a part of the package: the XML declaration and the content. */
	static void put(ZipOutputStream zip, String name, String content) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + content).getBytes("UTF-8"));
		zip.closeEntry();
	}
}
