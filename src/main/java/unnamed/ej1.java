package unnamed;

/** Flings a scroll with an initial velocity; returns the velocity left over. */
public interface ej1 {
    Object c(uz4 scope, float velocity, Continuation continuation);
}
