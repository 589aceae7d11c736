/*
 * Wraps the crash file store and deletes file trees depth first.
 */
package unnamed;

import java.io.File;
import java.util.List;

/** The stored crash reports. */
public class CrashReportStore {
    public final CrashFileStore fileStore;

    public CrashReportStore(CrashFileStore fileStore) {
        this.fileStore = fileStore;
    }

    /** Deletes the files, directories with their contents. */
    public static void deleteRecursively(List<File> files) {
        for (File f : files) {
            // Children are deleted first because File.delete fails on a non-empty directory;
            // failed deletes are not reported.
            final File[] children = f.listFiles();
            if (children != null) {
                deleteRecursively(CrashFileStore.toList(children));
            }
            f.delete();
        }
    }
}
