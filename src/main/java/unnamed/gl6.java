package unnamed;

import java.util.HashMap;

/**
 * State values by name; a clone is a snapshot that later changes do not reach.
 */
public final class gl6 implements Cloneable {
    public HashMap<String, vs6> a = new HashMap<>();

    @Override
    public gl6 clone() {
        try {
            gl6 copy = (gl6) super.clone();
            copy.a = new HashMap<>(a);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
