/*
 * Any file name starting with ".ae" passes, whatever follows, and the directory argument is not
 * used.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the app-exception marker files (".ae" followed by a timestamp). */
public class AppExceptionMarkerFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(".ae");
    }
}
