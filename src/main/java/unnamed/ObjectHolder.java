/*
 * A mutable box for one object, read and replaced through its public field.
 */
package unnamed;

/** Holds one value. */
public class ObjectHolder {
  public Object value;

  public ObjectHolder(Object value) {
    this.value = value;
  }
}
