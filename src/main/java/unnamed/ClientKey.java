package unnamed;

/** Identifies the API a client connects to. */
public final class ClientKey {
}
