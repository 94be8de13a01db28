package com.lanrobex.drawing;

/**
 * Forwards each SettingsSink call to the owner's textbox position index after subtracting offset
 * from the given fc; clear does nothing.
 */
final class RunWriterOffset implements SettingsSink {
	final RunWriter owner;
	int offset;
	public RunWriterOffset(RunWriter owner, int offset){
		this.owner = owner;
		this.offset = offset;
	}
	@Override
	public final void clearFlag(int fc) {
		owner.positionIndex.startAt(fc - offset);
	}
	@Override
	public final void setFlag(int fc) {
		owner.positionIndex.advanceTo(fc - offset);
	}
	@Override
	public final boolean hasFlag(int fc) {
		return owner.positionIndex.isAt(fc - offset);
	}
	@Override
	public final void clear() {
	}
}
