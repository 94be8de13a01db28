package com.lanrobex.drawing;

/**
 * The fixed namespace indices that the element handlers look namespaces up by, and the table
 * that maps the namespace URIs to them for XmlStreamParser.setMappings. Index 0 stands for the
 * reader's current namespace; a URI not in the table gets a fresh positive index.
 */
public final class Namespaces {

	public static final int W = -1;
	public static final int DC = -4;
	public static final int V = -5;
	public static final int O = -6;
	public static final int W10 = -7;
	public static final int PVML = -9;
	public static final int MC = -10;
	public static final int XML = -11;
	public static final int R = -200;
	public static final int CP = -300;
	public static final int A = -1000;
	public static final int WP = -1001;
	public static final int PIC = -1002;

	/**
	 * Ends with the null-uri entry that XmlStreamParser.setMappings requires.
	 */
	public static final NamespaceMapping[] MAPPINGS = new NamespaceMapping[] {
			new NamespaceMapping("http://schemas.openxmlformats.org/wordprocessingml/2006/main", W),
			new NamespaceMapping("http://purl.org/dc/elements/1.1/", DC),
			new NamespaceMapping("urn:schemas-microsoft-com:vml", V),
			new NamespaceMapping("urn:schemas-microsoft-com:office:office", O),
			new NamespaceMapping("urn:schemas-microsoft-com:office:word", W10),
			new NamespaceMapping("urn:schemas-microsoft-com:office:powerpoint", PVML),
			new NamespaceMapping("http://schemas.openxmlformats.org/markup-compatibility/2006", MC),
			new NamespaceMapping("http://www.w3.org/XML/1998/namespace", XML),
			new NamespaceMapping("http://schemas.openxmlformats.org/officeDocument/2006/relationships", R),
			new NamespaceMapping("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", CP),
			new NamespaceMapping("http://schemas.openxmlformats.org/drawingml/2006/main", A),
			new NamespaceMapping("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", WP),
			new NamespaceMapping("http://schemas.openxmlformats.org/drawingml/2006/picture", PIC),
			new NamespaceMapping(null, 0) };

	private Namespaces() {
	}
}
