package com.ralrafen.android.rightswatch.lib.compound;

/**
 * used to aid knowledge of sectors usage: this (very simple) class is used
 * by @link{CompoundFileReader} method @link{readStreamData} when it scans FAT
 * for a chain of sectors.
 */
final class SectorRun
{
	final CompoundFileReader owner;
	public int offset;
	public int length;

	SectorRun(CompoundFileReader owner, int offset, int length)
	{
		this.owner = owner;
		this.offset = offset;
		this.length = length;
	}
}
