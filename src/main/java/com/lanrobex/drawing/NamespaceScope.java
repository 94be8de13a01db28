package com.lanrobex.drawing;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages the data in the namespaces of a particular scope.
 */
public final class NamespaceScope {

	protected Vector declarations = new Vector();

	/**
	 * Adds a declaration. A declaration without prefix becomes the default namespace
	 */
	public final void add(NamespaceDeclaration decl) {

		// An empty prefix makes this the default. A later empty-prefix declaration replaces it,
		// while both stay in the list.
		if (decl.prefix.length() == 0)
			defaultNamespace = decl;

		declarations.addElement(decl);
	}

	/**
	 * Finds the declaration with the given index
	 */
	final NamespaceDeclaration findByIndex(int index) {

		// Linear search. The first declaration with the index wins, and null is returned if none
		// has it.
		for (Enumeration en = declarations.elements(); en.hasMoreElements();) {
			NamespaceDeclaration decl = (NamespaceDeclaration) en
					.nextElement();
			if (decl.index == index)
				return decl;
		}
		return null;
	}

	int elementCount;

	/**
	 * The default namespace of this scope, if declared
	 */
	NamespaceDeclaration defaultNamespace;
}
