package com.lanrobex.drawing;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * The character formatting that slide text is measured and drawn with, set run by run through
 * LayoutSetter (RunPropertiesResolver.applyLayout), and the metrics of that font: ascent and
 * descent (both positive, in pixels), the width of a text, the slant of an italic face.
 */
public final class RunMetrics implements LayoutSetter {

	private final FontProvider fonts;

	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	private String fontName;

	private boolean bold;

	private boolean italic;

	private float fontSize = 12F;

	private double baseline;

	private AutoFitMode caps = AutoFitMode.None;

	private BorderKind strike = BorderKind.None;

	private UnderlineType underline = UnderlineType.NONE;

	private int underlineColor;

	private int textColor;

	RunMetrics(FontProvider fonts) {
		this.fonts = fonts;
		update();
	}

	/**
	 * The paint that draws the current run (its font, size and colour).
	 */
	public final Paint getPaint() {
		return paint;
	}

	public final float getAscent() {
		return -paint.ascent();
	}

	public final float getDescent() {
		return paint.descent();
	}

	/**
	 * Height of one line of the current run (ascent plus descent).
	 */
	public final float getLineHeight() {
		return getAscent() + getDescent();
	}

	/**
	 * Height above the baseline of the strike-through rule.
	 */
	public final float getLeft() {
		return getAscent();
	}

	/**
	 * Depth below the baseline of the underline.
	 */
	public final float getTop() {
		return getDescent();
	}

	/**
	 * The slant of the face (the horizontal shift per pixel of height).
	 */
	public final double slope() {
		return paint.getTextSkewX();
	}

	public final BorderKind getBorderKind() {
		return strike;
	}

	public final UnderlineType getUnderlineType() {
		return underline;
	}

	/**
	 * Shift of the baseline, as a fraction of the font size (superscript positive).
	 */
	public final float getBaselineShift() {
		return (float) (baseline * fontSize);
	}

	public final float measure(CharSequence text) {
		return text.length() == 0 ? 0F : paint.measureText(transform(text), 0, text.length());
	}

	/**
	 * The text as it is drawn: upper case for all caps.
	 */
	final CharSequence transform(CharSequence text) {
		return caps == AutoFitMode.None ? text : text.toString().toUpperCase();
	}

	@Override
	public final void setBaseline(double baseline) {
		this.baseline = baseline;
	}

	@Override
	public final void setBold(boolean bold) {
		if (this.bold != bold) {
			this.bold = bold;
			update();
		}
	}

	@Override
	public final void setItalic(boolean italic) {
		if (this.italic != italic) {
			this.italic = italic;
			update();
		}
	}

	@Override
	public final void setCapsType(AutoFitMode caps) {
		this.caps = caps == null ? AutoFitMode.None : caps;
	}

	@Override
	public final void setStrikeThroughType(BorderKind strike) {
		this.strike = strike == null ? BorderKind.None : strike;
	}

	@Override
	public final void setUnderlineType(UnderlineType underline) {
		this.underline = underline == null ? UnderlineType.NONE : underline;
	}

	@Override
	public final void setUnderlineColor(int argb) {
		this.underlineColor = argb;
		paint.setColor(textColor != 0 ? textColor : underlineColor);
	}

	/**
	 * 0 draws in the underline colour (as bullets are set up).
	 */
	@Override
	public final void setTextColor(int argb) {
		this.textColor = argb;
		paint.setColor(textColor != 0 ? textColor : underlineColor);
	}

	@Override
	public final void setFontSize(float size) {
		this.fontSize = size;
		float shown = baseline != 0 ? size * 2 / 3 : size;
		paint.setTextSize(caps == AutoFitMode.Small ? shown * 0.8F : shown);
	}

	@Override
	public final void setFontName(String name) {
		if (name == null ? fontName != null : !name.equals(fontName)) {
			fontName = name;
			update();
		}
	}

	private void update() {
		Typeface family = fontName == null || fonts == null ? Typeface.DEFAULT : fonts.loadTypeface(fontName);
		int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		Typeface face = Typeface.create(family == null ? Typeface.DEFAULT : family, style);
		paint.setTypeface(face);
		paint.setFakeBoldText(bold && (face.getStyle() & Typeface.BOLD) == 0);
		paint.setTextSkewX(italic && (face.getStyle() & Typeface.ITALIC) == 0 ? -0.25F : 0F);
	}
}
