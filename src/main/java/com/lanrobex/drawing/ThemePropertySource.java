/*
 * Looks up the theme with the stored UUID in the PresentationContext passed to resolve and returns
 * it wrapped by StyleValue.of; the owner binding is only stored.
 */
package com.lanrobex.drawing;

import java.util.UUID;

final class ThemePropertySource extends ContextPropertySource
{
    final ElementBinding owner;
    private final UUID themeId;

    @Override
    public final PropertyValue resolve(PresentationContext context)
    {
        PropertyValue result = StyleValue.of(context.getTheme(themeId));
        return result;
    }

    ThemePropertySource(ElementBinding owner, UUID uuid)
    {
        super();
        this.owner = owner;
        themeId = uuid;
    }
}
