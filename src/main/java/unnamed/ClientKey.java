package unnamed;

/** Identifies the API a client connects to. */
public final class ClientKey {
  public final String apiName;

  public ClientKey(String apiName) {
    this.apiName = apiName;
  }
}
