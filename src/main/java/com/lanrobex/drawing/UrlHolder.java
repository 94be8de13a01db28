package com.lanrobex.drawing;

/**
 * Reads the target of a HYPERLINK field from the field's instruction (key 700), e.g.
 * {@code HYPERLINK "http://host/page" \l "part"}. count is 1 when the field is a hyperlink with a
 * target, else 0.
 */
public final class UrlHolder {

	public int count;

	private String url;

	public UrlHolder() {
	}

	public final void load(WordPropertySet field) {
		url = null;
		count = 0;
		String instruction = field == null ? "" : field.getString(700, "").trim();
		if (!instruction.startsWith(DocumentStory.HYPERLINK_PREFIX))
			return;
		String address = null;
		String anchor = null;
		String[] parts = instruction.substring(DocumentStory.HYPERLINK_PREFIX.length()).split("\"");
		// Quoted arguments sit at the odd indices; "\l" before one marks it as the anchor.
		for (int i = 1; i < parts.length; i += 2) {
			if (parts[i - 1].trim().endsWith("\\l"))
				anchor = parts[i];
			else if (address == null)
				address = parts[i];
		}
		if (address != null)
			url = anchor != null ? address + "#" + anchor : address;
		else if (anchor != null)
			url = "#" + anchor;
		count = url != null ? 1 : 0;
	}

	/** The link's target, or null. */
	public final String getUrl() {
		return url;
	}
}
