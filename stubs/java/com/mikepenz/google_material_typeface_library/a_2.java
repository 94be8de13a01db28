/*
 * The Google Material icons of com.mikepenz:google-material-typeface under the shrunk name that
 * lib/DrawerAdapter uses. Each constant hands on to the served library's GoogleMaterial.Icon.
 */
package com.mikepenz.google_material_typeface_library;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

public enum a_2 implements IIcon {
    gmd_send(GoogleMaterial.Icon.gmd_send),
    gmd_error(GoogleMaterial.Icon.gmd_error),
    gmd_delete(GoogleMaterial.Icon.gmd_delete),
    gmd_folder(GoogleMaterial.Icon.gmd_folder);

    private final IIcon icon;

    a_2(IIcon icon) {
        this.icon = icon;
    }

    @Override
    public String getFormattedName() {
        return icon.getFormattedName();
    }

    @Override
    public String getName() {
        return icon.getName();
    }

    @Override
    public char getCharacter() {
        return icon.getCharacter();
    }

    @Override
    public ITypeface getTypeface() {
        return icon.getTypeface();
    }
}
