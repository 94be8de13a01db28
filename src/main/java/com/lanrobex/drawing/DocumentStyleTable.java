/*
 * Keeps the document's styles in a table keyed by each style's name, and caches the default style
 * of types 0 to 3 together with its index. Both addStyle and readExternal feed registerStyle, so
 * the cache follows the items however they arrive. Two shared format sets, one for tables and one
 * for text, travel with the table. readExternal reads them after the items in the same order
 * writeExternal writes them, and ensureFormats builds whichever is still null. addDefaultStyles
 * builds base formats and styles through StyleDefaults, and adds named styles only where the
 * registry's root style table has no cached index.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public final class DocumentStyleTable extends NamedItemTable {
	/**
	 * -1 means that no default style of that type has been registered, and the other index fields
	 * use -1 the same way.
	 */
	private int listStyleIndex = -1;
	private StyleContext listStyle;
	private int paragraphStyleIndex = -1;
	private ParaStyle paragraphStyle;
	private int tableStyleIndex = -1;
	private ConditionalTableStyle tableStyle;
	private int hyperlinkStyleIndex = -1;
	private CharStyle hyperlinkStyle;
	WordPropertySet tableFormat;
	WordPropertySet textFormat;

	@Override
	protected final String getItemName(Serializable item) {
		return ((Style) item).name;
	}

	public DocumentStyleTable() {

	}

	public DocumentStyleTable(DocumentStyleTable source, boolean[] flags) {
		super(source, flags);
	}

	// Remembers the default style of each style type together with its index.
	private void registerStyle(Style style, int index) {
		// Only styles flagged as default are cached, and a later default of the same type replaces
		// the earlier one. The cast follows the reported type, so a style that reports type 2 must
		// be a ConditionalTableStyle.
		if (style.defaultStyle)
			switch (style.getStyleType()) {
			case 0:
				this.paragraphStyle = (ParaStyle) style;
				this.paragraphStyleIndex = index;
				break;
			case 2:
				this.tableStyle = ((ConditionalTableStyle) style);
				this.tableStyleIndex = index;
				break;
			case 1:
				this.listStyle = ((StyleContext) style);
				this.listStyleIndex = index;
				break;
			case 3:
				this.hyperlinkStyle = ((CharStyle) style);
				this.hyperlinkStyleIndex = index;
				break;
			}
	}

	public final int addStyle(Style style) {
		// The item is stored first so that its index is known before it is cached.
		int index = add(style);
		registerStyle(style, index);
		return index;
	}

	public static void addDefaultStyles(PartRegistry registry) {
		StyleDefaults.addBaseFormats(registry);
		StyleDefaults.addBaseStyles(registry);

		// These checks run after the base styles are added, so an index still at -1 means that
		// none of those styles was a default of that type.
		if (registry.getRootRels().tableStyleIndex == -1)
			StyleDefaults.addNamedStyle("Normal Table", registry);
		if (registry.getRootRels().hyperlinkStyleIndex == -1)
			StyleDefaults.addNamedStyle("No List", registry);

		StyleDefaults.addNamedLink("Hyperlink", registry);
	}

	public final WordPropertySet getTableFormat() {
		return this.tableFormat;
	}

	public final ParaStyle getParagraphStyle() {
		return this.paragraphStyle;
	}

	public final int getParagraphStyleIndex() {
		return this.paragraphStyleIndex;
	}

	public final WordPropertySet getTextFormat() {
		return this.textFormat;
	}

	public final StyleContext getListStyle() {
		return this.listStyle;
	}

	public final int getListStyleIndex() {
		return this.listStyleIndex;
	}

	public final int getHyperlinkStyleIndex() {
		// Found by name in the table, and a -1 from the lookup passes straight through.
		int index = indexOf("Hyperlink");
		if (index == -1)
			return -1;
		return index;
	}

	public final Style getStyleAt(int index) {
		return (Style) get(index);
	}

	public final int getStyleIndex(String name) {
		return indexOf(name);
	}

	public final int getStyleCount() {
		return size();
	}

	public final void ensureFormats(PartRegistry registry) {

		// Each format is built only if it is still null, so a format loaded by readExternal or
		// given through a setter is kept.
		if (this.tableFormat == null) {
			ParagraphPropertyBag bag = new ParagraphPropertyBag();
			bag.setProperty(204, IntProperty.valueOf(200));
			bag.setProperty(206, IntProperty.valueOf(276));
			bag.setProperty(205, IntProperty.valueOf(0));
			this.tableFormat = bag;
		}

		if (this.textFormat == null) {
			KeyedPropertyBag props = new KeyedPropertyBag();
			props.setProperty(107, IntProperty.valueOf(22));

			// The single font index from the registry is shared by the three theme font entries
			// below.
			int fontIndex = registry.indexOfName("Calibri");
			props.setProperty(100, new ThemeFontValue(fontIndex, 7));
			props.setProperty(102, new ThemeFontValue(fontIndex, 7));
			props.setProperty(103, new ThemeFontValue(fontIndex, 7));

			this.textFormat = props;
		}
	}

	public static void init() {

	}

	@Override
	public final void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);

		// writeExternal does not write the cached default styles, so they are rebuilt here from
		// the loaded items, and null entries are skipped.
		int count = this.items.size();
		for (int index = 0; index < count; index++) {
			Style style = (Style) this.items.get(index);
			if (style != null)
				registerStyle(style, index);
		}

		// The read order must match writeExternal: the table format first, then the text format.
		this.tableFormat = ((WordPropertySet) input.readObject());
		this.textFormat = ((WordPropertySet) input.readObject());
	}

	public final void setTableFormat(WordPropertySet format) {
		this.tableFormat = format;
	}

	public final void setTextFormat(WordPropertySet format) {
		this.textFormat = format;
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		output.writeObject(this.tableFormat);
		output.writeObject(this.textFormat);
	}
}
