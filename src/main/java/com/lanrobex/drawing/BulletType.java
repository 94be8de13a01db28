package com.lanrobex.drawing;

/**
 * 定义项目类型的bullet
 */
public enum BulletType {

/**
 * 字符bullet
 */
CharBullet,

/**
 * 自动编号的bullet。
 */
AutoNumberBullet,

/**
 * 图形bullet。
 */
BlipBullet,

/**
 * 无bullet。
 */
NoneBullet
}
