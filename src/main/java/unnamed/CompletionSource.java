package unnamed;

/** The object whose completion a CompletionHandler handles. */
public interface CompletionSource {
}
