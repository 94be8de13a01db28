/*
 * Image-based fill that carries a picture id, a source rectangle, a fill color, and either tile
 * settings or stretch bounds. Each constructor sets only one of tile or stretch. toString, sameAs
 * and duplicate choose their branch by checking tile first and then stretch. duplicate builds a
 * new instance through the matching constructor from copied parts and then copies rotate. copy
 * simply returns duplicate.
 */
package com.lanrobex.drawing;

public final class BlipFill extends FillProperty {
	private IntProperty id;
	private PercentageBound srcRect;
	private PercentageBound stretch;
	private ColorValue fillColor;
	private TileProperty tile;

	@Override
	public final FillProperty copy() {
		return duplicate();
	}

	/**
	 * Tiled form: stretch stays null, so every method takes its tile branch for this instance.
	 */
	public BlipFill(IntProperty id, PercentageBound srcRect, TileProperty tile, Percentage opacity, ColorValue fillColor) {
		super(opacity);
		this.id = id;
		this.srcRect = srcRect;
		this.fillColor = fillColor;
		this.tile = tile;
	}

	/**
	 * Stretched form: tile stays null, so the stretch branch is used; if stretch is also passed as
	 * null, neither tile nor stretch is set.
	 */
	public BlipFill(IntProperty blip, PercentageBound srcRect, PercentageBound stretch, Percentage opacity, ColorValue fillColor) {
		super(opacity);
		this.id = blip;
		this.srcRect = srcRect;
		this.stretch = stretch;
		this.fillColor = fillColor;
	}

	public final IntProperty getId() {
		return id;
	}

	public final PercentageBound getSrcRect() {
		return srcRect;
	}

	public final PercentageBound getStretch() {
		return stretch;
	}

	public final TileProperty getTile() {
		return tile;
	}

	/**
	 * The layout depends on which of tile or stretch is set. When both are null, neither branch
	 * runs and the result is an empty string.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		if (tile != null) {
			sb.append("Texture: [");
			sb.append(super.toString() + ", ");
			sb.append("ID=" + id + ", ");
			sb.append("srcRect=" + srcRect + ", ");
			sb.append("tile=" + tile + ", ");
			sb.append("fillColor=" + fillColor);
			sb.append("]");
		} else if (stretch != null) {
			sb.append("Picture: [");
			sb.append(super.toString() + ", ");
			sb.append("ID=" + id + ", ");
			sb.append("srcRect=" + srcRect + ", ");
			sb.append("stretch=" + stretch + ", ");
			sb.append("fillColor=" + fillColor);
			sb.append("]");
		}
		return sb.toString();
	}

	/**
	 * The branch is chosen from the other fill. If it has a tile, this fill must have an equal
	 * tile; if it has a stretch, this fill must have an equal stretch. Opacity and rotate go
	 * through the base comparison. An other fill with neither tile nor stretch yields false.
	 */
	@Override
	public final boolean sameAs(Property other) {
		if (other instanceof BlipFill) {
			BlipFill o = (BlipFill) other;
			if (o.tile != null) {
				return super.sameAs(other) && (id == null ? o.id == null : o.id != null && id.sameAs(o.id))
						&& (srcRect == null ? o.srcRect == null : o.srcRect != null && srcRect.sameAs(o.srcRect))
						&& tile != null && tile.sameAs(o.tile)
						&& (fillColor == null ? o.fillColor == null : o.fillColor != null && fillColor.sameAs(o.fillColor));
			} else if (o.stretch != null) {
				return super.sameAs(other) && (id == null ? o.id == null : o.id != null && id.sameAs(o.id))
						&& (srcRect == null ? o.srcRect == null : o.srcRect != null && srcRect.sameAs(o.srcRect))
						&& stretch != null && stretch.sameAs(o.stretch)
						&& (fillColor == null ? o.fillColor == null : o.fillColor != null && fillColor.sameAs(o.fillColor));
			}
		}
		return false;
	}

	/**
	 * Follows the same choice as the constructors, with tile winning over stretch. Every non-null
	 * part is copied through its own copy. Rotate is applied after construction because no
	 * constructor takes it. Null is returned when neither tile nor stretch is set.
	 */
	public final BlipFill duplicate() {
		IntProperty blpId = null;
		PercentageBound rt = null;
		PercentageBound npBound = null;
		TileProperty tileDup = null;
		Percentage opf = null;
		ColorValue cvf = null;
		BlipFill b = null;

		if (tile != null) {
			blpId = (id != null) ? id.copy() : null;
			rt = (srcRect != null) ? srcRect.copy() : null;
			tileDup = tile.copy();
			opf = (opacity != null) ? opacity.copy() : null;
			cvf = (fillColor != null) ? fillColor.copy() : null;

			b = new BlipFill(blpId, rt, tileDup, opf, cvf);
			if (rotate != null) {
				b.setRotate(rotate.copy());
			}

		} else if (stretch != null) {
			blpId = (id != null) ? id.copy() : null;
			rt = (srcRect != null) ? srcRect.copy() : null;
			npBound = stretch.copy();
			opf = (opacity != null) ? opacity.copy() : null;
			cvf = (fillColor != null) ? fillColor.copy() : null;

			b = new BlipFill(blpId, rt, npBound, opf, cvf);
			if (rotate != null) {
				b.setRotate(rotate.copy());
			}
		}
		return b;
	}
}
