/*
 * Holds one immutable double, set once in the constructor and read directly through the public
 * field.
 */
package unnamed;

/**
 * A number value; as a transform's result it is the result code.
 */
public final class NumberValue implements Value {
    public final double value;

    public NumberValue(double value) {
        this.value = value;
    }
}
