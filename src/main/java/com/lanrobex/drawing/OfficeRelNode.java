package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Font settings.
 */
public class OfficeRelNode extends ElementNode {
	/**
	 * RelationTableNode.addChild keeps the last OfficeRelNode child added as its font.
	 */
	public String name;
	public String size;
	public String color;
	public String style;
	/** The attributes of o:rel (Rel): ext, idcntr, iddest, idsrc. */
	public String ext;
	public String idCntr;
	public String idDest;
	public String idSrc;
	
	private List children = new LinkedList();
}
