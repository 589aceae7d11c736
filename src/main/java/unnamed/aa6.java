package unnamed;

import java.io.File;

/**
 * The settings cache; z is its file.
 */
public final class aa6 {
    public final File z;

    public aa6(File z) {
        this.z = z;
    }
}
