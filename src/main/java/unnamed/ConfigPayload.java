/*
 * Wraps a config update's encoded bytes, stored as an Object field.
 */
package unnamed;

/** The encoded bytes of a config update. */
public class ConfigPayload {
  public final Object bytes;

  public ConfigPayload(byte[] bytes) {
    this.bytes = bytes;
  }
}
