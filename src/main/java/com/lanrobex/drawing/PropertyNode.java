package com.lanrobex.drawing;

/**
 * A link in the property chain. A null parent ends the lookup.
 */
public interface PropertyNode {

    /**
     * 得到父节点
     *
     * @return 父节点
     */
    PropertyNode getParent();

    /**
     * 得到节点拥有者
     *
     * @return 节点拥有者
     */
    Object getOwner();

}
