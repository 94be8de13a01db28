/*
 * Empty marker type; MemoryReleaser holds one and drops it on release.
 */
package com.lanrobex.drawing;

final class CacheToken {

}
