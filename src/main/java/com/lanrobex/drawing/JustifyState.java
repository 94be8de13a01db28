/*
 * Gathers the space and tab breaks of one line of text and spreads the justification slack over
 * its spaces. collectBreaks appends a BreakPoint for each tab, and for each space only when
 * justifyEnabled is set, while the drawing loop reads the breaks in order through breakIndex and
 * nextBreakPosition.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

final class JustifyState {
    float extraSpace;
    int breakIndex;
    boolean justifyEnabled;
    float spacePerBreak;
    List/*BreakPoint*/breaks;

    protected JustifyState() {
        this.breaks = new ArrayList();
    }

    public final void collectBreaks(int start, int count, TableStyleSource source) {
        CharSequence text = source.getText(start, count);
        this.spacePerBreak = 0.0F;
        int tabCount = 0;
        int spaceCount = 0;

        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            BreakPoint breakPoint;
            if (this.justifyEnabled && ch == 32) {
                breakPoint = new BreakPoint();
                breakPoint.position = start + i;
                breakPoint.type = 0;
                this.breaks.add(breakPoint);
                ++spaceCount;
            } else if (ch == 9) {//字符类型，tab
                breakPoint = new BreakPoint();
                breakPoint.position = start + i;
                breakPoint.type = 1;
                breakPoint.tabIndex = tabCount;
                ++tabCount;
                this.breaks.add(breakPoint);
            }
        }

        // The slack is split evenly over spaces only, and tabs take none of it, so 30 px over 3
        // spaces adds 10 to each.
        this.spacePerBreak = spaceCount > 0 ? this.extraSpace / (float) spaceCount : 0.0F;
    }

    protected final int nextBreakPosition() {
        return this.breaks.size() <= this.breakIndex ? -1 : ((BreakPoint) this.breaks.get(this.breakIndex)).position;
    }
}
