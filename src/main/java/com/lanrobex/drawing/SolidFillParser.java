package com.lanrobex.drawing;

public final class SolidFillParser extends NamedColorElement {

	public SolidFillParser(FillTarget target) {
		super(new SolidFillHandler(target));
	}

	public final void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
		
		// Read after super.end, when any color child has already reported through the handler's
		// putColor.
		SolidFillHandler handler = (SolidFillHandler) resolver;
		
		if(handler.fill != null) {
			// A color was found; use the fill properties computed there.
			handler.target.onFill(handler.fill);
		}
		else {
			// No color: report a solid fill without a color.
			FillProperties fill = new FillProperties();
			fill.fillKind = 0;
			handler.target.onFill(fill);
		}
	}
	
	public final boolean isLeaf() {
		return false;
	}
	
}
