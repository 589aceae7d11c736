package unnamed;

/**
 * A number value; as a transform's result it is the result code.
 */
public final class tp6 implements vs6 {
    public final double z;

    public tp6(double z) {
        this.z = z;
    }
}
