package unnamed;

import java.io.File;
import java.util.List;

/** The stored crash reports. */
public class lo0 {
    public final ln1 b;

    public lo0(ln1 b) {
        this.b = b;
    }

    /** Deletes the files, directories with their contents. */
    public static void b(List<File> files) {
        for (File f : files) {
            final File[] children = f.listFiles();
            if (children != null) {
                b(ln1.z(children));
            }
            f.delete();
        }
    }
}
