package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The major or minor fonts of a theme: the Latin, East Asian and complex script typefaces and the
 * typefaces of single scripts (a:font).
 */
public final class FontSet {

	public ScriptFont latin;

	public ScriptFont eastAsian;

	public ScriptFont complexScript;

	public final List fonts = new ArrayList();
}
