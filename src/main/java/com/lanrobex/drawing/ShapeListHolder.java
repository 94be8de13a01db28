package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds fifty public, untyped ArrayLists named list1 through list50, each empty at construction,
 * plus a private LinkedList named pending. The class defines no methods and no addChild, so
 * nothing in it adds to, reads or links these lists; any filling happens through direct field
 * access.
 */
public class ShapeListHolder extends ElementNode{

	/**
	 * 缓存当前对象内部的childList
	 */
	private List pending = new LinkedList();
	
	/**
	 * Each field is its own ArrayList instance, so adding to one never changes another. The class
	 * gives the numbers no meaning and attaches no element type or rule to any list.
	 */
	public List list1 = new ArrayList();
	
	public List list2 = new ArrayList();
	
	public List list3 = new ArrayList();
	
	public List list4 = new ArrayList();
	
	public List list5 = new ArrayList();
	
	public List list6 = new ArrayList();
	
	public List list7 = new ArrayList();
	
	public List list8 = new ArrayList();
	
	public List list9 = new ArrayList();
	
	public List list10 = new ArrayList();
	
    public List list11 = new ArrayList();
	
	public List list12 = new ArrayList();
	
	public List list13 = new ArrayList();
	
	public List list14 = new ArrayList();
	
	public List list15 = new ArrayList();
	
	public List list16 = new ArrayList();
	
	public List list17 = new ArrayList();
	
	public List list18 = new ArrayList();
	
	public List list19 = new ArrayList();
	
	public List list20 = new ArrayList();
	
    public List list21 = new ArrayList();
	
	public List list22 = new ArrayList();
	
	public List list23 = new ArrayList();
	
	public List list24 = new ArrayList();
	
	public List list25 = new ArrayList();
	
	public List list26 = new ArrayList();
	
	public List list27 = new ArrayList();
	
	public List list28 = new ArrayList();
	
	public List list29 = new ArrayList();
	
	public List list30 = new ArrayList();
	
    public List list31 = new ArrayList();
	
	public List list32 = new ArrayList();
	
	public List list33 = new ArrayList();
	
	public List list34 = new ArrayList();
	
	public List list35 = new ArrayList();
	
	public List list36 = new ArrayList();
	
	public List list37 = new ArrayList();
	
	public List list38 = new ArrayList();
	
	public List list39 = new ArrayList();
	
	public List list40 = new ArrayList();
	
    public List list41 = new ArrayList();
	
	public List list42 = new ArrayList();
	
	public List list43 = new ArrayList();
	
	public List list44 = new ArrayList();
	
	public List list45 = new ArrayList();
	
	public List list46 = new ArrayList();
	
	public List list47 = new ArrayList();
	
	public List list48 = new ArrayList();
	
	public List list49 = new ArrayList();
	
	/**
	 * list50 is the last field; there is no list51 and no indexed access, so a caller must name
	 * each list field directly.
	 */
	public List list50 = new ArrayList();
	
}
