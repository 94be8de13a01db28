/*
 * Element node with public string fields for a relation id, type, mode, target and target frame,
 * and a private list of LooseBoolean values.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ExternalRef extends ElementNode {
    public String relationId;
    public String type;
    public String mode;
    public String target;
    public String targetFrame;
    private List<LooseBoolean> properties = new LinkedList<LooseBoolean>();
}
