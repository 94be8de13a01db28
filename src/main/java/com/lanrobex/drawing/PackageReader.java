package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads and manages the relationships of a package
 */
public class PackageReader {
	/**
	 * Replaced on every load. RelationshipsHandler swaps the content handler on this reader during
	 * parsing, so it must be the reader that runs the parse.
	 */
	XMLReader reader; 					// XML reader of the current parse
	RelationshipHandler relationshipHandler;
	HashMap relationships;			// maps ID -> relationship
	private int idCounter = 0;
	
	/**
	 * Creates an empty set of relationships
	 */
	public PackageReader() {
		// Keys are relationship IDs. Both loading and addRelationship keep them unique. Entries
		// keep the order in which they were read or added.
		relationships = new LinkedHashMap();		
	}
	
	/**
	 * Reads the relationships of an existing package
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public PackageReader(ZipFile zip) throws IOException, ParserConfigurationException, SAXException {
		this();
		// Only the package-level relationships part is read here.
		ZipEntry relsEntry = zip.getEntry("_rels/.rels");
		InputStream in = zip.getInputStream(relsEntry);
		try {
			load(in);
		} finally {
			in.close();
		}
	}
	
	/**
	 * Reads a relationships document into this reader
	 */
	public final void load(InputStream file) throws IOException, ParserConfigurationException, SAXException {

		// generate a new reader
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		reader = parser.getXMLReader();
		// do not resolve external entities
		try {
			// With both features off the parser does not pull in external entity content. A parser
			// that rejects them throws, and parsing goes on with its own settings.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the parser does not support these features
		}
		
		// create all the handlers
		relationshipHandler = new RelationshipHandler(this);

	    // set document handler
		ContentHandler root;
	
	    // The root handler only checks the outer element and then hands later elements to
	    // relationshipHandler.
	    root = new RelationshipsHandler(this);
	    
	    reader.setContentHandler(root);
	    
	    InputSource source = new InputSource(file);
	    reader.parse(source);
	}
	
	/**
	 * Add a new relationship and automatically generate an ID
	 */
	public final Relationship addRelationship(String target, String type, String targetMode) {
		String id;
		do {
			// IDs run rId1, rId2, and so on. The counter keeps rising across calls and skips IDs
			// already loaded. For example, with rId1 and rId2 loaded, the first call yields rId3.
			id = "rId" + (++idCounter);
		} while (relationships.get(id) != null);
		Relationship result = new Relationship(id, target, new OpenXmlRelationshipType(type), targetMode);
		relationships.put(id, result);
		return result;
	}
	
	/**
	 * Find a relationship of given type (will not return multiple entries)
	 */
	public final String findTarget(String typeSuffix) {
		// When several types match, the first one read or added wins. The result is null when none
		// matches.
		for (Iterator i = relationships.values().iterator(); i.hasNext();) {
			Relationship r = (Relationship) i.next();
			if (r.type.matchesSuffix(typeSuffix)) {
				return r.target;
			}
		}
		return null;
	}
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("<Relationships>\n");
		for (Iterator i = relationships.values().iterator(); i.hasNext();) {
			Relationship r = (Relationship) i.next();
			buf.append('\t').append(r).append('\n');
		}				
		buf.append("</Relationships>");

		return buf.toString();
	}
}
