package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The crash reporter's file store under a root directory. */
public class ln1 {
    public final File B;
    public final File C;
    public final File D;
    public final File E;
    public final File F;

    public ln1(File root) {
        B = root;
        C = dir(root, "sessions");
        D = dir(root, "reports");
        E = dir(root, "priority-reports");
        F = dir(root, "native-reports");
    }

    private static File dir(File parent, String name) {
        final File f = new File(parent, name);
        f.mkdirs();
        return f;
    }

    /** The file of that name in the session's directory. */
    public File t(String session, String name) {
        return new File(dir(C, session), name);
    }

    /** The files as a list; none for null. */
    public static List z(File[] files) {
        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }
}
