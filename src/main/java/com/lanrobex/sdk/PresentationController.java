package com.lanrobex.sdk;

/**
 * Controller of a presentation view: the document contract plus slide navigation, as
 * WorkBookViewController is for workbooks. Pages are slides, numbered from 1.
 */
public interface PresentationController extends DocumentViewController, PageViewController {

    void setVerticallyFlipPage();

    void setHorizontallyFlipPage();

    void setAutoDirectionFlipPage();

    void enableTouchEvent(boolean enable);
}
