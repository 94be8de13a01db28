/*
 * Collects the twelve lock flags for a LockProperty. Each flag starts as null, and build() copies
 * the references into a new LockProperty. LockProperty.copy() uses this builder to rebuild an
 * existing lock.
 */
package com.lanrobex.drawing;

public final class LockBuilder {

	public BoolValue lockAdjustHandles;
	public BoolValue lockAspectRatio;
	public BoolValue lockCropping;
	public BoolValue lockGrouping;
	public BoolValue lockPosition;
	public BoolValue lockRotation;
	public BoolValue lockSelection;
	public BoolValue lockShapeType;
	public BoolValue lockText;
	public BoolValue lockUnGrouping;
	public BoolValue lockVerticies;
	public BoolValue lockArrowHeads;

	/**
	 * A flag left null here stays null in the result, because no defaults are filled in.
	 */
	public final LockProperty build() {
		final LockProperty aLock = new LockProperty();
		aLock.lockAdjustHandles = lockAdjustHandles;
		aLock.lockAspectRatio = lockAspectRatio;
		aLock.lockCropping = lockCropping;
		aLock.lockGrouping = lockGrouping;
		aLock.lockPosition = lockPosition;
		aLock.lockRotation = lockRotation;
		aLock.lockSelection = lockSelection;
		aLock.lockShapeType = lockShapeType;
		aLock.lockText = lockText;
		aLock.lockUnGrouping = lockUnGrouping;
		aLock.lockVerticies = lockVerticies;
		aLock.lockArrowHeads = lockArrowHeads;
		return aLock;
	}

}
