package unnamed;

import java.util.List;

/**
 * A transform: run on a target with its arguments, it gives a result value.
 */
public interface us6 {
    vs6 a(i96 target, List<vs6> args);
}
