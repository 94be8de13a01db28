package com.ralrafen.android.rightswatch;

import com.ralrafen.android.rightswatch.viewer.ClassificationLevel;

/**
 * Maps each document type (ClassificationLevel, 1-based) to the case that OfficeStateUpdater
 * runs for it: 1 workbook (sheet tabs), 2 presentation (page selector), 3 word.
 */
final class EnumSwitchMap {
	static final int[] levelSwitchMap = new int[3];

	static {
		levelSwitchMap[ClassificationLevel.WORKBOOK - 1] = 1;
		levelSwitchMap[ClassificationLevel.PRESENTATION - 1] = 2;
		levelSwitchMap[ClassificationLevel.WORD - 1] = 3;
	}
}
