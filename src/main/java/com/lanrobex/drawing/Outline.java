/*
 * Stores an outline's id and name plus every added child; addChild also keeps a ContainerNode
 * child as head.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Outline node with its head container.
 */
public class Outline extends ElementNode {
	public String id;

	public String name;
	public ContainerNode head;
	private List children = new LinkedList();

	public Outline(){

	}

	/**
	 * A later ContainerNode child replaces head; children of other classes are only listed.
	 */
	public final void addChild(ElementNode child) {
		children.add(child);
		if (ContainerNode.class.isInstance(child))
			head = (ContainerNode) child;
	}
}
