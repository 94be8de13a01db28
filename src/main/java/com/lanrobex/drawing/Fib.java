/*
 * Parses a fixed 32-byte header block from a stream and answers flag questions from it. read
 * checks a signature short, records version, language, offsets, a key and two flag words, then
 * rejects a header whose auto-text offset is non-zero unless the template bit is set without the
 * only-auto-text bit. The flag queries test the stored words through static BitFlag masks, so they
 * mean something only after read has run.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.Serializable;

public abstract class Fib implements Serializable {

	public int getSize() {
		// Matches the bytes read consumes: 2+2+2+2+2+2+2+4+1+1+2+2+4+4 = 32.
		return 0x20;
	}

	public final void read(CachedStreamReader reader) {
		try {
			short magic = reader.readSignedShort();
			if (magic == (short) 0xa5ec) {
				fibVersion = reader.readSignedShort();
				// Any other version is only logged; parsing goes on with the same layout.
				if (fibVersion == 0x000c1) {
				} else {
					LogUtil.debug("Unknow fib version : 0x"
							+ Integer.toHexString(fibVersion));
				}

				/* skip one short value */
				reader.readSignedShort();
				languageId = reader.readSignedShort();
				autoTextOffset = reader.readSignedShort();
				flags = reader.readSignedShort();
				fibBack = reader.readSignedShort();
				key = reader.readInt();
				// This byte is read only to advance the stream to pageFlags.
				reader.readByte();
				pageFlags = reader.readByte();
				headerOffset = reader.readSignedShort();
				textLength = reader.readSignedShort();
				tableOffset = reader.readInt();
				dataOffset = reader.readInt();

				// A template without the only-auto-text bit returns here, so its auto-text offset
				// is never checked.
				if (!isOnlyAutoText() && isTemplate()) {
					return;
				}
				// Every other header must carry a zero auto-text offset; the message only reflects
				// which of the two bits is set.
				if (autoTextOffset != 0) {
					if (isOnlyAutoText()) {
						throw new IOException("This document only contain autotext but fib autotext offset is : 0x" + 
											  Integer.toHexString(autoTextOffset));
					} else {
						throw new IOException("This document doesn't a template document but fib autotext offset is : 0x" + 
											  Integer.toHexString(autoTextOffset));
					}
				}
			} else {
				throw new IOException("Illegal magic number : 0x"
						+ Integer.toHexString(magic));
			}
		} catch (IOException e) {
			// Lets the checked IOException leave read although read declares none.
			throw rethrowUnchecked(e);
		}
	}

	private boolean isTemplate() {
		return templateFlag.isSet(this.flags);
	}

	private boolean isOnlyAutoText() {
		return onlyAutoTextFlag.isSet(this.flags);
	}

	public final boolean isEncrypted() {
		return encryptedFlag.isSet(this.flags);
	}

	public final boolean isUse1Table() {
		return use1TableFlag.isSet(this.flags);
	}

	public final boolean isObfuscated() {
		return obfuscatedBit.isSet(this.flags);
	}

	public final int getKey() {
		return key;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{\n");
		sb.append("\tFibVersion=0x").append(Integer.toHexString(fibVersion))
				.append(";\n");
		sb.append("\tLangID=").append(languageId).append(";\n");
		sb.append("\tAutoTextOffset=0x")
				.append(Integer.toHexString(autoTextOffset)).append(";\n");
		sb.append("\tIsTemlate=").append(isTemplate()).append(";\n");
		sb.append("\tIsOnlyAutoText=").append(isOnlyAutoText()).append(";\n");
		sb.append("\tIsIncrementalSave=")
				.append(incrementalSaveFlag.isSet(flags)).append(";\n");
		sb.append("\tIsHasPictures=").append(hasPicturesFlag.isSet(flags))
				.append(";\n");
		sb.append("\tIsEncrypted=").append(isEncrypted()).append(";\n");
		sb.append("\tIsUse1Table=").append(isUse1Table()).append(";\n");
		sb.append("\tIsWriteReservation=")
				.append(loadOverrideFlag.isSet(flags)).append(";\n");
		sb.append("\tIsLoadOverride=").append(obfuscatedFlag.isSet(flags))
				.append(";\n");
		sb.append("\tIsFarEast=").append(loadOverridePageFlag.isSet(flags))
				.append(";\n");
		sb.append("\tIsObfuscated=").append(isObfuscated()).append(";\n");
		sb.append("\tFibBack=").append(fibBack).append(";\n");
		sb.append("\tKey=").append(key).append(";\n");
		sb.append("\tIsLoadOverridePage=").append(fourBit.isSet(pageFlags))
				.append(";\n");
		sb.append("}");
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	protected int fibVersion;
	protected int languageId;
	protected int autoTextOffset;
	protected int fibBack;
	protected int key;
	protected int headerOffset;
	protected int textLength;
	protected int tableOffset;
	protected int dataOffset;
	protected short flags;
	protected short pageFlags;

	private static final BitFlag templateFlag = FlagFactory.of(0x1);
	private static BitFlag onlyAutoTextFlag = FlagFactory.of(0x2);
	private static BitFlag incrementalSaveFlag = FlagFactory.of(0x4);
	private static BitFlag hasPicturesFlag = FlagFactory.of(0x8);
	private static BitFlag encryptedMask = FlagFactory.of(0xf0);
	private static BitFlag encryptedFlag = FlagFactory.of(0x100);
	private static BitFlag use1TableFlag = FlagFactory.of(0x200);
	private static BitFlag writeReservationFlag = FlagFactory.of(0x400);
	private static BitFlag loadOverrideFlag = FlagFactory.of(0x800);
	private static BitFlag farEastFlag = FlagFactory.of(0x1000);
	private static BitFlag obfuscatedFlag = FlagFactory.of(0x2000);
	private static BitFlag loadOverridePageFlag = FlagFactory.of(0x4000);
	private static BitFlag obfuscatedBit = FlagFactory.of(0x8000);
	private static BitFlag lowBit = FlagFactory.of(0x1);
	private static BitFlag twoBit = FlagFactory.of(0x2);
	private static BitFlag fourBit = FlagFactory.of(0x4);
	private static BitFlag eightBit = FlagFactory.of(0x8);
	private static BitFlag sixteenBit = FlagFactory.of(0x10);
	private static BitFlag mask448 = FlagFactory.of(0x1c0);

}
