package com.lanrobex.drawing;

/**
 * 色彩
 */
public final class ColorSchemeContext {
  /**
   * 当前的幻灯片ID
   */
  int slideId;

  /**
   * 当前上下文
   */
  PresentationContext context;

  /**
   * 当前颜色方案上下文
   */
  PropertyContext colorScheme;

  /**
   * 用给出的定义构造方案颜色对象
   * 
   * @param id
   *          幻灯片ID
   * @param context
   *          上下文
   */
  public ColorSchemeContext(int id, PresentationContext context) {
    // colorScheme stays null until a caller assigns it, as the master builder does.
    this.slideId = id;
    this.context = context;
  }
}
