package unnamed;

import java.util.HashMap;

/** A map kept by the action mode wrapper (platform menu to wrapped menu). */
public class z75 extends HashMap<Object, Object> {
}
