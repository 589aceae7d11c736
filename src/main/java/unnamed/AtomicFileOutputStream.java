/*
 * Opens the file through FileOutputStream, creating or truncating it; a file that cannot be opened
 * throws FileNotFoundException.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** The output stream of an atomic file's write. */
public class AtomicFileOutputStream extends FileOutputStream {
    public AtomicFileOutputStream(File file) throws FileNotFoundException {
        super(file);
    }
}
