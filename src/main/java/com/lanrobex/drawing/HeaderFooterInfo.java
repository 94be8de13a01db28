package com.lanrobex.drawing;


/**
 * The header and footer texts of the document: the date's language and the user's date and
 * footer texts.
 */
public final class HeaderFooterInfo {

	LocaleId locale;

	HeaderFooterText date;

	HeaderFooterText footer;

	public final LocaleId getLocale() {
		return locale;
	}

	public final HeaderFooterText getDate() {
		return date;
	}

	public final HeaderFooterText getFooter() {
		return footer;
	}

	/**
	 * A Windows language id.
	 */
	public static final class LocaleId {

		final int id;

		LocaleId(int id) {
			this.id = id;
		}

		public final int getLocaleId() {
			return id;
		}
	}
}
