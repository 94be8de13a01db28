/*
 * Opens the package as a zip file, finds the main document part through the package relationships
 * and reads it. readPart then follows each part's relationships recursively: it parses linked
 * masters, layouts, slides and themes, copies images into temporary files, and stores everything
 * in the ReadSource for PptxConverter. A part is stored before its relationships are followed, so
 * references that lead back to a part already read end there.
 */
package com.lanrobex.drawing;

import com.lanrobex.office.TempFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a PresentationML package (.pptx): ppt/presentation.xml and, following its relationships,
 * the slide masters, their layouts, the slides and the themes, each as a DocumentPart under
 * ContainerKey(path, kind) (kind "SlideMaster", "SlideLayout", "Slide", "Theme"; the presentation
 * part under ContainerKey("/", "Presentation")). The pictures they refer to are copied into
 * temporary files (ContainerKey(path, "Picture"), a PictureRecord). PptxConverter builds the
 * slides from what was read.
 */
public final class PptxReader extends DocumentReader {

	private static final String RELATIONSHIPS = "officeDocument/2006/relationships/";

	private final File file;

	public PptxReader(File file) {
		this.file = file;
	}

	@Override
	protected final void read(ReadSource source, TempFileManager tempFileManager) throws IOException {
		// The zip file is closed in every case. Failures other than IOException, such as parse
		// errors, are rethrown as IOException with the original failure as the cause.
		ZipFile zip = new ZipFile(file);
		try {
			PackageReader packageRelations = new PackageReader(zip);
			String main = packageRelations.findTarget(RELATIONSHIPS + "officeDocument");
			if (main == null) {
				throw new IOException("No presentation part in " + file.getName());
			}
			// The presentation part is read with a null kind, so readPart neither looks it up nor
			// stores it; it is stored here under its own key.
			DocumentPart presentation = readPart(zip, source, TargetResolver.toPackagePath("", main), null, PartParser.P, "presentation", tempFileManager);
			source.put(new ContainerKey("/", "Presentation"), presentation);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			IOException failure = new IOException(e.getMessage());
			failure.initCause(e);
			throw failure;
		} finally {
			zip.close();
		}
	}

	/**
	 * Reads the part at path (unless it was read already) and the parts its relationships lead
	 * to.
	 */
	private DocumentPart readPart(ZipFile zip, ReadSource source, String path, String kind, int namespaceIndex, String rootName,
			TempFileManager tempFileManager) throws Exception {
		ContainerKey key = new ContainerKey(path, kind);
		// A part already in the source is returned without being parsed again. This also ends the
		// recursion on cycles such as layout, master and back to the layout.
		if (kind != null && source.contains(key)) {
			return (DocumentPart) source.get(key);
		}
		PartNode root = new PartParser(zip, namespaceIndex, rootName).read(path);
		DocumentPart part = new DocumentPart(path, root);
		if (kind != null) {
			source.put(key, part);
		}
		int slash = path.lastIndexOf('/');
		String relsPath = path.substring(0, slash + 1) + "_rels/" + path.substring(slash + 1) + ".rels";
		ZipEntry relsEntry = zip.getEntry(relsPath);
		if (relsEntry == null) {
			return part;
		}
		PackageReader relations = new PackageReader();
		InputStream in = zip.getInputStream(relsEntry);
		try {
			relations.load(in);
		} finally {
			in.close();
		}
		for (Iterator i = relations.relationships.values().iterator(); i.hasNext();) {
			Relationship relationship = (Relationship) i.next();
			// External targets are left out. Every internal target is recorded on the part with
			// its package path even when the zip has no such entry, but only targets that exist
			// are followed.
			if ("External".equals(relationship.targetMode)) {
				continue;
			}
			String target = TargetResolver.toPackagePath(path, relationship.target);
			part.relationships.put(relationship.id, new Relationship(relationship.id, target, relationship.type, null));
			if (zip.getEntry(target) == null) {
				continue;
			}
			if (relationship.type.matchesSuffix(RELATIONSHIPS + "slideMaster")) {
				readPart(zip, source, target, "SlideMaster", PartParser.P, "sldMaster", tempFileManager);
			} else if (relationship.type.matchesSuffix(RELATIONSHIPS + "slideLayout")) {
				readPart(zip, source, target, "SlideLayout", PartParser.P, "sldLayout", tempFileManager);
			} else if (relationship.type.matchesSuffix(RELATIONSHIPS + "slide")) {
				readPart(zip, source, target, "Slide", PartParser.P, "sld", tempFileManager);
			} else if (relationship.type.matchesSuffix(RELATIONSHIPS + "theme")) {
				readPart(zip, source, target, "Theme", Namespaces.A, "theme", tempFileManager);
			} else if (relationship.type.matchesSuffix(RELATIONSHIPS + "image")) {
				readPicture(zip, source, target, tempFileManager);
			}
		}
		return part;
	}

	private static void readPicture(ZipFile zip, ReadSource source, String path, TempFileManager tempFileManager) throws IOException {
		ContainerKey key = new ContainerKey(path, "Picture");
		if (source.contains(key)) {
			return;
		}
		int dot = path.lastIndexOf('.');
		// The copy keeps the entry's extension, for example .png, or uses .img when the path has
		// no dot.
		File copy = tempFileManager.createTempFile(dot < 0 ? ".img" : path.substring(dot));
		InputStream in = zip.getInputStream(zip.getEntry(path));
		OutputStream out = new FileOutputStream(copy);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		source.put(key, new PictureRecord(copy, PictureRecord.formatOf(path)));
	}

	@Override
	public final ConversionTask createTask() {
		return new PptxConverter();
	}

	@Override
	public final void collectGarbage() {
		// System.gc only asks the JVM to collect; it does not guarantee a collection.
		System.gc();
	}
}
