/*
 * Plain data node for a drawing object's id, name, descr, description, title, altText and hidden,
 * all public, with no logic.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class DocPr extends ElementNode{
	public String description;
	public String hidden;


	public Long id;

	public String name;

	public String descr;

	public String title;

	public String altText;

	private List children = new LinkedList();

	public DocPr(){

	}
}
