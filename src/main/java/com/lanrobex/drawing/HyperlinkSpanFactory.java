/*
 * Finds a run that carries a hyperlink in the paragraph cache and turns it into a URLSpan.
 */
package com.lanrobex.drawing;

import android.text.style.URLSpan;

final class HyperlinkSpanFactory extends AbstractSpanFactory {
	
	private UrlHolder urlHolder= new UrlHolder();
	
	@Override
	protected final Object fetchValue(ParagraphIndex context, CharacterIndex format, ParagraphCache rootNav) {
		if (rootNav == null) return null;
		
		int max = rootNav.size();

		// Prefer the previously chosen value if it is still an unflagged entry, scanning from the
		// last entry back.
		WordPropertySet run = (WordPropertySet)value;
		if (run != null) {
			for (int i = max; --i >= 0; ) {
				if (!rootNav.isFlagged(i)) {
					if (rootNav.getRun(i) == run) {
						return run;
					}
				}
			}
		}

		for (int i = rootNav.size(); --i >= 0; ) {
			if (!rootNav.isFlagged(i)) {
				run = rootNav.getRun(i);
				
				urlHolder.load(run);
				
				if (urlHolder.count > 0) {
					return run;
				}
			}
		}
			
		return null;
	}

	@Override
	protected final Object buildSpan(Object key, TextSource ts) {
		// Reads whatever urlHolder last loaded in fetchValue, so the two calls must run in that
		// order.
		String url = urlHolder.getUrl();
		
		if (url != null) {
			return new URLSpan(url);
		} else {
			//没有URL时使用占位URL
			return new URLSpan("http://");
		}
	}

}
