/*
 * Keeps a table from lowercase file extensions to reader classes and builds document readers from
 * it. Loading DocumentReader in the static block runs its static initialization before any lookup.
 */
package com.lanrobex.drawing;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReaderRegistry {
    private static ReaderRegistry instance = new ReaderRegistry();
    private static final Map readers = new ConcurrentHashMap();

    static {
        try {
            Class.forName(DocumentReader.class.getName());
        } catch (ClassNotFoundException e) {
            LogUtil.error((String) null, e);
        }
    }

    public static void register(String extension, Class clazz) {
        readers.put(extension.toLowerCase(), clazz);
    }

    public static ReaderRegistry getInstance() {
        return instance;
    }

    private ReaderRegistry() {
    }

    public static DocumentReader createReader(File file) {
        String extension = FileExtensionUtil.getExtension(file);
        if (extension != null) {
            extension = extension.toLowerCase();
            Class clz = (Class) readers.get(extension);
            if (clz != null) {
                try {
                    // The registered class needs a constructor taking a File; any reflection
                    // failure is logged and null is returned.
                    return (DocumentReader) clz.getConstructor(File.class).newInstance(file);
                } catch (Exception e) {
                    LogUtil.error("Can not initialize class " + clz.toString(), e);
                }
            }
        }

        // Null also when the file has no extension or none is registered for it.
        return null;
    }
}
