/*
 * Lays out the crash reporter's directories under one root and creates each one when the store is
 * built. sessionFile also creates the session's directory before naming a file in it.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The crash reporter's file store under a root directory. */
public class CrashFileStore {
    public final File rootDir;
    public final File sessionsDir;
    public final File reportsDir;
    public final File priorityReportsDir;
    public final File nativeReportsDir;

    public CrashFileStore(File root) {
        rootDir = root;
        sessionsDir = dir(root, "sessions");
        reportsDir = dir(root, "reports");
        priorityReportsDir = dir(root, "priority-reports");
        nativeReportsDir = dir(root, "native-reports");
    }

    private static File dir(File parent, String name) {
        final File f = new File(parent, name);
        // An existing directory makes mkdirs return false; that result is not checked.
        f.mkdirs();
        return f;
    }

    /** The file of that name in the session's directory. */
    public File sessionFile(String session, String name) {
        return new File(dir(sessionsDir, session), name);
    }

    /** The files as a list; none for null. */
    public static List toList(File[] files) {
        // listFiles returns null for a missing directory or an I/O error, and callers get an empty
        // list instead.
        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }
}
