/*
 * Adds no members; it renames ViewPager.OnPageChangeListener for this package.
 */
package com.ralrafen.android.rightswatch.lib.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PagerPageChangeListener extends ViewPager.OnPageChangeListener {

}
