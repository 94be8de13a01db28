/*
 * Holds the fixed header fields of one style record, which StyleSheetReader fills slot by slot. It
 * also holds the shared BitFlag masks that the reader applies to those fields to pull out kinds,
 * counts, indexes and flags.
 */
package com.lanrobex.drawing;

public final class StyleRecord
{
	/**
	 * Several masks repeat one bit pattern under different names: 0xFFF0 and 0x1000 three times
	 * each, and 0xF, 0xFFF, 0x8 and 0xE000 twice each. The fields are public and non-final, so
	 * reassigning one leaves its twins as they were.
	 */
	public static BitFlag maskIstdHigh = FlagFactory.of(0x0000FFF0);
	public static BitFlag maskKeepNext = FlagFactory.of(0x00000004);
	public static BitFlag maskBit0 = FlagFactory.of(0x00000001);
	public static BitFlag maskBit3 = FlagFactory.of(0x00000008);
	public static BitFlag maskBit12 = FlagFactory.of(0x00001000);
	public static BitFlag maskBit14 = FlagFactory.of(0x00004000);
	public static BitFlag maskBit1 = FlagFactory.of(0x00000002);
	public static BitFlag maskBit10 = FlagFactory.of(0x00000400);
	public static BitFlag maskBit13 = FlagFactory.of(0x00002000);
	public static BitFlag maskBit9 = FlagFactory.of(0x00000200);
	public static BitFlag maskBit15 = FlagFactory.of(0x00008000);
	public static BitFlag maskBit7 = FlagFactory.of(0x00000080);
	public static BitFlag maskBit6 = FlagFactory.of(0x00000040);
	public static BitFlag maskBit4 = FlagFactory.of(0x00000010);
	public static BitFlag maskBit5 = FlagFactory.of(0x00000020);
	public static BitFlag maskBit12Flag = FlagFactory.of(0x00001000);
	public static BitFlag maskHighType = FlagFactory.of(0x0000E000);
	public static BitFlag maskBit12Alt = FlagFactory.of(0x00001000);
	public static BitFlag maskBit8 = FlagFactory.of(0x00000100);
	public static BitFlag maskHighType2 = FlagFactory.of(0x0000E000);
	public static BitFlag maskBit11 = FlagFactory.of(0x00000800);
	public static BitFlag maskHighBits = FlagFactory.of(0x0000FFF0);
	public static BitFlag maskLow3 = FlagFactory.of(0x00000007);
	public static BitFlag maskIstd = FlagFactory.of(0x00000FFF);
	public static BitFlag maskHighBits2 = FlagFactory.of(0x0000FFF0);
	public static BitFlag maskLow4 = FlagFactory.of(0x0000000F);
	public static BitFlag maskIstdLow = FlagFactory.of(0x00000FFF);
	public static BitFlag maskStyleKind = FlagFactory.of(0x0000000F);
	public static BitFlag maskBit3Alt = FlagFactory.of(0x00000008);
	public short istd;
	public short styleType;
	public short baseIstd;
	public short cbUpx;
	public short flags;
	/**
	 * nextIstd, size and upxCount are only read when the sheet version exceeds 10, and they stay 0
	 * otherwise.
	 */
	public short nextIstd;
	public int size;
	public short upxCount;
}
