/*
 * Math element holding an ordered, publicly mutable list of child items.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public final class MathGroup extends MathElement
{
    public List elements;
    
    public MathGroup()
    {
        elements = new ArrayList();
    }
}
