/*
 * Builds lookup tables that map the int constants of Layout, Kind and Placement to fixed case
 * numbers for switch statements, such as the placement switches in WatermarkView.onDraw. Each
 * table is sized by its type's values() count and indexed by constant minus one. A constant
 * missing at run time raises NoSuchFieldError, which is caught, so that slot stays 0.
 */
package com.ralrafen.android.rightswatch.viewer;

final class EnumOrdinals {
	static final int[] layoutOrdinals;
	static final int[] kindOrdinals;
	static final int[] placementOrdinals;
	
	static {
		layoutOrdinals = new int[Layout.values().length];
		try { layoutOrdinals[Layout.FILL-1] = 1; } catch(NoSuchFieldError nsfe) {}
		try { layoutOrdinals[Layout.STRETCH-1] = 2; } catch(NoSuchFieldError nsfe) {}
		try { layoutOrdinals[Layout.FIT-1] = 3; } catch(NoSuchFieldError nsfe) {}
		
		kindOrdinals = new int[Kind.values().length];
		try { kindOrdinals[Kind.TEXT_AND_IMAGE-1] = 1; } catch(NoSuchFieldError nsfe) {}
		try { kindOrdinals[Kind.TEXT-1] = 2; } catch(NoSuchFieldError nsfe) {}
		try { kindOrdinals[Kind.IMAGE-1] = 3; } catch(NoSuchFieldError nsfe) {}
				
		placementOrdinals = new int[Placement.values().length];
		// For example, the slot for LEFT (index LEFT-1) holds 1, which onDraw's switch reads as
		// its "left" case.
		try { placementOrdinals[Placement.LEFT-1] = 1; } catch(NoSuchFieldError nsfe) {}
		try { placementOrdinals[Placement.RIGHT-1] = 2; } catch(NoSuchFieldError nsfe) {}
		try { placementOrdinals[Placement.TOP_LEFT_TO_BOTTOM_RIGHT-1] = 3; } catch(NoSuchFieldError nsfe) {}
		try { placementOrdinals[Placement.BOTTOM_LEFT_TO_TOP_RIGHT-1] = 4; } catch(NoSuchFieldError nsfe) {}
		try { placementOrdinals[Placement.BOTTOM-1] = 5; } catch(NoSuchFieldError nsfe) {}
		try { placementOrdinals[Placement.TOP-1] = 6; } catch(NoSuchFieldError nsfe) {}
	}
	
}
