/*
 * Callback that HMergeHandler calls with its Note at each hMerge start.
 */
package com.lanrobex.drawing;

/**
 * @see HMergeHandler
 */
public interface HMergeListener {

    void accept(Note element);
}
