package unnamed;

import android.content.res.Resources;

// Converts React Native's density-independent style values to pixels.
public final class pa {
    private pa() {
    }

    public static float I(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
