/*
 * Holds relId, path and altText strings for an image, plus a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ImageInfo extends ElementNode {
	public String relId;
	public String path;
	public String altText;
	private List<ElementNode> children = new LinkedList<ElementNode>();
}
