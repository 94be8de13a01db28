/*
 * Built only through of, which reads the child nodes of one PartNode. A missing child leaves its
 * field null, except stretch, which is created whenever there is no tile.
 */
package com.lanrobex.drawing;

/**
 * A picture fill (a:blipFill): the picture (by relationship id), the part of it shown, and how it
 * fills the shape (stretched or tiled).
 */
public final class PictureFillProperties {

	public Blip blip;

	public GradientFillProperties.RelativeRect sourceRect;

	public Tile tile;

	public Stretch stretch;

	public static final class Blip {

		public String embedId;
	}

	public static final class Tile {

		public String alignment;

		public String flip;

		public int offsetX;

		public int offsetY;

		public int scaleX;

		public int scaleY;
	}

	public static final class Stretch {

		public GradientFillProperties.RelativeRect fillRect;
	}

	public static PictureFillProperties of(PartNode node) {
		PictureFillProperties picture = new PictureFillProperties();
		PartNode blip = node.child("blip");
		if (blip != null) {
			picture.blip = new Blip();
			picture.blip.embedId = blip.attr("r:embed");
		}
		// RelativeRect.of is passed null when srcRect is missing; what it returns then depends on
		// that method.
		picture.sourceRect = GradientFillProperties.RelativeRect.of(node.child("srcRect"));
		PartNode tile = node.child("tile");
		if (tile != null) {
			picture.tile = new Tile();
			picture.tile.alignment = tile.attr("algn");
			picture.tile.flip = tile.attr("flip");
			// Offsets default to 0 and scales to 100000 whether the attribute is absent or
			// unparsable, because intAttr falls back to the default in both cases; sx="50000"
			// gives 50000.
			picture.tile.offsetX = tile.intAttr("tx", 0);
			picture.tile.offsetY = tile.intAttr("ty", 0);
			picture.tile.scaleX = tile.intAttr("sx", 100000);
			picture.tile.scaleY = tile.intAttr("sy", 100000);
		}
		PartNode stretch = node.child("stretch");
		// With neither child present, a stretch is made with a null fillRect; with both present,
		// both tile and stretch are set.
		if (stretch != null || picture.tile == null) {
			picture.stretch = new Stretch();
			picture.stretch.fillRect = stretch == null ? null : GradientFillProperties.RelativeRect.of(stretch.child("fillRect"));
		}
		return picture;
	}
}
