package unnamed;

import java.util.HashMap;

/** A map kept by the action mode wrapper (platform menu to wrapped menu). */
public class MenuWrapperMap extends HashMap<Object, Object> {
}
