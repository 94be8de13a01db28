/*
 * Builds a presentation in the writer's PresentationContext from records held in a ReadSource, in
 * phases that report progress from 0 to 10000: slide names, pictures, document properties,
 * masters, layouts, the notes master, notes, and finally slides. Each part gets a SequenceKey
 * drawn from a generator in the context's registry. The map fields link record ids to those keys,
 * so later phases can find what earlier phases created. The phase order is therefore required: a
 * slide reaches its layout only through maps filled by the master and layout passes, and notes get
 * keys only after the notes master has one.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SlideConverter extends ConversionTask {

    /**
     * Maps a master persistId to the SequenceKey allocated for that master from the text-part
     * generator; read through getSlideMaster.
     */
    private Map slideMasters = new HashMap();

    /**
     * Holds layout keys allocated by resolveSlideLayout, keyed by the number each caller passes: a
     * slide atom's master id in the layout pass, or a master persistId taken from masterIdByKey in
     * the slide pass.
     */
    private Map slideLayouts = new HashMap();

    /**
     * Maps a notes persistId to its notes key; read through getNotes.
     */
    private Map notesRefs = new HashMap();

    /**
     * Maps the notes master id from the document info to its key; read through getNotesMaster.
     */
    private Map notesMasters = new HashMap();

    /**
     * Maps a notes refId to its notes key. A slide looks up its notes here by its own notes ref id
     * and gets null when none was registered.
     */
    private Map slideNotes = new HashMap();

    /**
     * shared map handed to every builder.
     */
    private Map sharedRefs = new HashMap();

    /**
     * Maps a master key to the first layout key registered for it; later layouts for the same
     * master do not replace it.
     */
    private Map layoutsByMaster = new HashMap();

    /**
     * Maps a master refId to the master's SequenceKey and is filled in the master pass; the layout
     * and slide passes look masters up here by a slide atom's master id.
     */
    private Map masterByLayoutKey = new HashMap();

    /**
     * Maps a master-pair refId to the layout key built in the layout pass; a slide whose master id
     * is found here uses that layout directly.
     */
    private Map slideByKey = new HashMap();

    /**
     * Maps a master refId to the master's persistId; the slide pass uses it to resolve a layout
     * for a slide whose master has no layout yet.
     */
    private Map masterIdByKey = new HashMap();

    @Override
    public final void convertDocument(SynchronizedWriter writer, ReadSource source) {
        // Reports 0 before any work. markProgress needs a listener, so one must be set before this
        // runs.
        markProgress(0);
        checkCancelled();

        // With no writer or source, nothing is converted and progress stays at 0; execute still
        // calls onFinish afterwards.
        if (writer == null || source == null) {
            return;
        }

        final PresentationContext context = writer.context;
        if (context == null) {
            return;
        }

        // Gathers one ReferencedName per slide name in its names map, and later supplies the name
        // models for the document properties.
        ShapeIdMapper shapeIdMapper = new ShapeIdMapper(context);

        ContainerKey key = new ContainerKey("/", "DocumentContainer");
        // The document container sits at the root path "/". Without it the name phase is skipped,
        // but later phases still run; each of them rebuilds the same key.
        if (source.contains(key)) {
            ContainerRecord container = ((ContainerRecord) (source.get(key)));
            ContainerContent content = container.getContent();
            if (content instanceof DocumentContainer) {
                DocumentContainer documentContainer = (DocumentContainer) content;
                DocumentRecord documentRecord = documentContainer.getDocumentRecord();
                if (documentRecord != null) {
                    SlideList slideList = documentRecord.getSlideList();
                    if (slideList != null) {
                        SlideListEntry[] slideListEntries = slideList.getEntries();
                        // Turns each slide-list entry into a property set under the numeric ids
                        // labelled by the comments below, then files it by slide name.
                        for (int li = 0; li != slideListEntries.length; li++) {
                            SlideInfoAtom slideInfoAtom = slideListEntries[li].info;
                            PropertyTypes properties = new PropertyTypes();

                            // Name
                            String slideName = slideInfoAtom.getName();
                            properties.put(1701, new StringValue(slideName));

                            // Theme ID
                            int themeId = slideInfoAtom.getThemeId();
                            properties.put(1702, IntPropertyValue.of(themeId));

                            // Line Spacing Rule
                            short lineSpacingRuleShort = slideInfoAtom.getSpacingRule();
                            // Only 0, 1 and 2 map to a rule; any other value, such as 7, keeps
                            // DEFAULT.
                            LineSpacingRule lineSpacingRule = LineSpacingRule.DEFAULT;
                            switch (lineSpacingRuleShort) {
                                case 0:
                                    lineSpacingRule = LineSpacingRule.DEFAULT;
                                    break;
                                case 1:
                                    lineSpacingRule = LineSpacingRule.FIXED;
                                    break;
                                case 2:
                                    lineSpacingRule = LineSpacingRule.VARIABLE;
                                    break;
                            }
                            properties.put(1704,
                                    EnumPropertyValue.of(lineSpacingRule));

                            // Default Slide Alignment
                            short textAlignmentShort = slideInfoAtom.getAlignment();
                            // Values 0 to 5 pass through unchanged; anything else, such as 6 or
                            // -1, becomes 0.
                            int textAlignment = 0;
                            switch (textAlignmentShort) {
                                case 0:
                                    textAlignment = 0;
                                    break;
                                case 1:
                                    textAlignment = 1;
                                    break;
                                case 2:
                                    textAlignment = 2;
                                    break;
                                case 3:
                                    textAlignment = 3;
                                    break;
                                case 4:
                                    textAlignment = 4;
                                    break;
                                case 5:
                                    textAlignment = 5;
                                    break;
                            }
                            properties.put(1705,
                                    IntPropertyValue.of(textAlignment));

                            // Master page visible
                            boolean masterPageVisible = !slideInfoAtom.isHidden();
                            // Stored as the inverse of the hidden flag, so a hidden entry yields
                            // false.
                            properties
                                    .put(1708, BooleanPropertyValue.valueOf(masterPageVisible));

                            // Stored below in shapeIdMapper.names under the slide name, so a later
                            // entry with the same name replaces an earlier one.
                            ReferencedName name = new ReferencedName(shapeIdMapper.source, properties);

                            // The entry's timing, build and program parts are disposed once its
                            // info atom has been read; nothing later in this method reads them.
                            if (slideListEntries[li].getTiming() != null) {
                                slideListEntries[li].getTiming().dispose();
                            }
                            if (slideListEntries[li].getBuild() != null) {
                                slideListEntries[li].getBuild().dispose();
                            }
                            if (slideListEntries[li].getProgBinary() != null) {
                                slideListEntries[li].getProgBinary().dispose();
                            }
                            if (slideListEntries[li].getNotesProg() != null) {
                                slideListEntries[li].getNotesProg().dispose();
                            }
                            //add names here
                            shapeIdMapper.names.put(slideName, name);
                        }
                    }
                }
            }
        }

        //add the named models into the context
        Map names = shapeIdMapper.names;
        // Adds each collected name to the context, taking the context's lock for every addObject
        // call because the context is reached through the shared writer.
        if (names != null && names.size() > 0) {
            Set nameKeys = names.keySet();
            for (Iterator ni = nameKeys.iterator(); ni.hasNext(); ) {
                String mkey = (String) (ni.next());
                ReferencedName model = (ReferencedName) names.get(mkey);
                synchronized (writer.context.getLock()) {
                    writer.context.addObject(model);
                }
            }
        }

        markProgress(1000);

        // StyleTable holds two maps. options maps a picture's position in the blip store to its
        // key, and namedStyles maps that key to its image. The loop below fills both. The table is
        // built over the same sharedRefs the builders receive.
        StyleTable styleTable = new StyleTable(context, sharedRefs);

        ContainerKey key2 = new ContainerKey("/", "DocumentContainer");
        if (source.contains(key2)) {
            ContainerRecord container = ((ContainerRecord) (source.get(key2)));
            ContainerContent content = container.getContent();
            // Pictures are read only when the drawing group, its container and its blip store are
            // all present.
            if (content instanceof DocumentContainer && ((DocumentContainer) content).getDrawingGroup() != null) {
                EscherDrawing escherDrawing = ((DocumentContainer) content).getDrawingGroup();
                if (escherDrawing.getContainer() != null
                        && escherDrawing.getContainer().getBlipStore() != null) {
                    EscherContainer shapeContainer = escherDrawing.getContainer().getBlipStore();

                    if (shapeContainer != null) {
                        List shapeList = shapeContainer.getChildRecords();
                        if (shapeList != null) {
                            for (int pn = 0; pn != shapeList.size(); pn++) {
                                // Every child record is cast to BlipStoreEntry. Its index selects the
                                // picture record to load.
                                BlipStoreEntry colorRef = (BlipStoreEntry) (shapeList.get(pn));
                                int pictureIndex = colorRef.getIndex();

                                // Each entry's index picks the picture record stored under that
                                // number; a missing record, or one with no file, is skipped.
                                ContainerKey key3 = new ContainerKey("/", "OliveArtPicture", pictureIndex);
                                if (source.contains(key3)) {
                                    PictureRecord pictureRecord = (PictureRecord) source.get(key3);
                                    if (pictureRecord.getFile() != null) {
                                        FileImage image = new FileImage(
                                                styleTable.sheet,
                                                pictureRecord.getFile(),
                                                pictureRecord.getFormat()
                                        );

                                        // A key is made at most once per list position: get(pn)
                                        // autoboxes to an Integer and so matches the put below. A
                                        // new key is drawn only when the picture-part generator is
                                        // registered.
                                        SequenceKey seqKey =
                                                (SequenceKey) styleTable.options.get(pn);
                                        if (seqKey == null) {
                                            if (styleTable.sheet.getRegistry().
                                                    getGenerator(PresentationContext.picturePartKey) != null) {
                                                seqKey = styleTable.sheet.getRegistry().
                                                        getGenerator(PresentationContext.picturePartKey).nextKey();
                                                styleTable.options.put(new Integer(pn), seqKey);
                                            }
                                        }

                                        // If two positions resolve to the same key, the first
                                        // image stays.
                                        if (styleTable.namedStyles.get(seqKey) == null) {
                                            styleTable.namedStyles.put(seqKey, image);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //add the pictures to the writer
        Map namedStylesTable = styleTable.namedStyles;
        // Every collected image goes to the writer, keyed by its sequence key.
        if (namedStylesTable != null && namedStylesTable.size() > 0) {
            Set nameKeys = namedStylesTable.keySet();
            for (Iterator ni = nameKeys.iterator(); ni.hasNext(); ) {
                SequenceKey key3 = (SequenceKey) (ni.next());
                FileImage model = (FileImage) namedStylesTable.get(key3);
                writer.addPictureSync(key3, model);
            }
        }
        markProgress(2000);

        // Document-wide properties are built from the names collected from the source; the writer
        // receives the set only when one was produced.
        Map nameModels = shapeIdMapper.collectNames(source);
        DocumentPropertiesBuilder documentPropertiesBuilder =
                new DocumentPropertiesBuilder(nameModels);
        PictureFramePropertySet styleSheet = documentPropertiesBuilder.buildProperties(source);

        if (styleSheet != null) {
            writer.addPresentationProperties(styleSheet);
        }

        // The first page number is property 2201 of that set, defaulting to 1, and is also 1 when
        // no set was built. A value of 5 makes the first written slide page 5.
        int firstPageNum;
        if (styleSheet != null) {
            firstPageNum = styleSheet.getInt(2201, 1);
        } else {
            firstPageNum = 1;
        }
        markProgress(3000);

        ContainerKey key3 = new ContainerKey("/", "DocumentContainer");

        if (source.contains(key3)) {
            ContainerRecord dc = ((ContainerRecord) (source.get(key3)));
            if (dc != null) {
                ContainerContent content = dc.getContent();
                if (content instanceof DocumentContainer) {
                    DocumentContainer documentContainer = (DocumentContainer) content;
                    // Each mapping holds pairs whose atom gives a persistId, which locates a
                    // record in the source, and a refId, by which slide atoms refer to it.
                    ColorMapping colorMapping = documentContainer.getSlideIds();
                    ColorMapping masterIds = documentContainer.getMasterIds();
                    ColorMapping notesMapping = documentContainer.getNotesIds();
                    DocumentInfo atom = documentContainer.getDocumentInfo();

                    if (masterIds != null) {
                        ColorMapPair[] masterPairs = masterIds.getPairs();
                        // Master pass: each master pair with a MainMasterContainer record gets a
                        // key and a built master, at most once per persistId.
                        for (int mp = 0; mp != masterPairs.length; mp++) {
                            SlideIdAtom atom2 = masterPairs[mp].atom;
                            int persistId = atom2.getPersistId();
                            int refId = atom2.getRefId();

                            ContainerKey key1 = new ContainerKey("/", "MainMasterContainer", persistId);
                            if (source.contains(key1)) {
                                // Masters draw their keys from the text-part generator, while the
                                // notes master uses the slide-part generator.
                                GeneratorKey masterTextPartKey = PresentationContext.textPartKey;

                                // A key is allocated only when this persistId has none and the
                                // generator is registered; otherwise getSlideMaster below can
                                // return null.
                                if (getSlideMaster(persistId) == null &&
                                        context.getRegistry().getGenerator(masterTextPartKey) != null) {
                                    SequenceKey slideMasterSeq =
                                            context.getRegistry().getGenerator(masterTextPartKey).nextKey();
                                    if (slideMasters.get(new Integer(persistId)) != null) {
                                        throw new IllegalArgumentException(
                                                "SlideMaster persistId : Key ["
                                                        + persistId +
                                                        " : " + slideMasterSeq.value +
                                                        "] already exists!"
                                        );
                                    }
                                    slideMasters.put(new Integer(persistId), slideMasterSeq);
                                }

                                SequenceKey slideMaster = getSlideMaster(persistId);

                                // The master is built and added only if the context has no text
                                // under its key yet, and only then are both refId maps filled; a
                                // refId already mapped keeps its first master.
                                if (writer.context.getText(slideMaster) == null) {
                                    writer.addTextSync(slideMaster, new MasterSlideBuilder(
                                            persistId,
                                            context,
                                            sharedRefs,
                                            nameModels,
                                            source,
                                            ContainerKind.SlideMaster
                                    ).lockOrdinals());

                                    if (this.masterByLayoutKey.get(new Integer(refId)) == null) {
                                        this.masterByLayoutKey.put(new Integer(refId), slideMaster);
                                    }

                                    //Remember master slide by refId
                                    if (this.masterIdByKey.get(new Integer(refId)) == null) {
                                        this.masterIdByKey.put(new Integer(refId), new Integer(persistId));
                                    }
                                }
                            }
                        }
                        // Progress values mark phase boundaries on the 0 to 10000 scale.
                        markProgress(5000);

                        // Layout pass: walks the same master pairs again, this time looking up a
                        // SlideContainer under each persistId; its slide atom's master id finds
                        // the master registered in the pass above.
                        for (int mp = 0; mp != masterPairs.length; mp++) {
                            SlideIdAtom atom2 = masterPairs[mp].atom;
                            final int persistId = atom2.getPersistId();
                            final int refId = atom2.getRefId();

                            ContainerKey key1 = new ContainerKey("/", "SlideContainer", persistId);
                            if (source.contains(key1)) {
                                ContainerContent slideContent = ((ContainerRecord) (source.get(key1))).getContent();
                                if (slideContent instanceof SlideContainer) {
                                    SlideContainer slideContainer = (SlideContainer) slideContent;
                                    SlideAtom slideAtom = slideContainer.getSlideAtom();
                                    int masterId = slideAtom.getMasterId();

                                    if (this.masterByLayoutKey.get(new Integer(masterId)) != null) {
                                        SequenceKey masterSlide = (SequenceKey) this.masterByLayoutKey.get(new Integer(masterId));
                                        // The layout key is resolved by the slide atom's master id
                                        // and drawn from the generator whose key the master's text
                                        // reports.
                                        SequenceKey slideLayout = resolveSlideLayout(masterId,
                                                context, writer.context.getText(masterSlide).getGeneratorKey()
                                        );

                                        // A layout is built once per key; the refId and master
                                        // maps record only the first layout for each.
                                        if (writer.context.getLayout(slideLayout) == null) {
                                            writer.addLayoutSync(slideLayout, new SlideNotesBuilder(
                                                    persistId,
                                                    masterSlide,
                                                    context,
                                                    sharedRefs,
                                                    source,
                                                    ContainerKind.SlideLayout
                                            ).lockOrdinals());

                                            if (this.slideByKey.get(new Integer(refId)) == null) {
                                                this.slideByKey.put(new Integer(refId), slideLayout);
                                            }

                                            if (this.layoutsByMaster.get(masterSlide) == null) {
                                                this.layoutsByMaster.put(masterSlide, slideLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    markProgress(7000);
                    SequenceKey refNotesMaster = null;
                    // refNotesMaster stays null unless the document info names a notes master that
                    // has a NotesContainer record; a null skips the whole notes pass below.
                    final int notesMasterRefId;
                    if (atom != null) {
                        notesMasterRefId = atom.getNotesMasterId();

                        ContainerKey key1 = new ContainerKey("/", "NotesContainer", notesMasterRefId);
                        if (source.contains(key1)
                                && (((ContainerRecord) source.get(key1)).getContent() instanceof NotesContainer)) {

                            // The notes master's key comes from the slide-part generator and is
                            // allocated at most once per notes master id.
                            GeneratorKey masterTextPartKey = PresentationContext.slidePartKey;
                            if (getNotesMaster(notesMasterRefId) == null) {
                                if (context.getRegistry().getGenerator(masterTextPartKey) != null) {
                                    SequenceKey notesMasterSeq =
                                            context.getRegistry().getGenerator(masterTextPartKey).nextKey();
                                    if (this.notesMasters.get(new Integer(notesMasterRefId)) != null) {
                                        throw new IllegalArgumentException(
                                                "NotesMaster persistId : Key ["
                                                        + notesMasterRefId +
                                                        " : " + notesMasterSeq.value +
                                                        "] already exists!"
                                        );
                                    }
                                    this.notesMasters.put(new Integer(notesMasterRefId), notesMasterSeq);
                                }
                            }

                            refNotesMaster = getNotesMaster(notesMasterRefId);
                            // The notes master is built and added only when the context has no
                            // notes under its key yet.
                            if (writer.context.getNotes(refNotesMaster) == null) {
                                writer.addNotesSync(refNotesMaster, new NotesMasterBuilder(
                                        notesMasterRefId,
                                        context,
                                        sharedRefs,
                                        source,
                                        ContainerKind.NotesMaster
                                ).lockOrdinals());
                            }
                        }
                    }

                    // Notes pass: needs both the notes id mapping and a notes master, since each
                    // notes key is drawn from the generator the notes master reports.
                    if (notesMapping != null && refNotesMaster != null) {
                        ColorMapPair[] notesPairs = notesMapping.getPairs();
                        for (int mp = 0; mp != notesPairs.length; mp++) {
                            SlideIdAtom atom2 = notesPairs[mp].atom;
                            int persistId = atom2.getPersistId();
                            int refId = atom2.getRefId();

                            ContainerKey key1 = new ContainerKey("/", "NotesContainer", persistId);
                            // Only ids whose record holds a NotesContainer get a key.
                            if (source.contains(key1)
                                    && (((ContainerRecord) source.get(key1)).getContent() instanceof NotesContainer)) {

                                final GeneratorKey refTextPartKey = writer.context.getNotes(refNotesMaster).getGeneratorKey();
                                if (getNotes(persistId) == null &&
                                        context.getRegistry().getGenerator(refTextPartKey) != null) {
                                    SequenceKey notesSeq =
                                            context.getRegistry().getGenerator(refTextPartKey).nextKey();
                                    if (notesRefs.get(new Integer(persistId)) != null) {
                                        throw new IllegalArgumentException(
                                                "Notes persistId : Key [" + persistId +
                                                        " : " + notesSeq.value +
                                                        "] already exists!"
                                        );
                                    }
                                    notesRefs.put(new Integer(persistId), notesSeq);
                                }

                                SequenceKey refNotes = getNotes(persistId);
                                // Notes are added once per key. The first notes key seen for a
                                // refId is what slides find in slideNotes.
                                if (writer.context.getComments(refNotes) == null) {
                                    writer.addCommentsSync(refNotes, new NotesBuilder(
                                            persistId,
                                            refNotesMaster,
                                            context,
                                            sharedRefs, source, ContainerKind.Notes
                                    ).lockOrdinals());

                                    if (slideNotes.get(new Integer(refId)) == null) {
                                        slideNotes.put(new Integer(refId), refNotes);
                                    }
                                }
                            }
                        }
                    }

                    markProgress(8000);
                    if (colorMapping != null) {
                        // pageIndex starts one below the first page number and is raised just
                        // before each slide is written, so a skipped slide uses no number. With a
                        // first page of 1 and three slides where the second has no known master,
                        // the pages written are 1 and 2.
                        int pageIndex = firstPageNum - 1;

                        ColorMapPair[] pairs = colorMapping.getPairs();
                        for (int mp = 0; mp != pairs.length; mp++) {
                            SlideIdAtom atom2 = pairs[mp].atom;
                            int persistId = atom2.getPersistId();

                            ContainerKey key1 = new ContainerKey("/", "SlideContainer", persistId);
                            // Slides are written in the order of the slide id mapping; pairs
                            // without a SlideContainer record are skipped.
                            if (source.contains(key1)) {
                                ContainerContent slideContent = ((ContainerRecord) (source.get(key1))).getContent();
                                if (slideContent instanceof SlideContainer) {
                                    SlideContainer slideContainer = (SlideContainer) slideContent;

                                    SlideAtom slideAtom = slideContainer.getSlideAtom();
                                    // The slide atom's master id is matched against master refIds
                                    // in both branches below.
                                    int refId = slideAtom.getMasterId();
                                    int notesRefId = slideAtom.getNotesRefId();

                                    // A layout registered for this refId in the layout pass is
                                    // used directly. The notes key is null when no notes were
                                    // registered under the slide's notes ref id.
                                    if (this.slideByKey.get(new Integer(refId)) != null) {
                                        SequenceKey slideLayoutSeq = (SequenceKey) this.slideByKey.get(new Integer(refId));
                                        SequenceKey slideNotesSeq = (SequenceKey) this.slideNotes.get(new Integer(notesRefId));

                                        pageIndex++;
                                        writer.addSlideSync(new ShapeSlideBuilder(persistId, slideLayoutSeq, slideNotesSeq,
                                                context, sharedRefs, source, ContainerKind.Slide,
                                                pageIndex).lockOrdinals()
                                        );
                                    } else if (this.masterByLayoutKey.get(new Integer(refId)) != null) {
                                        // Otherwise, for a known master with no layout, a layout
                                        // is resolved from the master's persistId. A slide that
                                        // matches neither branch is not written.
                                        SequenceKey master = (SequenceKey) this.masterByLayoutKey.get(new Integer(refId));
                                        if (this.masterIdByKey.get(new Integer(refId)) != null) {

                                            int masterId = (Integer) this.masterIdByKey.get(new Integer(refId));
                                            SequenceKey slideLayoutSeq = resolveSlideLayout(masterId, context,
                                                    writer.context.getText(master).getGeneratorKey()
                                            );
                                            // no layout registered yet: use one with an empty root shape
                                            if (writer.context.getLayout(slideLayoutSeq) == null) {
                                                // The shape generator is registered on first use and
                                                // reused after that. The root shape's key is parsed
                                                // from the master id as text, so master id 3 gives
                                                // parseKey("3").
                                                final GeneratorKey shapeKey = GeneratorKey.of(Shape.class, "03_Slide_Shape");
                                                if (context.getRegistry().getGenerator(shapeKey) == null) {
                                                    context.getRegistry().register(shapeKey, new SequenceGenerator(1L));
                                                }
                                                SequenceKey shapeKeySeq = context.getRegistry().getGenerator(shapeKey).parseKey(String.valueOf(masterId));
                                                SimpleGroupShape.Builder groupShape = new SimpleGroupShape.Builder(shapeKeySeq, "EmptyRootShape");

                                                // The placeholder layout wraps the built empty group
                                                // shape together with the master key.
                                                writer.addLayoutSync(slideLayoutSeq, new ChartSeriesModel(context,
                                                        (SimpleGroupShape) groupShape.build(context), master));
                                            }

                                            // A null layout key, which arises when no generator
                                            // exists for the master's generator key, skips the
                                            // slide without using a page number.
                                            if (slideLayoutSeq != null) {
                                                SequenceKey slideNotesSeq = (SequenceKey) this.slideNotes.get(new Integer(notesRefId));

                                                pageIndex++;
                                                writer.addSlideSync(new ShapeSlideBuilder(persistId, slideLayoutSeq, slideNotesSeq,
                                                        context, sharedRefs, source, ContainerKind.Slide,
                                                        pageIndex).lockOrdinals()
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after all phases run; a null writer, source or context leaves progress at
        // 0.
        markProgress(10000);
    }

    /**
     * This and the three lookups below box the id to match the Integer keys used by put; an absent
     * id gives null.
     */
    private SequenceKey getSlideMaster(int persistId) {
        return (SequenceKey) slideMasters.get(new Integer(persistId));
    }

    private SequenceKey getSlideLayout(int persistId) {
        return (SequenceKey) slideLayouts.get(new Integer(persistId));
    }

    private SequenceKey getNotesMaster(int persistId) {
        return (SequenceKey) notesMasters.get(new Integer(persistId));
    }

    private SequenceKey getNotes(int persistId) {
        return (SequenceKey) notesRefs.get(new Integer(persistId));
    }

    /**
     * Allocates a layout key at most once per number, from the generator registered under key.
     * Returns null when no key is stored and no such generator exists.
     */
    private SequenceKey resolveSlideLayout(int persistId, PresentationContext context, GeneratorKey key) {
        if (getSlideLayout(persistId) == null) {
            if (context.getRegistry().getGenerator(key) != null) {
                SequenceKey slideLayoutSeq =
                        context.getRegistry().getGenerator(key).nextKey();
                if (this.slideLayouts.get(new Integer(persistId)) != null) {
                    throw new IllegalArgumentException(
                            "SlideLayout persistId : Key ["
                                    + persistId +
                                    " : " + slideLayoutSeq.value +
                                    "] already exists!"
                    );
                }
                this.slideLayouts.put(new Integer(persistId), slideLayoutSeq);
            }
        }
        return getSlideLayout(persistId);
    }

    /**
     * Forwards progress to the listener from getListener, which must be non-null here.
     */
    private void markProgress(int current) {
        getListener().onProgress(current);
    }
}
