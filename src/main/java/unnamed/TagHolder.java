package unnamed;

/** A log tag. */
public final class TagHolder {
  public final String tag;

  public TagHolder(String tag) {
    this.tag = tag;
  }
}
