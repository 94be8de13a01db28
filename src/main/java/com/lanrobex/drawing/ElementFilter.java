package com.lanrobex.drawing;

/**
 * Predicate that RangeMap.find uses to pick the first matching value.
 */
public interface ElementFilter
{
    /**
     * Determine whether an element matches custom criteria.
     * @param element Tested element.
     * @return True/False.
     */
    boolean matches(Object element);
}
