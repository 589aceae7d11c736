/*
 * A single callback taking the client and a completion source, both as plain objects.
 */
package unnamed;

/**
 * A call made on a connected client's remote service; it completes the completion source.
 */
public interface RemoteCall {
    void accept(Object client, Object completionSource);
}
