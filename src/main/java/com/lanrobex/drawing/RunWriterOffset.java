package com.lanrobex.drawing;

final class RunWriterOffset implements SettingsSink {
	final RunWriter owner;
	int offset;
	public RunWriterOffset(RunWriter owner, int offset){
		this.owner = owner;
		this.offset = offset;
	}
	@Override
	public final void clearFlag(int fc) {
		owner.positionIndex.clearFlag(fc - offset);
	}
	@Override
	public final void setFlag(int fc) {
		owner.positionIndex.setFlag(fc - offset);
	}
	@Override
	public final boolean hasFlag(int fc) {
		return owner.positionIndex.hasFlag(fc - offset);
	}
	@Override
	public final void clear() {
	}
}
