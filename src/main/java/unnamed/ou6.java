package unnamed;

import android.net.Uri;

import java.util.HashMap;

/** The Gservices content provider and the values read from it. */
public final class ou6 {
    public static final Uri a = Uri.parse("content://com.google.android.gsf.gservices");
    public static final HashMap<String, String> b = new HashMap<>();
    /** Counts the changes, so that a value read across a change is not kept. */
    public static int c;
}
