package com.lanrobex.drawing;

/**
 * The file information block (FIB) at the start of a binary Word document's WordDocument stream:
 * the base (through {@link Fib}), the lengths of the document's stories (FibRgLw97) and the
 * offsets and sizes of its structures in the table stream (FibRgFcLcb97).
 */
public final class DocHeader extends Fib {

	/** The first version this reader takes: Word 97. */
	private static final int WORD97 = 0x00C1;

	/* indexes into FibRgFcLcb97 */
	private static final int STSHF_ORIG = 0;
	private static final int STSHF = 1;
	private static final int PLCFFND_REF = 2;
	private static final int PLCFFND_TXT = 3;
	private static final int PLCFAND_REF = 4;
	private static final int PLCFAND_TXT = 5;
	private static final int PLCF_SED = 6;
	private static final int PLCF_HDD = 11;
	private static final int PLCF_BTE_CHPX = 12;
	private static final int PLCF_BTE_PAPX = 13;
	private static final int STTBF_FFN = 15;
	private static final int STTBF_BKMK = 21;
	private static final int PLCF_BKF = 22;
	private static final int PLCF_BKL = 23;
	private static final int CLX = 33;
	private static final int STTBF_ATN_BKMK = 37;
	private static final int PLC_SPA_MOM = 40;
	private static final int PLCF_ATN_BKF = 42;
	private static final int PLCF_ATN_BKL = 43;
	private static final int PLCFEND_REF = 46;
	private static final int PLCFEND_TXT = 47;
	private static final int DGG_INFO = 50;
	private static final int PLCFTXBX_TXT = 56;
	private static final int PLF_LST = 73;
	private static final int PLF_LFO = 74;
	private static final int PLCF_TXBX_BKD = 75;

	/** FibRgLw97: ccpText, ccpFtn, ccpHdd, ccpAtn, ccpEdn, ccpTxbx, ccpHdrTxbx are at 3, 4, 5, 7, 8, 9, 10. */
	private int[] lengths = new int[0];
	private int[] offsets = new int[0];
	private int[] sizes = new int[0];

	/**
	 * Reads the FIB from the stream's start and leaves the stream there. Of an encrypted document
	 * only the base is read: the rest is encrypted.
	 */
	public DocHeader(CachedStreamReader reader) {
		reader.seek(SeekOrigin.begin, 0);
		read(reader);
		if (!isEncrypted() && !isUnsupportedFormat()) {
			int csw = reader.readUnsignedShort();
			reader.seek(SeekOrigin.current, csw * 2L);
			int cslw = reader.readUnsignedShort();
			lengths = new int[cslw];
			for (int i = 0; i < cslw; i++) {
				lengths[i] = reader.readInt();
			}
			int pairs = reader.readUnsignedShort();
			offsets = new int[pairs];
			sizes = new int[pairs];
			for (int i = 0; i < pairs; i++) {
				offsets[i] = reader.readInt();
				sizes[i] = reader.readInt();
			}
		}
		reader.seek(SeekOrigin.begin, 0);
	}

	/** Whether the document was made before Word 97. */
	public final boolean isUnsupportedFormat() {
		return fibVersion < WORD97;
	}

	/** Whether the last save was a fast (incremental) save. */
	public final boolean isFastSaved() {
		return (flags & 0x0004) != 0;
	}

	private int length(int index) {
		return index < lengths.length ? lengths[index] : 0;
	}

	private int offset(int index) {
		return index < offsets.length ? offsets[index] : 0;
	}

	private int size(int index) {
		return index < sizes.length ? sizes[index] : 0;
	}

	public final int getMainTextLength() {
		return length(3);
	}

	public final int getFootnoteTextLength() {
		return length(4);
	}

	public final int getHeaderTextLength() {
		return length(5);
	}

	public final int getCommentTextLength() {
		return length(7);
	}

	public final int getEndnoteTextLength() {
		return length(8);
	}

	public final int getTextboxTextLength() {
		return length(9);
	}

	public final int getHeaderTextboxTextLength() {
		return length(10);
	}

	/** The original style sheet (StshfOrig). */
	public final int getStyleTableOffset() {
		return offset(STSHF_ORIG);
	}

	public final int getStyleTableSize() {
		return size(STSHF_ORIG);
	}

	/** The style sheet (Stshf). */
	public final int getStyleSheetOffset() {
		return offset(STSHF);
	}

	/** The piece table (Clx). */
	public final int getPieceTableOffset() {
		return offset(CLX);
	}

	/** The bin table of the character properties (PlcBteChpx). */
	public final int getCharacterBinTableOffset() {
		return offset(PLCF_BTE_CHPX);
	}

	public final int getCharacterBinTableSize() {
		return size(PLCF_BTE_CHPX);
	}

	/** The bin table of the paragraph properties (PlcBtePapx). */
	public final int getParagraphBinTableOffset() {
		return offset(PLCF_BTE_PAPX);
	}

	public final int getParagraphBinTableSize() {
		return size(PLCF_BTE_PAPX);
	}

	/** The section table (PlcfSed). */
	public final int getSectionTableOffset() {
		return offset(PLCF_SED);
	}

	public final int getSectionTableSize() {
		return size(PLCF_SED);
	}

	/** The shapes anchored in the main text (PlcSpaMom). */
	public final int getShapeAnchorsOffset() {
		return offset(PLC_SPA_MOM);
	}

	public final int getShapeAnchorsSize() {
		return size(PLC_SPA_MOM);
	}

	/** The text box stories (PlcftxbxTxt). */
	public final int getTextboxTableOffset() {
		return offset(PLCFTXBX_TXT);
	}

	public final int getTextboxTableSize() {
		return size(PLCFTXBX_TXT);
	}

	/** The breaks of the text box stories (PlcfTxbxBkd). */
	public final int getTextboxBreaksOffset() {
		return offset(PLCF_TXBX_BKD);
	}

	public final int getTextboxBreaksSize() {
		return size(PLCF_TXBX_BKD);
	}

	/** The drawings (OfficeArtContent). */
	public final int getOfficeArtOffset() {
		return offset(DGG_INFO);
	}

	public final int getOfficeArtSize() {
		return size(DGG_INFO);
	}

	/** The font table (SttbfFfn). */
	public final int getFontTableOffset() {
		return offset(STTBF_FFN);
	}

	/** The list definitions (PlfLst). */
	public final int getListDefinitionsOffset() {
		return offset(PLF_LST);
	}

	public final int getListDefinitionsSize() {
		return size(PLF_LST);
	}

	/** The list overrides (PlfLfo). */
	public final int getListOverridesOffset() {
		return offset(PLF_LFO);
	}

	/** The bookmark names (SttbfBkmk), starts (PlcfBkf) and ends (PlcfBkl). */
	public final int getBookmarkNamesOffset() {
		return offset(STTBF_BKMK);
	}

	public final int getBookmarkNamesSize() {
		return size(STTBF_BKMK);
	}

	public final int getBookmarkStartsOffset() {
		return offset(PLCF_BKF);
	}

	public final int getBookmarkStartsSize() {
		return size(PLCF_BKF);
	}

	public final int getBookmarkEndsOffset() {
		return offset(PLCF_BKL);
	}

	public final int getBookmarkEndsSize() {
		return size(PLCF_BKL);
	}

	/** The footnote references in the main text (PlcffndRef) and the footnotes (PlcffndTxt). */
	public final int getFootnoteRefsOffset() {
		return offset(PLCFFND_REF);
	}

	public final int getFootnoteRefsSize() {
		return size(PLCFFND_REF);
	}

	public final int getFootnoteTextsOffset() {
		return offset(PLCFFND_TXT);
	}

	public final int getFootnoteTextsSize() {
		return size(PLCFFND_TXT);
	}

	/** The endnote references (PlcfendRef) and the endnotes (PlcfendTxt). */
	public final int getEndnoteRefsOffset() {
		return offset(PLCFEND_REF);
	}

	public final int getEndnoteRefsSize() {
		return size(PLCFEND_REF);
	}

	public final int getEndnoteTextsOffset() {
		return offset(PLCFEND_TXT);
	}

	public final int getEndnoteTextsSize() {
		return size(PLCFEND_TXT);
	}

	/** The comments (PlcfandTxt). */
	public final int getCommentTextsOffset() {
		return offset(PLCFAND_TXT);
	}

	public final int getCommentTextsSize() {
		return size(PLCFAND_TXT);
	}

	/** The starts (PlcfAtnBkf) and ends (PlcfAtnBkl) of the commented ranges. */
	public final int getCommentStartsOffset() {
		return offset(PLCF_ATN_BKF);
	}

	public final int getCommentStartsSize() {
		return size(PLCF_ATN_BKF);
	}

	public final int getCommentEndsOffset() {
		return offset(PLCF_ATN_BKL);
	}

	public final int getCommentEndsSize() {
		return size(PLCF_ATN_BKL);
	}

	/** The comment references (PlcfandRef). */
	public final int getCommentRefsOffset() {
		return offset(PLCFAND_REF);
	}

	public final int getCommentRefsSize() {
		return size(PLCFAND_REF);
	}

	/** The tags of the commented ranges (SttbfAtnBkmk). */
	public final int getCommentTagsOffset() {
		return offset(STTBF_ATN_BKMK);
	}

	public final int getCommentTagsSize() {
		return size(STTBF_ATN_BKMK);
	}

	/** The header and footer stories (PlcfHdd). */
	public final int getHeaderTextsOffset() {
		return offset(PLCF_HDD);
	}

	public final int getHeaderTextsSize() {
		return size(PLCF_HDD);
	}
}
