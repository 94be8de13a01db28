/*
 * Holds the one shared provider, created when the interface is initialised, that hands out the
 * ResourceCenter.
 */
package com.lanrobex.drawing;

import com.lanrobex.office.word.resource.ResourceCenterFactoryImpl;

public interface ResourceCenterProvider {
    public ResourceCenterProvider instance = new ResourceCenterFactoryImpl();

    public ResourceCenter getCenter();
}
