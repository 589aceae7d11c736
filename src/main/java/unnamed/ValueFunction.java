/*
 * Pairs an untyped one-argument mapping with a method that produces a ValueTarget from a Value.
 */
package unnamed;

/**
 * A one-argument function, and a setter that puts a value on its target.
 */
public interface ValueFunction {
    Object apply(Object obj);

    ValueTarget setOnTarget(Value value);
}
