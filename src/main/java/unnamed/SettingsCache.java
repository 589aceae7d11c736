/*
 * An immutable holder of the single file that the settings cache uses.
 */
package unnamed;

import java.io.File;

/**
 * The settings cache, kept in one file.
 */
public final class SettingsCache {
    public final File file;

    public SettingsCache(File file) {
        this.file = file;
    }
}
