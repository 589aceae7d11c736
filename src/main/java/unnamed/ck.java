package unnamed;

import java.util.HashMap;

/** The registry of request managers by their node's key. */
public class ck {
    public final HashMap A = new HashMap<>();
}
