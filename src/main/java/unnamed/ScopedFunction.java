/*
 * A function type that receives a scope together with its single object argument.
 */
package unnamed;

/**
 * A two-argument function run in a scope.
 */
public interface ScopedFunction {
    Object apply(FunctionScope scope, Object obj);
}
