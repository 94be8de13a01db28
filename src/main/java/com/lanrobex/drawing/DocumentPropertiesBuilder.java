/*
 * Reads the root DocumentContainer from a ReadSource and gathers presentation-wide settings into a
 * PictureFramePropertySet. These cover slide size and margins, the first slide number, hidden and
 * custom slide flags, header and footer text, show settings, view type and default text styles per
 * level. buildProperties is the single entry point. When the container, its content type or its
 * DocumentInfo is missing, it returns a new empty set. The text styles are built with
 * TextPropertyBuilder and CharacterPropertiesBuilder; both share the lookup map from the
 * constructor and get no color scheme.
 */
package com.lanrobex.drawing;

import android.graphics.Color;

import java.util.Map;

/**
 * 文档属性
 */
public final class DocumentPropertiesBuilder {
    /**
     * Holds the set from the latest successful build. Each such call replaces it with a fresh set,
     * while the empty-result path leaves it untouched.
     */
    private PictureFramePropertySet shapeProperties;

    private Map lookupMap;

    public DocumentPropertiesBuilder(Map lookupMap) {
        this.lookupMap = lookupMap;
    }

    /**
     * Every value is keyed by a number from 2201 upward. Keys 2209, 2217 to 2220, 2224, 2226 and
     * 2229 appear only when their conditions below hold.
     */
    public PictureFramePropertySet buildProperties(ReadSource recordSource) {
        ContainerKey key = new ContainerKey( "/", "DocumentContainer");

        if (recordSource.contains(key)) {
            ContainerRecord record = (ContainerRecord) recordSource.getRecord(key);
            ContainerContent content = record.getContent();

            if (content instanceof DocumentContainer) {
                DocumentContainer container = (DocumentContainer) content;
                DocumentInfo info = container.getDocumentInfo();

                if (info != null) {
                    // 基本属性
                    this.shapeProperties = new PictureFramePropertySet();
                    this.shapeProperties.put( 2201, IntPropertyValue.of( info.getFirstSlideNumber()));
                    // Lengths are scaled by 1587.5 and truncated to int under unit 2. For example,
                    // a width of 720 becomes 1143000.
                    this.shapeProperties.put( 2202, WidthValue.of( 2, (int) (info.getWidth() * 1587.5F)));
                    this.shapeProperties.put( 2203, WidthValue.of( 2, (int) (info.getHeight() * 1587.5F)));
                    this.shapeProperties.put( 2204, EnumPropertyValue.of( ValueConverter.toOrientation( info.getOrientation())));
                    this.shapeProperties.put( 2205, WidthValue.of( 2, (int) (info.getLeftMargin() * 1587.5F)));
                    this.shapeProperties.put( 2206, WidthValue.of( 2, (int) (info.getTopMargin() * 1587.5F)));

                    // 隐藏的幻灯片和自由提示
                    boolean isHidden = false;
                    boolean isUsePrompts = false;

                    // Both flags stay false when there is no slide list. Each loop stops at the
                    // first matching slide, so isHidden is true if any slide is hidden, and
                    // isUsePrompts is true if any slide is custom.
                    if ((container.getDocumentRecord() != null)
                            && (container.getDocumentRecord().getSlideList() != null)) {
                        SlideListEntry[] entries = container.getDocumentRecord().getSlideList().getEntries();

                        // 有隐藏属性
                        for (int i = 0; i != entries.length; i++) {
                            if (entries[i].info.isHidden()) {
                                isHidden = true;

                                break;
                            }
                        }

                        // 有自定义属性
                        for (int i = 0; i != entries.length; i++) {
                            if (entries[i].info.isCustom()) {
                                isUsePrompts = true;

                                break;
                            }
                        }
                    }

                    this.shapeProperties.put( 2207, BooleanPropertyValue.valueOf( isHidden));
                    this.shapeProperties.put( 2208, BooleanPropertyValue.valueOf( isUsePrompts));

                    // The average is written only when the count is non-zero, which avoids
                    // dividing by zero.
                    if (info.getCount() != 0) {
                        this.shapeProperties.put( 2209,
                                UnitValue.of( info.getSum() / info.getCount()));
                    }

                    this.shapeProperties.put( 2210,
                            BooleanPropertyValue.valueOf( info.isFlagOne()));
                    this.shapeProperties.put( 2211,
                            BooleanPropertyValue.valueOf( info.isFlagTwo()));

                    // 页码开始
                    if ((container.getMaster() != null)
                            && (container.getMaster().getInfo() != null)
                            && (container.getMaster().getInfo().getSlideNumberInfo() != null)) {
                        // The first page number comes from the master's slide number info. It is
                        // written only when the master, its info and that slide number info are
                        // all present.
                        SlideNumberInfo numberInfo = container.getMaster().getInfo().getSlideNumberInfo();
                        this.shapeProperties.put(
                                2217, IntPropertyValue.of( numberInfo.getFirstNumber()));
                    }

                    // header/footer texts
                    if ((container.getDocumentRecord() != null) && (container.getDocumentRecord().getHeaderFooter() != null)) {
                        HeaderFooterInfo headerFooter = container.getDocumentRecord().getHeaderFooter();

                        if (headerFooter.getLocale() != null) {
                            // The locale id is written as its decimal string.
                            int lcid = headerFooter.getLocale().getLocaleId();

                            this.shapeProperties.put(
                                    2218,
                                    new LocaleValue( "" + lcid));
                        }

                        if (headerFooter.getDate() != null) {
                            this.shapeProperties.put(
                                    2219,
                                    new StringValue( headerFooter.getDate().getText()));
                        }

                        if (headerFooter.getFooter() != null) {
                            this.shapeProperties.put(
                                    2220, new StringValue( headerFooter.getFooter().getText()));
                        }
                    }

                    // 设置show
                    ShowSettings showSettings = container.getShowSettings();

                    if (showSettings != null) {
                        // Browse wins over Kiosk when both are set. When neither is set, the show
                        // type is Present.
                        ShowType show = ShowType.Browse;
                        if (showSettings.isBrowse()) {
                            show = ShowType.Browse;
                        }
                        else if (showSettings.isKiosk()) {
                            show = ShowType.Kiosk;
                        }
                        else {
                            show = ShowType.Present;
                        }
                        this.shapeProperties.put( 2224, EnumPropertyValue.of( show));
                        // Color.rgb yields an opaque ARGB int from the three components, which
                        // DrawingColor then converts. This value is stored directly, not wrapped
                        // in a property value like the others.
                        this.shapeProperties.put(
                                2226, 
                                DrawingColor.fromArgbHex(Color.rgb(showSettings.getColor().red,
                                						showSettings.getColor().green,
                                						showSettings.getColor().blue)));
                    }

                    // 视图类型
                    ViewType view = ViewType.SlideView;
                    // The view type is always SlideView.
                    this.shapeProperties.put( 2228, EnumPropertyValue.of( view));

                    // 默认文本样式
                    DocumentRecord document = container.getDocumentRecord();

                    if (document != null) {
                        TextPropertyBuilder textBuilder = new TextPropertyBuilder( this.lookupMap, null);
                        CharacterPropertiesBuilder characterBuilder = new CharacterPropertiesBuilder( this.lookupMap, null);
                        FramePropertySet textSet = new FramePropertySet();

                        if (document.getGuides() != null) {
                            GuideRef ref = document.getGuides();
                            short count = ref.getCount();
                            GuideEntry[] entries = ref.getEntries();

                            // Guide indices 0 to 4 map to keys 805 to 809, and any index past 4
                            // keeps -1 as its key. Each level's RunPropertySet is built from that
                            // entry's guide value with no guide groups, so only the entry's own
                            // data counts.
                            for (int i = 0; i != count; i++) {
                                int name = -1;

                                switch (i) {
                                    case 0:
                                        name = 805;
                                        break;
                                    case 1:
                                        name = 806;
                                        break;
                                    case 2:
                                        name = 807;
                                        break;
                                    case 3:
                                        name = 808;
                                        break;
                                    case 4:
                                        name = 809;
                                        break;
                                }

                                // The guide group's single type code is passed as the type for
                                // every level.
                                int type = ref.getType();
                                GuideValue guide = entries[i].guideValue;
                                characterBuilder.buildCharacterProperties(
                                        i, ref.getType(), entries[i].properties,
                                        null, null, null);

                                RunPropertySet styleSet = textBuilder.buildTextProperties(
                                        i, type, guide, null, null, null);

                                textSet.put( name, new StyleValue( styleSet));
                            }

                            // The per-level styles are stored only when the document record has
                            // guides.
                            this.shapeProperties.put( 2229, StyleValue.of( textSet));
                        }
                    }

                    return this.shapeProperties;
                }
            }
        }

        // Reached when the container, its content type or DocumentInfo is missing. The returned
        // set is new and empty and is not kept in shapeProperties.
        return new PictureFramePropertySet();
    }
}
