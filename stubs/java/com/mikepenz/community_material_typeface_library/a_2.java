/*
 * The Community Material icons of com.mikepenz:community-material-typeface under the shrunk name
 * that lib/DrawerAdapter uses. Each constant hands on to the served library's
 * CommunityMaterial.Icon. The served versions have no outbox icon of that name: cmd_outbox draws
 * their inbox-with-up-arrow icon.
 */
package com.mikepenz.community_material_typeface_library;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

public enum a_2 implements IIcon {
    cmd_inbox(CommunityMaterial.Icon.cmd_inbox),
    cmd_outbox(CommunityMaterial.Icon.cmd_inbox_arrow_up);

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
