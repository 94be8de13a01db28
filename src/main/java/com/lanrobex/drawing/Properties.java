/*
 * Collects child elements in order and also sorts each into one of twelve public lists by runtime
 * class, splitting Caption and Font children further by tagName. Lists keep every matching child,
 * repeats included, in arrival order. Only the first matching type test applies, so branch order
 * decides where an object that passes more than one test is filed.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Properties extends ElementNode
{
    public Properties() {
        // Lists are built up front so callers can read any of them without a null check.
        this.children = new LinkedList();
        this.items = new ArrayList();
        this.properties = new ArrayList();
        this.tabs = new ArrayList();
        this.enabledToggles = new ArrayList();
        this.calcOnExitToggles = new ArrayList();
        this.entryMacros = new ArrayList();
        this.exitMacros = new ArrayList();
        this.links = new ArrayList();
        this.entries = new ArrayList();
        this.controls = new ArrayList();
        this.formulas = new ArrayList();
        this.rules = new ArrayList();
    }
    
    private List children;
    public List items;
    /**
     * Element classes follow addChild: properties holds ValPropertyNode, tabs NamedRangeList,
     * entries PropertyEntry, controls Control and formulas DdListNode.
     */
    public List properties;
    public List tabs;
    public List enabledToggles;
    public List calcOnExitToggles;
    public List entryMacros;
    public List exitMacros;
    public List links;
    public List entries;
    public List controls;
    public List formulas;
    public List rules;
    
    public final void addChild(final ElementNode element) {
        this.children.add(element);
        if (Item.class.isInstance(element)) {
            this.items.add((Item)element);
        }
        else if (ValPropertyNode.class.isInstance(element)) {
            this.properties.add((ValPropertyNode)element);
        }
        else if (NamedRangeList.class.isInstance(element)) {
            this.tabs.add((NamedRangeList)element);
        }
        else if (Caption.class.isInstance(element)) {
            // A Caption tagged neither enabled nor calcOnExit is not indexed, so for example a
            // Caption tagged checked stays only in children here.
            final Caption caption = (Caption)element;
            if (caption.tagName.equals("enabled")) {
                this.enabledToggles.add(caption);
            }
            else if (caption.tagName.equals("calcOnExit")) {
                this.calcOnExitToggles.add(caption);
            }
        }
        else if (Font.class.isInstance(element)) {
            // Font follows the same pattern: only entryMacro and exitMacro are indexed, and a null
            // tagName throws NullPointerException after the append to children.
            final Font font = (Font)element;
            if (font.tagName.equals("entryMacro")) {
                this.entryMacros.add(font);
            }
            else if (font.tagName.equals("exitMacro")) {
                this.exitMacros.add(font);
            }
        }
        else if (Link.class.isInstance(element)) {
            this.links.add((Link)element);
        }
        else if (PropertyEntry.class.isInstance(element)) {
            this.entries.add((PropertyEntry)element);
        }
        else if (Control.class.isInstance(element)) {
            this.controls.add((Control)element);
        }
        else if (DdListNode.class.isInstance(element)) {
            this.formulas.add((DdListNode)element);
        }
        else if (Rule.class.isInstance(element)) {
            this.rules.add((Rule)element);
        }
    }
}
