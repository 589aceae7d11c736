/*
 * A user log store tied to a file; closing the log does nothing.
 */
package unnamed;

import java.io.File;

/** A user log store on a file. */
public class FileUserLogStore implements UserLogStore {
    public final File file;

    public FileUserLogStore(File file) {
        this.file = file;
    }

    @Override
    public void closeLog() {
    }
}
