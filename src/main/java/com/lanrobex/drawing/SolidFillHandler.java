/*
 * Collects the color of a solidFill element: putColor wraps it in a new kind-0 FillProperties kept
 * in fill, which SolidFillParser passes to the target at end.
 */
package com.lanrobex.drawing;

public final class SolidFillHandler implements ColorResolver {

	FillTarget target;
	FillProperties fill;
	
	SolidFillHandler(FillTarget target) {
		this.target = target;
	}
	
	public final void putColor(String name, ArgbColor color) {
		FillProperties props = new FillProperties();
		props.fillKind = 0; // Solid
		props.color = color;
		this.fill = props;
	}

	public final ArgbColor resolveColor(String name) {
		// Delegate to the fill target.
		return target.getTheme().getColor(name);
	}

	public final ThemeModel getTheme() {
		return target.getTheme();
	}
	
}
