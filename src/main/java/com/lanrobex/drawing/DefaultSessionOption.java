/*
 * Stateless SessionOption for callers that have no options to set.
 */
package com.lanrobex.drawing;

public final class DefaultSessionOption implements SessionOption {

    public  DefaultSessionOption(){
        super();
    }
}
