package com.lanrobex.office.word.resource;

import com.lanrobex.drawing.ResourceCenter;
import com.lanrobex.drawing.ResourceCenterProvider;
import com.lanrobex.drawing.ResourceCenterImpl;

/**
 * Hands out a single ResourceCenterImpl, created when the class loads and shared by every instance
 * and every getCenter call.
 */
public class ResourceCenterFactoryImpl implements ResourceCenterProvider {
    private static final ResourceCenter resourceCenter = new ResourceCenterImpl();
    @Override
    public final ResourceCenter getCenter() {
        return resourceCenter;
    }
}
