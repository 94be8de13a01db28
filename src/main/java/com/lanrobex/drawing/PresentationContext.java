/*
 * Holds what one presentation session has loaded: the source file, the Android context, the
 * services set by SessionBuilder, a bitmap cache and sequence generators. It also keeps lookup
 * tables for themes, pictures, texts, layouts, slides, notes and comments. Entries are added
 * through SynchronizedWriter under the object returned by getLock, and getTheme, getPicture,
 * getLayout and getSlide read under that same lock. The layout and slide adders check that the
 * object already carries its parent, so a series model must come before its layouts and a layout
 * before its slides.
 */
package com.lanrobex.drawing;

import android.content.Context;

import com.lanrobex.office.TempFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PresentationContext {

    /**
     * Shared monitor for the tables and the slide list. It is final, so writers and readers always
     * synchronize on the same object.
     */
    private final Object lock;

    /**
     * Keys for the three sequence generators registered in the constructor, each created with 1L.
     */
    public static final GeneratorKey textPartKey = GeneratorKey.of(PresentationContext.class, SeriesFormat.class.getName());
    public static final GeneratorKey slidePartKey = GeneratorKey.of(PresentationContext.class, ChartSeries.class.getName());
    public static final GeneratorKey picturePartKey = GeneratorKey.of(PresentationContext.class, FileImage.class.getName());

    private ErrorMessageSource messageSource;
    private TempFileManager tempFileManager;
    private FontProvider fontProvider;
    private PictureFramePropertySet presentationProperties;
    private SessionOption sessionOption;
    private File file;
    private BitmapCache bitmapCache;
    private Context context;

    private Map<Object, Object> objectsById;

    private Map<UUID, TableRegistry> themesByUuid;

    private Map<SequenceKey, FileImage> picturesByRef;
    private Map<SequenceKey, SeriesFormat> textsByRef;

    private Map<SequenceKey, ChartSeriesModel> layoutsByRef;
    /**
     * Raw list holding ChartSeriesPair; getSlide casts on read, and the list order is addSlide
     * order.
     */
    private List slides;
    private SequenceGeneratorRegistry registry;

    private Map<SequenceKey, ChartSeries> notesByRef;
    private Map<SequenceKey, ChartSeriesRef> commentsByRef;

    public PresentationContext(File file, Context context) {
        this.file = file;
        this.context = context;
        this.registry = new SequenceGeneratorRegistry();
        this.bitmapCache = new BitmapCache();
        lock = new Object();

        this.objectsById = new HashMap<Object, Object>();
        this.themesByUuid = new HashMap<UUID, TableRegistry>();
        this.picturesByRef = new HashMap<SequenceKey, FileImage>();
        this.textsByRef = new HashMap<SequenceKey, SeriesFormat>();
        this.layoutsByRef = new HashMap<SequenceKey, ChartSeriesModel>();

        this.slides = new ArrayList<ChartSeriesPair>();
        this.notesByRef = new HashMap<SequenceKey, ChartSeries>();
        this.commentsByRef = new HashMap<SequenceKey, ChartSeriesRef>();

        registry.register(textPartKey, new SequenceGenerator(1L));
        registry.register(slidePartKey, new SequenceGenerator(1L));
        registry.register(picturePartKey, new SequenceGenerator(1L));
    }

    public final File getFile() {
        return this.file;
    }

    public final Context getContext(){
        return this.context;
    }

    public final Object getLock() {
        return this.lock;
    }

    public final SequenceGeneratorRegistry getRegistry() {
        return this.registry;
    }

    public final FontProvider getFontProvider() {
        return fontProvider;
    }

    /**
     * These package-private setters are reached through SessionBuilder, whose build checks the
     * font provider, message source, temp file manager and option for null.
     */
    final void setFontProvider(FontProvider fontProvider) {
        this.fontProvider = fontProvider;
    }

    public final ErrorMessageSource getMessageSource() {
        return this.messageSource;
    }

    final void setMessageSource(ErrorMessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public final TempFileManager getTempFileManager() {
        return this.tempFileManager;
    }

    final void setTempFileManager(TempFileManager value) {
        this.tempFileManager = value;
    }

    public final SessionOption getOption() {
        return this.sessionOption;
    }

    final void setOption(SessionOption value) {
        this.sessionOption = value;
    }

    public final BitmapCache getBitmapCache() {
        return this.bitmapCache;
    }

    /**
     * Creates an empty property set on first use and wraps it in a new PresentationProperties on every
     * call.
     */
    public final PresentationProperties getPresentationProperties() {
        if (presentationProperties == null) {
            presentationProperties = new PictureFramePropertySet();
        }
        return new PresentationProperties(presentationProperties);
    }

    /**
     * Keeps the same property set instance and copies value into it rather than replacing the
     * reference. A null value throws.
     */
    final void setPresentationProperties(PictureFramePropertySet value) {
        if (presentationProperties == null) {
            presentationProperties = new PictureFramePropertySet();
        } else {
            presentationProperties.clear();
        }
        value.copyTo(presentationProperties);
    }

    public final void addObject(ReferencedName component) {
        Preconditions.checkNotNull(component);
        // Keyed by label, so a later component with the same label replaces the earlier one.
        objectsById.put(component.getLabel(), component);
    }

    public final TableRegistry getTheme(UUID uuid) {
        synchronized (this.lock) {
            return themesByUuid.get(uuid);
        }
    }

    public final void addTheme(TableRegistry theme) {
        // Property 2401 must hold a GuidValue, whose guid keys the map. A value of another type
        // throws ClassCastException, and a later theme with the same guid replaces the earlier
        // one.
        GuidValue uuid = (GuidValue) theme.getProperty(2401);
        if (uuid == null) {
            throw new IllegalArgumentException("Must has uuid.");
        }
        themesByUuid.put(uuid.guid(), theme);
    }

    public final FileImage getPicture(SequenceKey ref) {
        synchronized (this.lock) {
            return picturesByRef.get(ref);
        }
    }

    final void addPicture(SequenceKey ref, FileImage picture) {
        // A second entry for the same ref is rejected rather than replacing the first; the text,
        // layout, notes and comments adders follow the same rule.
        if (picturesByRef.containsKey(ref)) {
            throw new IllegalArgumentException();
        }
        picturesByRef.put(ref, picture);
    }

    public final SeriesFormat getText(SequenceKey ref) {
        return textsByRef.get(ref);
    }

    final void addText(SequenceKey ref, SeriesFormat text) {
        if (textsByRef.containsKey(ref)) {
            throw new IllegalArgumentException();
        }
        textsByRef.put(ref, text);
    }

    public final ChartSeriesModel getLayout(SequenceKey ref) {
        synchronized (this.lock) {
            return layoutsByRef.get(ref);
        }
    }

    final void addLayout(SequenceKey ref, ChartSeriesModel layout) {
        if (layoutsByRef.containsKey(ref)) {
            throw new IllegalArgumentException();
        }
        // The layout must already carry its series model.
        if (layout.getSeriesModel() == null) {
            throw new IllegalStateException("Add SlideMaster before add layouts.");
        }
        layoutsByRef.put(ref, layout);
    }

    /**
     * Shifts the index down by the first slide number. For example, first slide number 2 maps index 5
     * to slides[3]. Indexes outside the range return null.
     */
    public final ChartSeriesPair getSlide(int index) {
        ChartSeriesPair slide = null;
        int firstSlideNumber = getPresentationProperties().getFirstSlideNumber();
        index = index - firstSlideNumber;
        if (index >= 0 && index < slides.size()) {
            synchronized (this.lock) {
                slide = (ChartSeriesPair) slides.get(index);
            }
        }
        return slide;
    }

    public final int getSlideCount() {
        // This is the list size, not the highest slide number. With first slide number 2 and three
        // slides, the valid getSlide indexes are 2 to 4.
        return slides.size();
    }

    final void addSlide(ChartSeriesPair slide) {
        // The slide must already carry its series, and its position is the order in which it is
        // added.
        if (slide.getSeries() == null) {
            throw new IllegalStateException("Add layout before add slides.");
        }
        slides.add(slide);
    }

    final void addNotes(SequenceKey ref, ChartSeries notes) {
        if (notesByRef.containsKey(ref)) {
            throw new IllegalArgumentException();
        }
        notesByRef.put(ref, notes);
    }

    public final ChartSeries getNotes(SequenceKey ref) {
        return notesByRef.get(ref);
    }

    final void addComments(SequenceKey ref, ChartSeriesRef comments) {
        if (commentsByRef.containsKey(ref)) {
            throw new IllegalArgumentException();
        }
        commentsByRef.put(ref, comments);
    }

    public final ChartSeriesRef getComments(SequenceKey ref) {
        return commentsByRef.get(ref);
    }
}
