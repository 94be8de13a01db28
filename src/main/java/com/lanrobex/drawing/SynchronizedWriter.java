/*
 * Wraps the package-private adders of a PresentationContext so that each runs while holding the
 * context's lock. This is the same monitor that its getTheme, getPicture, getLayout and getSlide
 * reads take. Exceptions from the adders, such as a duplicate ref, pass through, and the monitor
 * is released on the way out.
 */
package com.lanrobex.drawing;

public final class SynchronizedWriter {

    public PresentationContext context;

    public SynchronizedWriter(PresentationContext context) {
        this.context = context;
    }

    public final void addPresentationProperties(PictureFramePropertySet properties) {
        synchronized (context.getLock()) {
            // Copies the given set into the context's existing one; a null set throws while the
            // lock is held.
            context.setPresentationProperties(properties);
        }
    }

    public final void addPictureSync(SequenceKey ref,
                                     FileImage picture) {
        synchronized (context.getLock()) {
            context.addPicture(ref, picture);
        }
    }

    public final void addTextSync(SequenceKey ref,
                                  SeriesFormat text) {
        synchronized (context.getLock()) {
            context.addText(ref, text);
        }
    }

    public final void addLayoutSync(SequenceKey ref, ChartSeriesModel layout) {
        synchronized (context.getLock()) {
            context.addLayout(ref, layout);
        }
    }

    public final void addSlideSync(ChartSeriesPair slide) {
        synchronized (context.getLock()) {
            context.addSlide(slide);
        }
    }

    public final void addNotesSync(SequenceKey ref, ChartSeries notes) {
        synchronized (context.getLock()) {
            context.addNotes(ref, notes);
        }
    }

    public final void addCommentsSync(SequenceKey ref,
                                      ChartSeriesRef comments) {
        synchronized (context.getLock()) {
            context.addComments(ref, comments);
        }
    }
}
