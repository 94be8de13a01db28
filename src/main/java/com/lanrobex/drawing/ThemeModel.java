package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stores the theme data parsed by ThemePart.
 * 
 */
public final class ThemeModel {

	/**
	 * May be null. Names are then looked up as given.
	 */
	protected Map aliases;
	protected String majorFont;
	protected String minorFont;
	protected Vector fillStyles = new Vector();
	/**
	 * The getters return these collections themselves, so callers share them and see later
	 * additions.
	 */
	protected Map colors = new HashMap();
	protected Vector bgFillStyles = new Vector();
	protected Vector lineStyles = new Vector();

	public final void addFillStyle(FillProperties props) {
		fillStyles.add(props);
	}

	public final void putColor(String name, ArgbColor c) {
		colors.put(name, c);
	}

	public final void addBgFillStyle(FillProperties props) {
		bgFillStyles.add(props);
	}

	public final void addLineStyle(LineStyle props) {
		lineStyles.add(props);
	}

	public final ArgbColor getColor(String name) {
		if(aliases != null) {
			// Only one alias step is applied. An alias that names another alias is not followed.
			String alias = (String) aliases.get(name);
			if(alias != null) {
				name = alias;
			}
		}
		return (ArgbColor) colors.get(name);
	}

	public final ArgbColor getShadedColor(String name, int alpha, int tint) {
		// An unknown name gives ArgbColor(0) rather than null.
		ArgbColor result = new ArgbColor(0);
		ArgbColor color = this.getColor(name);
		if(color == null) {
			return result;
		}
		// Alpha 255 or above keeps the color. Otherwise component 2 scales: 200 at alpha 128 gives
		// 200 * 128 / 255 = 100.
		if(alpha < 255) {
			int[] comps = ColorConverter.toComponents(color);
			// Factor in alpha by making the brightness
			// proportional to alpha.
			comps[2] = comps[2] * alpha / 255;
			result = ColorConverter.fromComponents(comps);
		}
		else {
			result = color;
		}
		if(tint > 0) {
			int[] comps = ColorConverter.toComponents(result);
			// Blend the brightness toward 255: tint 255 leaves it
			// unchanged, tint 0 gives full brightness.
			comps[2] += (255 - comps[2]) * (255 - tint) / 255;
			result = ColorConverter.fromComponents(comps);
		}
		return result;
	}

	/**
	 * Resolves a font reference starting with "minor" or "major".
	 * 
	 * @param linkId
	 *            unresolved font name
	 * @return the minor or major font, or <code>null</code>
	 */
	public final String resolveFont(String linkId) {
		// Only the prefix counts. Any id starting with minor gives minorFont, and any starting
		// with major gives majorFont. Other ids give null, and so does a font that was never set.
		if(linkId != null) {
			String result = null;
			if(linkId.startsWith("minor")) {
				result = minorFont;
			} else if(linkId.startsWith("major")) {
				result = majorFont;
			}
			return result;
		} else {
			return null;
		}
	}

	public final void setAliases(Map aliases) {
		this.aliases = aliases;
	}

	public final void setMajorFont(String majorFont) {
		this.majorFont = majorFont;
	}

	public final void setMinorFont(String minorFont) {
		this.minorFont = minorFont;
	}
	
	public final Vector getFillStyles() {
		return fillStyles;
	}
	
	public final Map getColors() {
		return colors;
	}
	
	public final Vector getBgFillStyles() {
		return bgFillStyles;
	}
	
	public final Vector getLineStyles() {
		return lineStyles;
	}
	
}
