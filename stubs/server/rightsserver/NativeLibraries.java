package rightsserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loads the native stand-in of OpenSSLWrapper (libstlport_shared.so, libopenssl.so, built into
 * java.library.path by the build) for code that runs inside Robolectric, whose sandbox turns
 * System.loadLibrary into a no-op. Call it from the Robolectric test (or start) before the app uses
 * OpenSSLWrapper: the libraries then bind to the sandbox's class loader, as OpenSSLWrapper needs. A JNI
 * library binds to one class loader per JVM, so a later sandbox loads a copy of it.
 */
public final class NativeLibraries {

    private NativeLibraries() {
    }

    public static void load() {
        for (String name : new String[] {"stlport_shared", "openssl"}) {
            File library = find(System.mapLibraryName(name));
            try {
                System.load(library.getAbsolutePath());
            } catch (UnsatisfiedLinkError e) {
                if (e.getMessage() == null || !e.getMessage().contains("another classloader"))
                    throw e;
                System.load(copy(library).getAbsolutePath());
            }
        }
    }

    private static File find(String fileName) {
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File file = new File(dir, fileName);
            if (file.isFile())
                return file;
        }
        throw new UnsatisfiedLinkError(fileName + " is not in java.library.path");
    }

    private static File copy(File library) {
        try {
            File copy = File.createTempFile("sandbox", "-" + library.getName());
            copy.deleteOnExit();
            Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copy;
        } catch (IOException e) {
            throw new UnsatisfiedLinkError("could not copy " + library + ": " + e);
        }
    }
}
