package com.lanrobex.drawing;

/**
 * Receives the RelationTableNode after all of its rel children have been appended.
 */
public interface RelationTableListener{ 
	 void onRelationTable(RelationTableNode textRun);
}
