/*
 * Carries four public String attributes, id, embed, link and state, each null until assigned.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Locator extends ElementNode{

	public String id;

	public String embed;

	public String link;

	public String state;

	private List children = new LinkedList();

	public Locator(){

	}
}
