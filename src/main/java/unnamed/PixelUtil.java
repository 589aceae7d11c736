/*
 * Scales a dp value by the system display density; for example, 10 dp at density 2.0 gives 20 px.
 */
package unnamed;

import android.content.res.Resources;

// Converts React Native's density-independent style values to pixels.
public final class PixelUtil {
    private PixelUtil() {
    }

    public static float toPixelFromDIP(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
