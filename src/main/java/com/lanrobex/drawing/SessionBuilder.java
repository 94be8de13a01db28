/*
 * Collects the services a DocumentSession needs into a PresentationContext and hands it over in
 * build. The setters return the builder so calls can be chained. setErrorMessageSource,
 * setFileStorage and setOption must all be called before build, which checks each of them for null
 * along with the file. The status listener may stay unset.
 */
package com.lanrobex.drawing;

import android.content.Context;

import com.lanrobex.office.FileStorageProvider;
import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.powerpoint.DocumentSession;
import com.lanrobex.office.powerpoint.DocumentSessionStatusListener;

import java.io.File;
import java.io.FileNotFoundException;

public class SessionBuilder {

    protected PresentationContext sessionData;

    private DocumentSessionStatusListener statusListener;

    public SessionBuilder(File file, Context context) {
        Preconditions.checkNotNull(file);
        Preconditions.checkNotNull(context);
        sessionData = new PresentationContext(file, context);
    }

    public final SessionBuilder setErrorMessageSource(ErrorMessageSource messageSource){
        sessionData.setMessageSource(messageSource);
        return this;
    }

    public final SessionBuilder setFileStorage(FileStorageProvider fileStorage){
        // One storage provider backs both the temp file manager and the font provider.
        sessionData.setTempFileManager(new TempFileManager(fileStorage));
        sessionData.setFontProvider(new StorageFontProvider(fileStorage));
        return this;
    }

    public final SessionBuilder setOption(SessionOption sessionOption){
        sessionData.setOption(sessionOption);
        return this;
    }

    public SessionBuilder setSessionStatusListener(DocumentSessionStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public DocumentSession build() throws FileNotFoundException {
        File file = sessionData.getFile();

        Preconditions.checkNotNull(file);
        Preconditions.checkNotNull(sessionData.getMessageSource());
        Preconditions.checkNotNull(sessionData.getTempFileManager());
        Preconditions.checkNotNull(sessionData.getFontProvider());
        Preconditions.checkNotNull(sessionData.getOption());

        if (file.exists() == false) {
            // For a missing file, the message source supplies the text for error 101.
            throw new FileNotFoundException(sessionData.getMessageSource().getMessage(101));
        }

        if (file.canRead()) {
            file.canWrite();
        }

        DocumentSession result = new DocumentSession(sessionData);
        // The listener is passed on as is, and is null if it was never set.
        result.statusListener = this.statusListener;
        return result;
    }
}
