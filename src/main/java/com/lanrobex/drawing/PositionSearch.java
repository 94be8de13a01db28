package com.lanrobex.drawing;

import java.util.List;

public final class PositionSearch
{
    // Binary search for the last item whose position is not greater than the given one.
    public static int findIndex(int position, List items)
    {
        // Items must be sorted by position. l always stays at an item not after the position, and
        // r at one after it.
        int l = -1;
        int r = items.size();
        while(r - l > 1)
        {
            int m = (l + r) / 2;
            m = java.lang.Math.max(0, m);
            m = java.lang.Math.min(items.size() - 1, m);
            if(((com.lanrobex.drawing.Positioned) items.get(m)).getPosition() > position)
                r = (l + r) / 2;
            else
                l = (l + r) / 2;
        }
        // Returns 0 both when every item lies after the position and when the list is empty.
        if(l < 0)
            l = 0;
        return l;
    }
}
