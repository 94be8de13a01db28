package com.lanrobex.drawing;

/**
 * Receives the TextRun3 after all of its rel children have been appended.
 */
public interface RelationTableListener{ 
	 void onRelationTable(TextRun3 textRun);
}
