package unnamed;

/**
 * A two-argument function run in a scope.
 */
public interface yk4 {
    Object b(fv4 scope, Object obj);
}
