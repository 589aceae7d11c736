package unnamed;

/** Reads a number of bytes from a buffer. */
public interface br1 {
    void a(xy3 buffer, int length) throws java.io.IOException;
}
