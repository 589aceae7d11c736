package unnamed;

/** Minimal version until the view helper's request manager is merged. */
public class cn4 {
  /** Drops the request the target holds. */
  public void clear(ImageTarget target) {
    if (target != null) {
      target.request = null;
    }
  }
}
