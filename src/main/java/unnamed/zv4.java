package unnamed;

/**
 * A one-argument function, and a setter that puts a value on its target.
 */
public interface zv4 {
    Object a(Object obj);

    i96 f(vs6 vs);
}
