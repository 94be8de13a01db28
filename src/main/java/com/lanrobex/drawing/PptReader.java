package com.lanrobex.drawing;

import com.lanrobex.office.TempFileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PptReader extends DocumentReader {

    private File file;

    public PptReader(File file) {
        this.file = file;
    }

    @Override
    protected final void read(ReadSource source, TempFileManager tempFileManager) throws IOException {
        PptImporter importer = new PptImporter();
        importer.source = source;
        importer.reader = this;
        importer.tempFileManager = tempFileManager;
        File file = this.file;
        byte[] data;
        boolean ready;
        if (importer.context != null && importer.progressListener != null && importer.source != null && importer.reader != null && importer.tempFileManager != null) {
            ready = true;
        } else {
            ready = false;
        }

        if (ready) {
            importer.reportProgress(0);
            OleFile oleFile = new OleFile(file);
            try {
            importer.reportProgress(1000);
            OleStream currentUserStream = null;

            try {
                currentUserStream = oleFile.openStream("Current User");
            } catch (Exception e) {
                ;
            }

            if (currentUserStream != null) {
                data = PptImporter.readStream(currentUserStream);
                importer.reportProgress(2000);
                CurrentUserRecord currentUser = importer.readCurrentUser(data);
                if (currentUser == null) {
                    throw new RuntimeException("Can't find Current User in this file!");
                } else {
                    importer.reportProgress(3000);
                    OleStream documentStream = null;

                    try {
                        documentStream = oleFile.openStream("PowerPoint Document");
                    } catch (Exception e) {
                        ;
                    }

                    if (documentStream != null) {
                        data = PptImporter.readStream(documentStream);
                        importer.reportProgress(4000);
                        importer.readDocument(currentUser.getOffset(), data);
                        importer.reportProgress(5000);
                        importer.processDocument();
                        importer.reportProgress(6000);
                        importer.readDocumentStream(data);
                        importer.reportProgress(7000);
                        OleStream picturesStream = null;

                        try {
                            picturesStream = oleFile.openStream("Pictures");
                        } catch (Exception e) {
                            ;
                        }

                        if (picturesStream != null) {
                            byte[] pictures = PptImporter.readStream(picturesStream);
                            importer.reportProgress(8000);
                            importer.readPictures(pictures);
                        }

                        importer.reportProgress(9000);
                        OleStream summaryStream = null;

                        try {
                            summaryStream = oleFile.openStream("\u0005SummaryInformation");
                        } catch (Exception e) {
                            ;
                        }

                        if (summaryStream != null) {
                            importer.summaryInfo = PptImporter.readStream(summaryStream);
                        }

                        OleStream docSummaryStream = null;

                        try {
                            docSummaryStream = oleFile.openStream("\u0005DocumentSummaryInformation");
                        } catch (Exception e) {
                            ;
                        }

                        if (docSummaryStream != null) {
                            importer.docSummaryInfo = PptImporter.readStream(docSummaryStream);
                        }

                        importer.complete = true;
                        importer.reportProgress(10000);
                    }
                }
            }
            } finally {
                oleFile.close();
            }
        } else {
            importer.complete = false;
        }
    }

    @Override
    public final ConversionTask createTask() {
        return new SlideConverter();
    }

    @Override
    public final void collectGarbage() {
        System.gc();
    }
}
