package unnamed;

/** Options of one load, handed through to the loader. */
public class LoadOptions {
}
